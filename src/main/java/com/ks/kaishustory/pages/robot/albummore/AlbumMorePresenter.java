/*
 * Runs the paged more-albums search for a keyword and hands the result to the view. Each call
 * subscribes once to the service Observable, bound to the activity's lifecycle. Loading is
 * dismissed on every emission and on error, data is delivered only when the response and its album
 * list are non-null, and failures reach the view only for load-more requests.
 */
package com.ks.kaishustory.pages.robot.albummore;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.RobotStoryAblumRecommendData;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public class AlbumMorePresenter implements AlbumMoreContract.Presenter{
    private AlbumMoreContract.View mView;
    private RobotService mService;

    public AlbumMorePresenter(AlbumMoreContract.View view){
        mView = view;
        mService = new RobotServiceImpl();
    }
    @SuppressLint("CheckResult")
    @Override
    public void getMoreAlbum(KSAbstractActivity activity, String keyValue, int page, int page_size, boolean isLoadMore) {
        mService
                .searchMoreAblumStoryList(keyValue, page, page_size)
                .compose(activity.<RobotStoryAblumRecommendData>bindToLifecycle())
                .filter(new Predicate<RobotStoryAblumRecommendData>() {
                    @Override
                    public boolean test(RobotStoryAblumRecommendData stringPublicUseBean) throws Exception {
                        // Runs before the null check, so loading ends even when the response is
                        // then dropped; a dropped response triggers neither a data nor an error
                        // callback.
                        mView.dimissRequestLoading();
                        return stringPublicUseBean != null && stringPublicUseBean.albumlist != null;
                    }
                })
                .subscribe(new Consumer<RobotStoryAblumRecommendData>() {
                    @Override
                    public void accept(RobotStoryAblumRecommendData stringPublicUseBean) throws Exception {
                        mView.onResponseData(stringPublicUseBean.albumlist, isLoadMore);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.dimissRequestLoading();
                        // Only load-more failures notify the view, so it can undo its page
                        // increment; a failed refresh just ends loading.
                        if(isLoadMore)
                            mView.onError();
                        throwable.printStackTrace();
                    }
                });
    }

}
