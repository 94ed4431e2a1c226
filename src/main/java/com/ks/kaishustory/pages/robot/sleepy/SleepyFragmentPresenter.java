/*
 * Requests one page of a channel's story list, with a tab type and a sort type, from the robot
 * service. Each response that has a result and reports OK goes to the fragment view.
 */
package com.ks.kaishustory.pages.robot.sleepy;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.RobotAblumBeanDataStoryList;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;

public class SleepyFragmentPresenter implements SleepyContract.FragmentPresenter {

    private SleepyContract.FragmentView mView;
    //model
    private RobotService mService;

    public SleepyFragmentPresenter(SleepyContract.FragmentView view) {
        mView = view;
        mService = new RobotServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void getSleepyControlData(KSAbstractActivity activity, int page, int channelId, String tabType, String sortType) {
        // Channel id and page are turned into strings for the service, and the stream is bound to
        // the activity's lifecycle. A response that fails the filter below reaches the view
        // neither as data nor as an error.
        mService.getSleepyChannelListData(String.valueOf(channelId), String.valueOf(page), tabType, sortType).compose(activity.bindToLifecycle())
                .filter(baseResult -> {
                    if (baseResult != null) {
                        RobotAblumBeanDataStoryList data = baseResult;
                        if (data.result != null) {
                            return baseResult.isOK();
                        }
                    }
                    return false;
                })
                .subscribe(baseResult -> {
                    mView.onControlResponse(baseResult);
                }, throwable -> {
                    // Errors are only printed; the view is not told.
                    throwable.printStackTrace();
                });
    }
}
