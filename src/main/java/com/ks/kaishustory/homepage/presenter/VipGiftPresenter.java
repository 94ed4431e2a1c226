/*
 * Fetches one gift's details by id and reports them to the view. Having no network and a failed
 * request both end in onLoadFail, so the view has a single failure path.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.VipGiftView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.VipGiftActivity;
import com.ks.kaishustory.presenter.BasePresenter;

public class VipGiftPresenter extends BasePresenter<VipGiftView> {
    private final HomeCommonService mService;

    public VipGiftPresenter(VipGiftActivity mActivity, VipGiftView mView) {
        super(mActivity, mView);
        mService = new HomeCommonServiceImpl();
    }

    /**
     * 获取礼品信息
     */
    @SuppressLint("CheckResult")
    public void getGiftInfo(int giftId){
        if(!isNetworkAvailableNoTip()){
            mView.onLoadFail();
            return;
        }
        // The bean is forwarded exactly as received, with no null check.
        bindLifecycleSchedulers(mService.getGiftInfo(giftId)).subscribe(giftInfoBean -> {
            mView.onLoadSuccess(giftInfoBean);
        }, throwable -> {
            mView.onLoadFail();
        });
    }

}
