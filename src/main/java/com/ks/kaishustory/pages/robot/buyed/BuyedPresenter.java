/*
 * Requests a fixed-size page of purchased items from the robot service and passes the outcome to
 * the view: a result goes to onResponse, and an error goes to onError before its stack trace is
 * printed.
 */
package com.ks.kaishustory.pages.robot.buyed;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.RobotBuyedBean;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;

public class BuyedPresenter implements BuyedContract.Presenter {
    private BuyedContract.View mView;
    private RobotService mService;

    public BuyedPresenter(BuyedContract.View view) {
        mView = view;
        mService = new RobotServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void getBuyedList(KSAbstractActivity mActivity, int sort, int albumtype, int currentPage) {
        // The page size is fixed at 15. The stream is composed with the activity's lifecycle
        // binding, so the subscription is cut off as that lifecycle ends.
        mService.getMyBuyedList(sort, albumtype, currentPage, 15)
                .compose(mActivity.bindToLifecycle())
                .subscribe(result -> mView.onResponse(result), throwable -> {
                    mView.onError();
                    throwable.printStackTrace();
                });
    }
}
