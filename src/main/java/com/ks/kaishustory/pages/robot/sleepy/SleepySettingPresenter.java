/*
 * Fetches sleep-aid control data for a given active type and active id from the robot service. It
 * passes the result to the settings view when the response has a result and reports OK.
 */
package com.ks.kaishustory.pages.robot.sleepy;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.SleepyControlData;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;

public class SleepySettingPresenter implements SleepyContract.SettingPresenter {

    private SleepyContract.SettinglView mView;
    //model
    private RobotService mService;

    public SleepySettingPresenter(SleepyContract.SettinglView view) {
        mView = view;
        mService = new RobotServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void getSleepyControlData(KSAbstractActivity activity, String activeType, String activeID) {
        // Unlike the detail presenter, this one passes the product id empty and fills in the
        // active type and id; the request is bound to the activity's lifecycle.
        mService.getSleepyControlData(activeType, activeID, "").compose(activity.bindToLifecycle())
                .filter(baseResult -> {
                    if (baseResult != null) {
                        SleepyControlData sleepyControlData = baseResult;
                        if (sleepyControlData.result != null) {
                            return baseResult.isOK();
                        }
                    }
                    return false;
                })
                .subscribe(baseResult -> {
                    SleepyControlData sleepyControlData = baseResult;
                    mView.onControlResponse(sleepyControlData.result);
                }, throwable -> {
                    // Failures are only printed, and the view is not told.
                    throwable.printStackTrace();
                });
    }
}
