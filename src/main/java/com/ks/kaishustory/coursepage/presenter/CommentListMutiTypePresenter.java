/*
 * Presenter for the comment list screen: it loads pages of comments and converts them into view
 * modules, deletes a reply, posts a reply and posts a new comment. Every request first checks the
 * network, write actions also check the login, and checkKaishuService then creates a fresh service
 * object. Successful changes post a CommentChangedEvent on the bus and update the passed-in lists
 * in place. The only state shared between calls is mPageNo, which the list load writes and apply
 * reads to decide how to convert a page.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.CommentPageInfo;
import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.CommentsCompatibleViewModule;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.presenter.view.CommentListMutiTypeView;
import com.ks.kaishustory.coursepage.ui.activity.CommentListMutiTypeActivity;
import com.ks.kaishustory.coursepage.util.CommentsCompatibleUtil;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CommentListMutiTypePresenter extends BasePresenter<CommentListMutiTypeView> {


    /**
     * Replaced by a new instance each time checkKaishuService runs, that is, before every request.
     */
    private KaishuService mKaishuService;
    private final int mPageSize = 20;
    /**
     * The page number of the most recent list load; apply reads it to choose between the
     * first-page and the appended-page conversion.
     */
    private int mPageNo;


    public CommentListMutiTypePresenter(CommentListMutiTypeActivity context, CommentListMutiTypeView iView) {
        super(context, iView);
    }

    /**
     * Creates a new instance on every call, not only when the field is still null.
     */
    private void checkKaishuService(){
        mKaishuService = new KaishuServiceImpl();
    }

    /**
     * 获取评论列表
     */
    @SuppressLint("CheckResult")
    public void getCommentList(String id, int type, String orderType, int pageNo){
        // When offline, the method returns without any view callback, so a pull-to-refresh is not
        // ended here.
        if(!isNetworkAvailableNoTip()){
            return;
        }
        // Stored so apply, which runs later on the io thread, knows whether this is the first
        // page; the map sets it again under a lock right before converting.
        mPageNo = pageNo;
        // A null or empty order type falls back to "1".
        if(TextUtils.isEmpty(orderType)){
            orderType = "1";
        }
        checkKaishuService();
        mKaishuService.queryStoryCommentList(type, id, pageNo, mPageSize, orderType)
                .compose((ObservableTransformer<CommentData, CommentData>) lifecycleProvider.<CommentData>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .map(commentData -> {
                    // Locking the presenter makes the write of pageNo and the apply that reads it
                    // one step, so two overlapping loads cannot convert a page with each other's
                    // page number.
                    synchronized (this) {
                        mPageNo = pageNo;
                        return apply(commentData);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
               .subscribe(commentsCompatibleViewModule -> {
                   // Only the success path ends the refresh view; an error calls getCommentFailed
                   // alone.
                   mView.endRefreshView();
                   mView.refreshCommentData(commentsCompatibleViewModule);
               }, throwable -> mView.getCommentFailed());



    }

    /**
     * Null input gives an empty module. Page 1 is converted in full with a title; any other page
     * converts only pageinfo.list. The paging fields come from the server's pageinfo, not from
     * mPageNo. For example, page 2 with a null pageinfo yields a null list and no paging values.
     */
    private CommentsCompatibleViewModule apply(CommentData commentData) {
        CommentsCompatibleViewModule commentsCompatibleViewModule = new CommentsCompatibleViewModule();
        if (commentData != null) {
            List<CommentsCompatible> commonList = null;
            if (mPageNo == 1) {
                boolean hasTitle = true;
                commonList = CommentsCompatibleUtil.changeToViewModule(commentData, hasTitle);
            } else {
                CommentPageInfo pageinfo = commentData.pageinfo;
                if(pageinfo != null){
                    commonList = CommentsCompatibleUtil.changeToAddViewModule(pageinfo.list);
                }
            }
            commentsCompatibleViewModule.setCommonList(commonList);
            commentsCompatibleViewModule.setStoryInfo(commentData.storyinfo);
            CommentPageInfo pageinfo = commentData.pageinfo;
            if (pageinfo != null) {
                commentsCompatibleViewModule.setPageNo(pageinfo.page_no);
                commentsCompatibleViewModule.setPageSize(pageinfo.page_size);
                commentsCompatibleViewModule.setTotalCount(pageinfo.total_count);
                commentsCompatibleViewModule.setMore(pageinfo.more);
            }
        }
        return commentsCompatibleViewModule;
    }


    /**
     * 删除回复
     */
    @SuppressLint("CheckResult")
    public void deleteReply(CommentsCompatible commentsCompatible, int pos){

        // The checks run in this order: network with a tip, login (which may jump to the login
        // screen), and then the reply index. For example, pos 3 with three replies returns without
        // a request.
        if(!isNetWorkAvailableWithTip()){
            return;
        }

        if(!isLoginAndJump()){
            return;
        }


        List<CommentMsgItem> replylist = commentsCompatible.getReplylist();

        if(replylist == null || replylist.isEmpty()) {
            return;
        }

        if(replylist.size()<=pos || pos<0) {
            return;
        }


        CommentMsgItem commentMsgItem = replylist.get(pos);
        if(commentMsgItem == null){
            return;
        }

        checkKaishuService();
        // The request uses the item's replyid and storycommentid, so a reply added through
        // replyComment needs the replyid copied from the server there.
        bindLifecycleSchedulers(mKaishuService.deleteCommentReply(commentMsgItem.replyid, commentMsgItem.storycommentid))
                .subscribe(bean -> {
                        // A non-null response reports success, posts the change event and removes
                        // the reply from the same list object that the passed comment holds. A
                        // null response triggers no callback at all.
                        if(bean != null){
                            if(null != bean){
                                mView.deleteReplyStatus(true);
                                BusProvider.getInstance().post(new CommentChangedEvent());
                                // The index is checked again because the shared list may have
                                // changed while the request was pending.
                                if(replylist != null && !replylist.isEmpty() && pos < replylist.size() ) {
                                    replylist.remove(pos);
                                }
                            }else{
                                ToastUtil.tipDelFail();
                            }
                            mView.deleteReplyStatus(true);
                        }
                    }, throwable -> {
                        // On failure only a toast is shown; deleteReplyStatus is not called.
                        ToastUtil.tipDelFail();
                    });

    }

    /**
     *  回复某条消息
     */
    @SuppressLint("CheckResult")
    public void replyComment(int position, CommentMsgItem commentMsgItem, List<CommentsCompatible> dataList){
        if(!isNetWorkAvailableWithTip()){
            return;
        }

        if(!isLoginAndJump()){
            return;
        }
        checkKaishuService();
        bindLifecycleSchedulers(mKaishuService.replyComment(commentMsgItem))
                .subscribe(replyBackBean -> {
                    if(replyBackBean != null){
                        ToastUtil.showMessage(KaishuApplication.getContext().getString(R.string.str_reply_msg_success));
                        BusProvider.getInstance().post(new CommentChangedEvent());
                        // The toast and the change event come before these checks, so an empty
                        // list or an out-of-range position still counts as sent but updates no
                        // local data and skips doReplyMsgStatus.
                        if(dataList == null || dataList.isEmpty()){
                            return ;
                        }
                        if(position < 0){
                            return ;
                        }
                        if(position >= dataList.size()){
                            return ;
                        }
                        // Copies the server-assigned replyid onto the local item so that a later
                        // deleteReply on it sends the right id.
                        commentMsgItem.replyid = replyBackBean.replyid;
                        CommentsCompatible currentBean = dataList.get(position);
                        List<CommentMsgItem> replyList = currentBean.getReplylist();
                        // A null or empty reply list is replaced with a new one holding this
                        // reply; otherwise the reply is appended to the existing list.
                        if(replyList == null || replyList.isEmpty()){
                            List<CommentMsgItem> commentMsgItems = new ArrayList<>();
                            commentMsgItems.add(commentMsgItem);
                            currentBean.setReplylist(commentMsgItems);
                        }else{
                            replyList.add(commentMsgItem);
                        }
                        mView.doReplyMsgStatus(true);
                    }else{
                        mView.doReplyMsgStatus(false);
                        ToastUtil.showMessage(KaishuApplication.getContext().getString(R.string.str_reply_msg_failed));
                    }
                }, throwable -> {
                    mView.doReplyMsgStatus(false);
                    ToastUtil.showMessage(KaishuApplication.getContext().getString(R.string.str_server_response_error));
                });
    }

    @SuppressLint("CheckResult")
    public void doCommentText(int  objectType, String objectId, String content, String replyId){

        if(!isNetWorkAvailableWithTip()){
            return;
        }

        if(!isLoginAndJump()){
            return;
        }

        checkKaishuService();
        // The flatMap turns the returned storycomment into a view module, and the subscribeOn
        // further down still moves the whole upstream, request included, to the io thread.
        mKaishuService.doCommendText(objectType, objectId, content, replyId)
                .compose((ObservableTransformer<CommentAddBean, CommentAddBean>) lifecycleProvider.<CommentAddBean>bindToLifecycle())
                .flatMap(new Function<CommentAddBean, Observable<CommentsCompatible>>() {
                    @Override
                    public Observable<CommentsCompatible> apply(CommentAddBean commentAddBean) {
                        if(null != commentAddBean){
                            CommentsCompatible commentsCompatible = CommentsCompatibleUtil.transformViewModule(commentAddBean.getStorycomment());
                            return Observable.just(commentsCompatible);
                        }
                        return Observable.just(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentsCompatible -> {
                    // A module reaches the view only after the change event and the success toast;
                    // every failure path passes null to doCommentStatus.
                    if(null != commentsCompatible){
                        BusProvider.getInstance().post(new CommentChangedEvent());

                        ToastUtil.showMessage(KaishuApplication.getContext().getString(R.string.str_send_msg_success));
                        mView.doCommentStatus(commentsCompatible);
                    }else{
                        ToastUtil.showMessage(KaishuApplication.getContext().getString(R.string.str_send_msg_failed));
                        mView.doCommentStatus(null);
                    }
                }, throwable -> {
                    ToastUtil.showMessage(KaishuApplication.getContext().getString(R.string.str_server_response_error));
                    mView.doCommentStatus(null);
                });
    }
}
