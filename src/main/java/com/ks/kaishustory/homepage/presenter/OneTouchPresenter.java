/*
 * Fetches a random album for the view, and a set of voice tips that are stored for later use
 * rather than shown.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.OneTouchView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.OneTouchNewActivity;
import com.ks.kaishustory.homepage.utils.OneTouchVoiceDataUtils;
import com.ks.kaishustory.presenter.BasePresenter;

import java.util.List;

public class OneTouchPresenter extends BasePresenter<OneTouchView> {

    private final HomeCommonService mService = new HomeCommonServiceImpl();

    public OneTouchPresenter(OneTouchNewActivity context, OneTouchView iView) {
        super(context, iView);
    }


    @SuppressLint("CheckResult")
    public void requestRandomAblum(){
        // Without network this shows a tip and sends nothing, whereas requestOneTouchTips below
        // checks silently.
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.requestRandomAblum())
                .subscribe(data -> {
                    mView.onLoadDatasSuccess(data);
                },throwable -> {});
    }


    @SuppressLint("CheckResult")
    public void requestOneTouchTips(){
        if (!isNetworkAvailableNoTip()) return;
        bindLifecycleSchedulers(mService.requestOneTouchTips())
                .subscribe(data -> {
                    if(data != null){
                        // Tips go into the shared static list in OneTouchVoiceDataUtils, not to
                        // the view. Each successful call appends, so repeated calls add the
                        // entries again. Nothing is stored while that list is null.
                        List mGetDatas = OneTouchVoiceDataUtils.mGetDatas;
                        if(mGetDatas != null){
                            mGetDatas.addAll(data);
                        }
                    }
                },throwable -> {});
    }





}
