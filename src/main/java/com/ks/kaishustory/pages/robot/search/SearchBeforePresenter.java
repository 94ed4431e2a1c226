/*
 * Fetches the hot search keyword list through a RobotService, bound to the activity's lifecycle,
 * and hands the list to a HotView.
 */
package com.ks.kaishustory.pages.robot.search;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;

public class SearchBeforePresenter implements SearchContract.HotPresenter{
    private SearchContract.HotView mView ;
    private RobotService mService;

    public SearchBeforePresenter(SearchContract.HotView view) {
        mView = view;
        mService = new RobotServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void getHotKeys(KSAbstractActivity activity) {
        mService.getHotSearchKeyList()
                .compose(activity.bindToLifecycle())
                .filter( (result) -> {
                    mView.dismissRequestLoading();
                    return result != null && result.result != null && result.isOK();
                    } )
                .subscribe( (result) -> {
                    mView.onResponse(result.result);
                }, e -> {
                    // On an error the filter never ran, so loading stays shown unless the view's
                    // onError clears it.
                    mView.onError();
                    e.printStackTrace();
                });
    }
}
