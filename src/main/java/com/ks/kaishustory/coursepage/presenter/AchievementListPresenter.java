/*
 * Loads one page of the achievement wall for AchievementListContract. The request runs only after
 * HttpRequestHelper.isCanRequestWithJump allows it and the network is available. It passes pageNum
 * and pageSize to a HomeWeikeServiceImpl the presenter creates for itself. The call is bound to
 * the activity's lifecycle, and data or errors go to the view.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.presenter.view.AchievementListContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;

import io.reactivex.annotations.NonNull;

/**
 * 展示成就墙列表数据
 */
public class AchievementListPresenter implements AchievementListContract.Presenter {

    private AchievementListContract.View mView;
    private HomeWeikeService mService;

    public AchievementListPresenter(@NonNull AchievementListContract.View view) {
        mView = view;
        mService = new HomeWeikeServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void getAchievementList(KSAbstractActivity activity, int pageNum, int pageSize) {
        // When this check fails, the method returns without notifying the view, unlike the offline
        // case below.
        if(!HttpRequestHelper.isCanRequestWithJump()){
            return;
        }

        if(!CommonBaseUtils.isNetworkAvailable()){
            mView.onNetWorkError();
            return;
        }


        mService.queryAchievementList(pageNum, pageSize).compose(activity.bindToLifecycle()).subscribe(courseData -> {
            // The null check protects both callbacks, although mView is only assigned in the
            // constructor.
            if (mView != null){
                mView.onGetAchievementList(courseData);
            }
        }, throwable -> {
            if (mView != null){
                mView.onGetDataError(throwable);
            }
        });
    }
}
