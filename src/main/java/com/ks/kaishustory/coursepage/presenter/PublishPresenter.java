/*
 * Sends either a course comment or a homework submission through HomeWeikeService and reports the
 * outcome to PublishView. Both methods follow the same order: a network check with a tip, then a
 * login check that may redirect, and only then the request, which is bound to the passed
 * activity's lifecycle. Every failure is reported through onKsCommitCourseCommentRequestFail, with
 * either null or a message string.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.presenter.view.PublishView;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.activity.PublishActivity;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.presenter.BasePresenter;
import com.calvetix.app.libmedia.entity.MediaFile;

import java.util.List;

public class PublishPresenter extends BasePresenter<PublishView> {

    private final HomeWeikeService mService = new HomeWeikeServiceImpl();

    public PublishPresenter(PublishActivity clazz, PublishView mView) {
        super(clazz, mView);
    }

    @SuppressLint("CheckResult")
    public void ksCommitCourseCommentRequest(KSAbstractActivity p, int storyId, int type, String content, List<MediaFile> mediaList, int starLevel) {
        // Without network the view gets a failure and no request is sent.
        if(!isNetWorkAvailableWithTip()){
            // A null message marks a failure that happened before any request was sent.
            mView.onKsCommitCourseCommentRequestFail(null);
            return;
        }
        // When the user is not logged in, the method returns without any view callback; only
        // isLoginAndJump reacts.
        if(!isLoginAndJump()){
            return;
        }
		
		mService.ksCommitCourseCommentRequest( storyId,  type,  content,  mediaList,  starLevel)
                .compose(p.<CommentAddBean>bindToLifecycle())
                .subscribe(saveResultBean -> {
                    // On success the server's CommentAddBean is passed to the view unchanged.
                    mView.onKsCommitCourseCommentRequestFailSuccess(saveResultBean);
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.onKsCommitCourseCommentRequestFail(null);
                });
    }

    //保存作业
    public void requestAddPublishResult(KSAbstractActivity p, int type, int addPublishResultSourceType, int addPublishResultSourceId, long gradeQuantum, long analyseQuantum, int styleId, int homeworkId, String completeHomeworkText, String completeHomeworkSightDescription, List<MediaFile> completeHomeworkResource, int visibility) {
        // Same order as the comment submit: the failure callback runs and returns with no network,
        // then the login check, then the request.
        if(!isNetWorkAvailableWithTip()){
            mView.onKsCommitCourseCommentRequestFail(null);
            return;
        }
        if(!isLoginAndJump()){
            return;
        }

        // All form values are forwarded to the service unchanged and in the same order as the
        // parameters.
        mService.requestAddPublishResult(type, addPublishResultSourceType,addPublishResultSourceId,gradeQuantum,analyseQuantum,styleId,homeworkId, completeHomeworkText,completeHomeworkSightDescription,completeHomeworkResource,visibility)
                .compose(p.<CampCommentItemData>bindToLifecycle())
                .subscribe(addPublishResultBean -> {//保存作业成功
                    mView.requestAddPublishResultSuccess(addPublishResultBean);
                }, throwable -> {
                    // The message defaults to an empty string, so the view can tell a failed
                    // request ("" or server text) from the offline case (null). For example, an
                    // ApiException supplies its display message, and any other error gives "".
                    String message = "";
                    if(throwable instanceof ApiException){
                        message = ((ApiException) throwable).getDisplayMessage();
                    }
                    mView.onKsCommitCourseCommentRequestFail(message);
                    throwable.printStackTrace();
                });
    }
}
