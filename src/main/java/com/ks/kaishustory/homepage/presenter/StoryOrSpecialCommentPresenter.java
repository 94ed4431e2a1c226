/*
 * Loads a story's info and its comment list (first page and later pages) and sends replies, text
 * comments, voice comments and comment deletions, reporting each outcome to a
 * StoryOrSpecialCommentView. Read requests on first entry check the network and show a tip when it
 * is missing. Every write request first calls isLoginAndJump and returns when it is false. All
 * requests except the voice comment go through the base presenter's bindLifecycleSchedulers on the
 * activity given to the constructor. Several callbacks pass request arguments back to the view so
 * it can tell which request finished.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.presenter.view.StoryOrSpecialCommentView;
import com.ks.kaishustory.homepage.service.HomeCommentService;
import com.ks.kaishustory.homepage.service.impl.HomeCommentServiceImpl;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.LogUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 专辑故事详情评论列表的 Presenter 类
 */

public class StoryOrSpecialCommentPresenter extends BasePresenter<StoryOrSpecialCommentView>{

    /**
     * One comment service instance is shared by every comment request this presenter makes.
     */
    private final HomeCommentService mService = new HomeCommentServiceImpl();

    public StoryOrSpecialCommentPresenter(StoryOrSpecialCommentListActivity storyOrSpecialCommentListActivity, StoryOrSpecialCommentView storyOrSpecialCommentView) {
        super(storyOrSpecialCommentListActivity, storyOrSpecialCommentView);
    }

    @SuppressLint("CheckResult")
    public void getStoryInfo(String storyId){
        if(!isNetWorkAvailableWithTip()){
            return;
        }
        // Story info comes from a HomeCommonServiceImpl created for this call alone, with the two
        // trailing arguments given as null; a null result and any error produce no view callback.
        bindLifecycleSchedulers(new HomeCommonServiceImpl().getStroyInfo(storyId,null,null))
                .subscribe(new Consumer<StoryBean>() {
                    @Override
                    public void accept(StoryBean storyBean) throws Exception {
                        if(storyBean != null){
                            mView.onLoadStoryInfoSuccess(storyBean);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        }

    @SuppressLint("CheckResult")
    public void requestFirstStoryCommentList(String mainId, int orderType, String userId, int pageIndex, int pageSize,String commentSortType){

        // The network check with a tip applies to the first page, which fails early without
        // calling the view if offline.
        if(!isNetWorkAvailableWithTip()){
            return;
        }
        bindLifecycleSchedulers(mService.storyCommentList(mainId,orderType,userId,pageIndex,pageSize,commentSortType))
                .subscribe(new Consumer<CommentData>() {
                    @Override
                    public void accept(CommentData commentData) throws Exception {
                        // A null first page is ignored here, whereas a null later page below is
                        // reported as a failure.
                        if(commentData != null){
                            mView.onLoadFirstStoryCommentListSuccess(commentData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onLoadFirstStoryCommemtListFail();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void requestLoadMoreStoryCommentList(String mainId, int orderType, String userId, int pageIndex, int pageSize,String commentSortType){

        // Load-more has no network check, so being offline shows up only as
        // onLoadMoreStoryCommentListFail from the error path.
        bindLifecycleSchedulers(mService.storyCommentList(mainId,orderType,userId,pageIndex,pageSize,commentSortType))
                .subscribe(new Consumer<CommentData>() {
                    @Override
                    public void accept(CommentData commentData) throws Exception {
                        if(commentData != null){
                            mView.onLoadMoreStroyCommentListSuccess(commentData);
                        }else{
                            mView.onLoadMoreStoryCommentListFail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onLoadMoreStoryCommentListFail();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void replyComment(CommentMsgItem commentBean) {
        // The null check comes before the login check, so a null item returns at once without
        // sending the user to log in.
        if (commentBean == null) {
            return;
        }
        if(!isLoginAndJump()){
            return;
        }

        bindLifecycleSchedulers(mService.replayComment(commentBean))
                .subscribe(new Consumer<CommentAddnfo>() {
                    @Override
                    public void accept(CommentAddnfo replyCommentBean) throws Exception {
                        mView.onReplyCommentSuccess(replyCommentBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onReplyCommentFail();
                    }
                });

    }

    @SuppressLint("CheckResult")
    public void deCommentTest(int storyId, String storyTypeIdentifier, String commentText, final String repalyType){
        if(!isLoginAndJump()){
            return;
        }
        bindLifecycleSchedulers(mService.deCommentText(storyId,storyTypeIdentifier,commentText,repalyType))
                .subscribe(new Consumer<CommentAddBean>() {
                    @Override
                    public void accept(CommentAddBean commentAddBean) throws Exception {
                        // repalyType is passed back on both success and failure so the view knows
                        // which kind of comment the result belongs to.
                        mView.onDeCommentSuccess(commentAddBean,repalyType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onDeCommentFai(repalyType);
                    }
                });
    }

    /**
     * Bound to the given activity rather than the presenter's lifecycle provider, and answered on
     * the main thread (the upload's callback calls it on the storage's thread); time and
     * isToStory are echoed to the view on success and failure.
     */
    @SuppressLint("CheckResult")
    public void doCommentVoice(KSAbstractActivity activity, int mainId, String path, final String storyTypeIdentifier, final int time,String commentText, final boolean isToStory){

        // The network check runs before the login check, so when offline the user gets the network
        // tip and is not sent to log in.
        if(!isNetWorkAvailableWithTip()){
            return;
        }
        if(!isLoginAndJump()){
            return;
        }

        // Unlike the other requests, this chain adds the activity binding and the default
        // schedulers directly instead of using bindLifecycleSchedulers.
        mService.doCommentVoice(mainId,path,storyTypeIdentifier,time,commentText)
                .compose(activity.<CommentAddBean>bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<CommentAddBean>() {
                    @Override
                    public void accept(CommentAddBean commentAddBean) throws Exception {
                        LogUtil.d("doCommentVoice success");
                        mView.onDoCommentVoiceSuccess(commentAddBean,storyTypeIdentifier,time,isToStory);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("doCommentVoice fail");
                        mView.onDoCommentVoiceFail(storyTypeIdentifier,time,isToStory);
                    }
                });

    }

    @SuppressLint("CheckResult")
    public void deleteCommentReply(List<CommentMsgItem> commentBeans, long id, long stage_voice_id) {

        if(!isLoginAndJump()){
            return;
        }

        // Only the two ids go to the server; commentBeans is handed back unchanged on success so
        // the view can update the list it passed in.
        bindLifecycleSchedulers(mService.deleteCommentReply(id,stage_voice_id))
                .subscribe(new Consumer<PublicUseBean>() {
                    @Override
                    public void accept(PublicUseBean publicUseBean) throws Exception {
                        mView.onDeleteCommentSuccess(commentBeans,publicUseBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onDeleteCommentFail();
                    }
                });

    }
}
