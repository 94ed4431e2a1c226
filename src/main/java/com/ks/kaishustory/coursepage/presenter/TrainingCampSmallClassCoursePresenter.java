/*
 * Loads a small-class course's detail and comments, and sends requests that add or delete comment
 * replies, reporting each result to one CourseView. Every request is bound to the activity's
 * lifecycle, and every callback first checks that the view is non-null. The detail and comment
 * queries show loading first, and on error they call onResponseError and then hide loading. A
 * failed delete is reported as a null result, and adding a reply needs a logged-in user.
 */
package com.ks.kaishustory.coursepage.presenter;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampSmallClassCourseDetailBean;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampSmallClassContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.request.HttpRequestHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public class TrainingCampSmallClassCoursePresenter implements TrainingCampSmallClassContract.CourseDetailPresenter {
    private TrainingCampSmallClassContract.CourseView mView;
    private HomeWeikeService mService;
    private boolean isShowEmptyView = true;
    private int mPageSize = 20;

    public TrainingCampSmallClassCoursePresenter(TrainingCampSmallClassContract.CourseView view) {
        mView = view;
        mService = new HomeWeikeServiceImpl();
    }

    @Override
    public void queryCourseDetailData(KSAbstractActivity activity, String courseId) {
        if (null != mView) {
            mView.showLoading();
        }
        mService.querySmallClassCourseDetailData(courseId)
                .compose(activity.bindToLifecycle())
                .subscribe(new Consumer<TrainingCampSmallClassCourseDetailBean>() {
                    @Override
                    public void accept(TrainingCampSmallClassCourseDetailBean trainingCampSmallClassCourseDetailBean) throws Exception {
                        if (null != mView) {
                            mView.hiddeLoading();
                            mView.refreshCourseDetailData(trainingCampSmallClassCourseDetailBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (null != mView) {
                            // onResponseError is called before hiddeLoading.
                            mView.onResponseError();
                            mView.hiddeLoading();
                        }
                    }
                });
    }

    @Override
    public void queryCommentList(KSAbstractActivity activity, int pageNum, long courseId, int sourceType, int sortType, int commentType, String collectionId, String categoryId) {
        if (null != mView) {
            mView.showLoading();
        }
        // The argument order differs from this method's parameters: commentType comes before
        // sortType, and the last argument is fixed at 1.
        mService.queryCommentList(courseId, sourceType, commentType, sortType, collectionId, categoryId, pageNum, 1)
                .compose(activity.bindToLifecycle())
                .filter(new Predicate<CampCommonListBean>() {
                    @Override
                    public boolean test(CampCommonListBean campCommonListBean) throws Exception {
                        // Only non-null beans reach refreshCommentListData.
                        return !(campCommonListBean == null);
                    }
                })
                .subscribe(new Consumer<CampCommonListBean>() {
            @Override
            public void accept(CampCommonListBean commentListBean) throws Exception {
                if (null != mView) {
                    mView.hiddeLoading();
                    mView.refreshCommentListData(commentListBean);
                }
            }
        }, throwable -> {
            if (null != mView) {
                mView.onResponseError();
                mView.hiddeLoading();
            }
        });
    }


    @Override
    public void deleteCampCommentReply(KSAbstractActivity activity, long commentId, long replyId) {
        if (!HttpRequestHelper.isCanRequestWithJump()) {
            return;
        }
        // Success passes the result to refreshDeleteCommentResult, and failure passes null, so
        // null marks a failed delete.
        mService.deleteCampCommentReply(commentId, replyId)
                .compose(activity.bindToLifecycle())
                .subscribe(resultModel -> {
                    if(null != mView){
                        mView.refreshDeleteCommentResult(resultModel);
                    }
                }, throwable -> {
                    if (null != mView) {
                        mView.refreshDeleteCommentResult(null);
                    }
                });
    }

    @Override
    public void addCampCommentReplay(KSAbstractActivity activity, CampCommentMsgItem item) {
        if (!HttpRequestHelper.isCanRequestWithJump()) {
            return;
        }
        // Without a logged-in user the reply is dropped silently, with no view callback.
        MasterUser user = LoginController.getMasterUser();
        if (user == null) {
            return;
        }
        String nickname = user.getNickname();
        String userId = user.getUserid();

        // The request body carries the user's id and nickname plus the item's comment fields, with
        // sourceType fixed at 1.
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("replyNickname", nickname);
        params.put("commentId", item.commentId);
        params.put("comment", item.comment);
        params.put("commentType", item.commentType);
        params.put("sourceType", 1);
        // Optional fields are sent only when set: duration only if it is positive, originUserId
        // and originNickname only when originUserId is non-null, and originReplyId only when it is
        // non-null.
        if (item.duration > 0) params.put("duration", item.duration);
        if (item.originUserId != null) {
            params.put("originUserId", item.originUserId);
            params.put("originNickname", item.originNickname);
        }
        if (item.originReplyId != null) {
            params.put("originReplyId", item.originReplyId);
        }

        mService.addCampCommentReplay(params)
                .compose(activity.bindToLifecycle())
                .subscribe(resultModel -> {
                    if (null != mView) {
                        mView.hiddeLoading();
                        mView.refreshAddCommentResult(resultModel);
                    }
                }, throwable -> {
                    if (null != mView) {
                        mView.hiddeLoading();
                    }
                });
    }
}
