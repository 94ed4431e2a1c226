/*
 * Shows a paged list of training camps for the tag passed in through startActivity, with the tag's
 * name as title. The presenter is created before the content view, then initContentView calls
 * onRefresh to ask for page 1. The presenter answers through refreshTagData, which replaces the
 * list or appends to it and updates the page and has-more state. onLoadMore then reads that state
 * to ask for the next page. Payment events mark bought items in the adapter.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.QinziCampBeanData;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.StoryAblumCampMultiForQinzi;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.trainingcamp.Camp;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.presenter.ViewMoreListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ViewMoreListConstract;
import com.ks.kaishustory.coursepage.ui.adapter.TagQinziListAdapterMulti;
import com.ks.kaishustory.event.PayOkEvent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 *  亲子更多训练营列表
 */
@NBSInstrumented
public class MoreQinziCampListActivity extends BaseCommonAudioColumnRecycleViewActivity<StoryAblumCampMultiForQinzi> implements ViewMoreListConstract.MoreCampView {

    public NBSTraceUnit _nbs_trace;

    /**
     * Title used when no tag was passed in.
     */
    private final String TITLE_NAME = "更多训练营";

    private ViewMoreListConstract.Presenter mPresenter;
    private TagQinziListAdapterMulti adapter;
    private TagBean mTagBean;

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start one; the tag travels
     * as a Serializable extra under "tagBean", the same key initView reads back.
     */
    public static void startActivity(Context content, TagBean tagBean){
        Intent intent = new Intent(content,MoreQinziCampListActivity.class);
        if(!(content instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tagBean",tagBean);
        content.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_more_album_list;
    }

    @Override
    protected void setContentViewBefore() {
        // The presenter must exist before initContentView, because that method fires the first
        // query right away.
        mPresenter = new ViewMoreListPresenter(this);
    }

    @Override
    protected String getTitleName() {
        return mTagBean == null ? TITLE_NAME : mTagBean.getTagname();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The tag is read before super.initView, so that getTitleName and getAdapter see it rather
        // than null if base setup calls them.
        mTagBean = (TagBean) getIntent().getSerializableExtra("tagBean");
        super.initView(savedInstanceState);
    }


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The refresh indicator shown here is hidden again through endRefreshView once the
        // presenter finishes.
        showFreshingView();
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The page size is reassigned on every call, even when the adapter already exists.
        page_size = 15;
        // The adapter is built once, so the item touch listener is added to the RecyclerView only
        // once.
        if (adapter == null) {
            adapter = new TagQinziListAdapterMulti(mTagBean);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        }
        return adapter;
    }

    @Override
    public void endRefreshView() {
        endFreshingView();
    }

    @Override
    public void refreshTagData(QinziTagData mTagData, int loadType) {
        // A null response leaves the list, page and has-more flag as they were.
        if (mTagData == null){
            return;
        }
        QinziCampBeanData campBeanData = mTagData.camplist;
        List<QinziCampBeanData.CampWrapper> campList = campBeanData == null ? null : campBeanData.list;
        // Loading more is allowed only when the server says there is more and this page brought at
        // least one camp; a "more" flag with an empty list stops paging.
        bCanloadMore = campBeanData != null && campBeanData.more && campList != null && campList.size() > 0;
        // Stores the server's page number, so a reply with page_no 2 makes the next onLoadMore ask
        // for page 3; without camp data the old page is kept.
        page = campBeanData == null ? page : campBeanData.page_no;
        List<StoryAblumCampMultiForQinzi> albumList = new ArrayList<>();
        // loadType 1 is a refresh that replaces the list; a missing or empty camp list shows the
        // empty state instead.
        if (loadType == 1){
            if (campList != null) {
                if (campList.size() == 0){
                    adapterEmptyWithoutTabLayout(R.drawable.ic_my_album,"没有更多合辑...",false,null);
                }else {
                    //数据刷新
                    for (QinziCampBeanData.CampWrapper camp : campList) {
                        albumList.add(new StoryAblumCampMultiForQinzi(camp.camp));
                    }
                    adapterFresh(albumList);
                }
            }else {
                adapterEmptyWithoutTabLayout(R.drawable.ic_my_album,"没有更多合辑...",false,null);

            }
        }else {
            //数据加载更多加载
            if (campBeanData != null){
                if (campList != null){
                    for(int i=0;i<campList.size();i++){
                        Camp camp = campList.get(i).camp;
                        albumList.add(new StoryAblumCampMultiForQinzi(camp));
                    }
                }
            }
            if (albumList.size() > 0){
                adapterLoadMore(albumList);

            }
        }

    }

    @Override
    public void refreshAdapterNetError() {
        // Tapping the error view retries from page 1 through onRefresh.
        adapterNetworkError(view -> {
            VdsAgent.lambdaOnClick(view);
            onRefresh();
        });
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // With no more pages, the load-more footer and refresh indicator are closed and no request
        // is made.
        if(!bCanloadMore){
            adapterLoadComplete();
            endFreshingView();
            return ;
        }
        // An empty tag id is sent when no tag was passed in.
        String tag_id = "";
        if (mTagBean != null){
            tag_id = mTagBean.getTagid();
        }
        mPresenter.queryMoreCampList(this,tag_id,page + 1);
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes the request ask for page 1; refreshTagData then overwrites
        // page with the server's page_no.
        page = 0;
        String tag_id = "";
        if (mTagBean != null){
            tag_id = mTagBean.getTagid();
        }
        mPresenter.queryMoreCampList(this,tag_id ,page + 1);
    }
    
    /**
     * Forwards the product ids of a finished payment to the adapter so it can mark them bought;
     * null or empty id lists are ignored.
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event){
        List<Integer> productids = event.productids;
        if (productids == null || productids.size() == 0){
            return ;
        }
        if (adapter != null){
            adapter.notifyItemChangeBuyed(productids);
        }
    }
    @Override
    protected String getUmPageName() {
        return "更多训练营";
    }



    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This and the lifecycle overrides below only wrap the super call with tracing hooks, with
        // begin hooks before super and end hooks after.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
