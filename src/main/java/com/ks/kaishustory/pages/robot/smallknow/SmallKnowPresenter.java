/*
 * Fetches a channel's detail and a page of its list through RobotServiceImpl and hands the result
 * of each reply to the view. Both calls are bound to the given activity's lifecycle. Both drop
 * replies that are null, lack a result or are not OK, so the view gets no callback for them.
 * Errors differ between the two: detail failures are only printed, while list failures also call
 * mView.onError.
 */
package com.ks.kaishustory.pages.robot.smallknow;

import android.annotation.SuppressLint;
import android.util.Log;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.FixChannelDetailBean;
import com.ks.kaishustory.bean.robot.RobotXZSStroyWhole;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;

public class SmallKnowPresenter implements SmallKnowContract.Presenter {

    private SmallKnowContract.View mView;
    private RobotService mService;

    public SmallKnowPresenter(SmallKnowContract.View view) {
        mView = view;
        mService = new RobotServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void getChannelDetail(KSAbstractActivity activity,int channelId) {
        // The id is sent as a String; the subscription ends with the activity's lifecycle, so no
        // callback reaches a destroyed view.
        mService.getSingleChannelDetailData(String.valueOf(channelId))
                .compose(activity.bindToLifecycle())
                .filter(fixbean -> {
                    Log.e("SmallKnowPresenter","fixbean=" + fixbean);
                    // A rejected reply ends quietly, with neither the success nor the error
                    // callback.
                    return fixbean != null && fixbean.result != null && fixbean.isOK();
                })
                .subscribe(fixbean -> {
                    Log.e("SmallKnowPresenter","fixbean.result=" + fixbean.result);
                    mView.onChannelDetailResponse(fixbean.result);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    @SuppressLint("CheckResult")
    public void getXZSList(KSAbstractActivity activity,final int channelId,final int pageIndex) {
        mService.getChannelXZSListData(String.valueOf(channelId),String.valueOf(pageIndex))
        .compose(activity.bindToLifecycle())
        .filter(data -> data != null && data.result != null && data.isOK())
        .subscribe(
                data -> {

                    mView.onXZSResponse(data.result);
                }
                , throwable -> {
                    // The list screen is told about failures so it can react to them, unlike the
                    // detail request.
                    mView.onError();
                    throwable.printStackTrace();
                });
    }
}
