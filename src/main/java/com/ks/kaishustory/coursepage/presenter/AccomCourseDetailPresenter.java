/*
 * Drives a course detail screen: each public method checks the network and then sends one request
 * through a service created in the constructor. Results go to the view's callbacks. The first
 * three requests are bound to the given activity's lifecycle through compose(bindToLifecycle()),
 * while the progress update uses the base class's bindLifecycleSchedulers. Failures are printed,
 * and failures of the course-detail and progress requests also tell the view to dismiss loading.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.presenter.view.AccomCourseDetailView;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.activity.AccomCourseDetailActivity;
import com.ks.kaishustory.presenter.BasePresenter;

public class AccomCourseDetailPresenter extends BasePresenter<AccomCourseDetailView> {

    /**
     * Created once per presenter, and every request goes through it.
     */
    private final HomeWeikeService mService;

    public AccomCourseDetailPresenter(AccomCourseDetailActivity activity, AccomCourseDetailView courseDetailView) {
        super(activity, courseDetailView);
        mService = new HomeWeikeServiceImpl();
    }

    /**
     * 根据故事id获取商品id
     * @param activity
     * @param storyId
     */
    @SuppressLint("CheckResult")
    public void getProductInfoByStoryId(KSAbstractActivity activity, int storyId) {
        // Without a network the request is skipped and the view receives no callback.
        if (!isNetWorkAvailableWithTip()) {
            return ;
        }
        mService.getProductInfoByStoryId(storyId).compose(activity.bindToLifecycle()).subscribe(result -> {
            if (result != null) {
                mView.onGetProductInfoSuccess(result);
            }
        }, throwable -> { throwable.printStackTrace(); });
    }

    /**
     * 获取伴读课详情
     * @param activity
     * @param courseId
     */
    @SuppressLint("CheckResult")
    public void getCourseDetailRequest(KSAbstractActivity activity, int courseId) {
        // Uses the no-tip check, unlike the product and comment requests.
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        mService.getCourseDetailRequest(courseId).compose(activity.bindToLifecycle()).subscribe(result -> {
            // A null result is dropped, so the view gets neither a success callback nor a loading
            // dismissal.
            if (result != null) {
                mView.onGetCourseDetailSuccess(result);
            }
        }, throwable -> {
            throwable.printStackTrace();
            // On failure no success callback will arrive, so the view is told to stop loading
            // here.
            mView.onDismissLoading();
        });
    }


    /**
     * 查询伴读课评论列表
     *
     * @param activity
     * @param courseId
     * @param campId
     * @param stageId
     * @param productId
     */
    @SuppressLint("CheckResult")
    public void ksAccomCourseCommentList(KSAbstractActivity activity, int courseId, String campId, String stageId, String productId) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        mService.ksAccomCourseCommentList(courseId, campId, stageId, productId).compose(activity.bindToLifecycle()).subscribe(result -> {
            // Unlike the other requests, the result is forwarded without a null check.
            mView.onGetCommentListSuccess(result);
        }, throwable->{
            throwable.printStackTrace();
        });
    }

    /**
     * 更新伴读课进度
     * @param accomId
     * @param time
     */
    @SuppressLint("CheckResult")
    public void updateStoryCourseProgress(int accomId, long time, int progress) {
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        // Progress is sent only for a logged-in user; otherwise the call returns without notice.
        if (!isLogined()) {
            return;
        }
        // The success result is ignored, and only a failure reaches the view, as a loading
        // dismissal.
        bindLifecycleSchedulers(mService.updateStoryCourseProgress(accomId, time, progress)).subscribe(result -> {
        }, throwable -> {mView.onDismissLoading();});
    }
}
