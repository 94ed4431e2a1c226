/*
 * Drives three kinds of screen (a list view, a detail view and a document view) by running service
 * queries bound to the calling activity's lifecycle and passing the results to whichever view this
 * presenter was built with. Each constructor sets only one of the three view references, and most
 * callbacks null-check the view they target, so callbacks meant for another kind of view do
 * nothing. Most queries share one shape: a filter drops null or incomplete responses, often ending
 * the refresh and reporting an empty page as it does. Good data is delivered after ending the
 * refresh, and errors end the refresh and then log, toast or mark the adapter as failed. The
 * KaishuService used for comments and subscribing is created only by the DocumentView constructor.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.SubscribeSmallKnowledge;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.homepage.data.protocol.SKHeaderData;
import com.ks.kaishustory.homepage.data.protocol.XZSStroyWhole;
import com.ks.kaishustory.homepage.presenter.view.SmallKnowledgeConstract;
import com.ks.kaishustory.homepage.service.HomeStoryService;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.ToastUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public class SmallKnowledgePresenter implements SmallKnowledgeConstract.Presenter {

    /**
     * Only one of these three view fields is set, by whichever constructor ran; the other two stay
     * null for the presenter's lifetime.
     */
    private SmallKnowledgeConstract.View mView;
    private SmallKnowledgeConstract.DetailView mDetailView;
    private SmallKnowledgeConstract.DocumentView mDocumentView;

    /**
     * Created only by the DocumentView constructor, so queryStoryCommentList and
     * subscribeSmallKnowledge need a presenter built with a DocumentView.
     */
    private KaishuService mKaishuService;
    private HomeStoryService mService;

    public SmallKnowledgePresenter(SmallKnowledgeConstract.View view) {
        mView = view;
        mService = new HomeStoryServiceImpl();
    }

    public SmallKnowledgePresenter(SmallKnowledgeConstract.DetailView detailView) {
        mDetailView = detailView;
        mService = new HomeStoryServiceImpl();
    }

    /**
     * The only constructor that builds both services, since the document screen also loads
     * comments through KaishuService.
     */
    public SmallKnowledgePresenter(SmallKnowledgeConstract.DocumentView detailView) {
        mDocumentView = detailView;
        mService = new HomeStoryServiceImpl();
        mKaishuService = new KaishuServiceImpl();
    }


    @SuppressLint("CheckResult")
    @Override
    public void querySmallKnowledgeHeaderInfo(final KSAbstractActivity activity,int directoryId) {
        // Responses that are null or lack a result are removed by the filter, so the view gets no
        // callback for them; an error is only printed, so the header keeps whatever it showed
        // before.
        mService.querySmallKnowledgeHeaderInfo(directoryId)
                .compose(activity.<XZSBaseInfo>bindToLifecycle())
                .filter(new Predicate<XZSBaseInfo>() {
                    @Override
                    public boolean test(XZSBaseInfo xzsBaseInfo1) throws Exception {
                        return !(xzsBaseInfo1 == null || xzsBaseInfo1.result == null) ;
                    }
                })
                .subscribe(new Consumer<XZSBaseInfo>() {
                    @Override
                    public void accept(XZSBaseInfo xzsBaseInfo) throws Exception {
                        if(mView != null){
                            mView.refreshHeaderInfo(xzsBaseInfo.result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


    @SuppressLint("CheckResult")
    @Override
    public void querySmallKnowledgeHeaderInfo2(final KSAbstractActivity activity,int directoryId) {
        // There is no filter here, and a failure is reported through the same success callback
        // with null, so onLoadSpecialAndCategoryListSuccess must treat null as the failure case;
        // mView is called directly, so this needs the View constructor.
        mService.querySmallKnowledgeSpecialAndCategoryList(directoryId)
                .compose(activity.<SKHeaderData>bindToLifecycle())
                .subscribe(new Consumer<SKHeaderData>() {
                    @Override
                    public void accept(SKHeaderData skHeaderData) {
                        mView.onLoadSpecialAndCategoryListSuccess(skHeaderData);
                    }
                }, new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) {
                        mView.onLoadSpecialAndCategoryListSuccess(null);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void querySmallKnowledgeList(final KSAbstractActivity activity,int directoryId, final int page, final int pageSize) {
        // page and pageSize are captured by the callbacks below so the view learns which page each
        // outcome belongs to, whether that outcome is data, an empty page or an error.
        mService.querySmallKnowledgeList(directoryId,page,pageSize)
                .compose(activity.<XZSStroyWhole>bindToLifecycle())
                .filter(new Predicate<XZSStroyWhole>() {
                    @Override
                    public boolean test(XZSStroyWhole xzsStroyWhole) throws Exception {
                        // Any missing level counts as empty: for example, a response whose result
                        // exists but whose list is null ends the refresh, calls
                        // refreshEmptyList(page), and is then dropped by returning false.
                        boolean isError = xzsStroyWhole == null || xzsStroyWhole.result == null
                                || xzsStroyWhole.result.list == null;
                        if(isError){
                            if(mView != null){
                                mView.endRefreshView();
                                mView.refreshEmptyList(page);
                            }
                        }
                        return !isError;
                    }
                })
                .subscribe(new Consumer<XZSStroyWhole>() {
                        @Override
                        public void accept(XZSStroyWhole xzsStroyWhole) throws Exception {
                            if(mView != null){
                                mView.endRefreshView();
                                // Ending the refresh comes first, so the pull-to-refresh indicator
                                // stops even if refreshing the list data throws.
                                mView.refreshKnowledgeListData(xzsStroyWhole.result,page,pageSize);
                            }
                        }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(mView != null){
                            mView.endRefreshView();
                        }
                        // Only a first-page failure puts the adapter into its error state; a
                        // failed later page just stops the refresh and leaves the items already
                        // loaded in place.
                        if(page == 1){
                            mView.refreshAdapterError();
                        }
                    }
                });

    }

    @Deprecated
    @SuppressLint("CheckResult")
    public void subscribeSmallKnowledge(final KSAbstractActivity activity, int category) {

        mKaishuService.subscribeSmallKnowledge(category)
                .compose(activity.<SubscribeSmallKnowledge>bindToLifecycle())
                .subscribe(new Consumer<SubscribeSmallKnowledge>() {
                    @Override
                    public void accept(SubscribeSmallKnowledge subscribeSmallKnowledge) throws Exception {
                        if (mView != null) {
                            mView.endRefreshView();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (mView != null) {
                            mView.endRefreshView();
                        }
                        throwable.printStackTrace();
                    }
                });

    }

    @SuppressLint("CheckResult")
    @Override
    public void queryAudioDocument(final KSAbstractActivity activity, int categoryId) {
        // The response must include result.article; one without it only ends the refresh and is
        // dropped without a message, while a request error also shows a failure toast.
        mService.queryAudioDocument(categoryId)
                .compose(activity.<AudioArticledBean>bindToLifecycle())
                .filter(new Predicate<AudioArticledBean>() {
                    @Override
                    public boolean test(AudioArticledBean articledBean) throws Exception {
                        boolean isError = articledBean == null || articledBean.result == null
                                || articledBean.result.article == null;
                        if(isError){
                            if(mDocumentView != null){
                                mDocumentView.endRefreshView();
                            }
                        }
                        return !isError;
                    }
                })
                .subscribe(new Consumer<AudioArticledBean>() {
                    @Override
                    public void accept(AudioArticledBean xzsStroyWhole) throws Exception {
                        if(mDocumentView != null){
                            mDocumentView.endRefreshView();
                            mDocumentView.refreshDocumentData(xzsStroyWhole.result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(mDocumentView != null){
                            mDocumentView.endRefreshView();
                        }
                        // The toast is shown whether or not a document view is attached, because
                        // it does not go through mDocumentView.
                        ToastUtil.showMessage("获取文稿信息失败");
                        throwable.printStackTrace();
                    }
                });

    }

    @SuppressLint("CheckResult")
    @Override
    public void queryStoryCommentList(final KSAbstractActivity activity,int storyId,String storyTypeIdentifier,final int page, final int pageSize,String orderBy) {
        // The page and pageSize arguments go only to the service; the view gets the whole
        // CommentData, so it must read paging from its pageinfo, which the filter requires to be
        // present.
        mKaishuService.queryStoryCommentList(storyId,storyTypeIdentifier,page,pageSize,orderBy)
                .compose(activity.<CommentData>bindToLifecycle())
                .filter(new Predicate<CommentData>() {
                    @Override
                    public boolean test(CommentData commentData) throws Exception {
                        // A response without pageinfo is treated like a failure: the refresh ends
                        // and nothing is delivered.
                        boolean isError = commentData == null || commentData.pageinfo == null;
                        if(isError){
                            if(mDocumentView != null){
                                mDocumentView.endRefreshView();
                            }
                        }
                        return !isError;
                    }
                })
                .subscribe(new Consumer<CommentData>() {
                    @Override
                    public void accept(CommentData commentData) throws Exception {
                        if(mDocumentView != null){
                            mDocumentView.endRefreshView();
                            mDocumentView.refreshCommentList(commentData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(mDocumentView != null){
                            mDocumentView.endRefreshView();
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryDetailStoryList(final KSAbstractActivity activity, int page, int pageIndex, int specialId, int pageSize) {
        // The service gets page, pageIndex and pageSize, while every view callback uses pageIndex
        // as the page number; a pageIndex of 1 on error marks the adapter as failed, like page 1
        // in querySmallKnowledgeList.
        mService.querySmallKnowledgeDetailList(page,pageIndex,pageSize)
                .compose(activity.<StoryBeanData>bindToLifecycle())
                .filter(new Predicate<StoryBeanData>() {
                    @Override
                    public boolean test(StoryBeanData storyBeanData) throws Exception {
                        // A null result or list ends the refresh and reports an empty page for
                        // pageIndex before the item is dropped.
                        boolean isError = storyBeanData == null || storyBeanData.result == null
                                || storyBeanData.result.list == null;
                        if(isError){
                            if(mDetailView != null){
                                mDetailView.endRefreshView();
                                mDetailView.refreshEmptyList(pageIndex);
                            }
                        }
                        return !isError;
                    }
                })
                .subscribe(new Consumer<StoryBeanData>() {
                    @Override
                    public void accept(StoryBeanData storyBeanData) throws Exception {
                        if(mDetailView != null){
                            mDetailView.endRefreshView();
                            mDetailView.refreshKnowledgeListData(storyBeanData.result,pageIndex,pageSize);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(mDetailView != null){
                            mDetailView.endRefreshView();
                        }
                        if(pageIndex == 1){
                            mDetailView.refreshAdapterError();
                        }
                    }
                });

    }

}
