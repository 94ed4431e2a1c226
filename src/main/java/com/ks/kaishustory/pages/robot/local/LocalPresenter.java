/*
 * Fetches the preset story list from a RobotService and reports it to the view: the request is
 * bound to the given activity's lifecycle, a result goes to onDataResponse, and an error goes to
 * onError before its stack trace is printed.
 */
package com.ks.kaishustory.pages.robot.local;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.RobotStoryBeanData;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;

public class LocalPresenter implements LocalContract.Presenter{
    private RobotService mService;
    private LocalContract.View mView;
    public LocalPresenter(LocalContract.View view){
        this.mView = view;
        mService = new RobotServiceImpl();
    }

    @Override
    public void getLocalList(KSAbstractActivity activity) {
        mService.getLocalListData()
                .compose(activity.bindToLifecycle())
                .subscribe(result -> {
                    mView.onDataResponse(result);
                },e -> {
                    mView.onError();
                    e.printStackTrace();
                });
    }
}
