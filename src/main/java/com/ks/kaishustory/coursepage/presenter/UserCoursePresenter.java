/*
 * Fetches the course list of the logged-in master user from a given start offset and passes the
 * list to the view, with the request bound to the activity's lifecycle.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.presenter.view.UserCourseContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;

public class UserCoursePresenter implements UserCourseContract.Presenter{

    private UserCourseContract.View mView;
    private HomeWeikeService mService;

    public UserCoursePresenter(UserCourseContract.View view) {
        this.mView = view;
        mService = new HomeWeikeServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void getUserCourses(KSAbstractActivity activity, int start) {
        // The user id is read from LoginController on every call, so each request uses whoever is
        // logged in at that moment. The Disposable from subscribe is not kept, which CheckResult
        // would flag; the lifecycle binding ends the stream instead.
        mService.queryUserCourseList(LoginController.getMasterUserId(), start)
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    if (mView != null) {
                        mView.onHideLoading();
                        mView.onGetUserCourse(data.getList());
                    }
                }, e -> {
                    // Loading is hidden on both paths, so a failed request never leaves the
                    // indicator showing.
                    if (mView != null) {
                        mView.onHideLoading();
                        mView.onNetError();
                    }
                    e.printStackTrace();
                });
    }
}
