/*
 * Shows a camp's selected comments in a paged recycler list, reading the camp id from the
 * launching intent. onRefresh and onLoadMore both go through getOrderList, which asks the
 * ChoiceCommentPresenter for the page after the stored one. The presenter answers through
 * refreshChoiceComment, endRefresh and showNetErrorPage. The inherited page and bCanloadMore
 * fields carry the paging state between these calls, and page is taken from the server's reply
 * rather than counted locally. Short voice playback is stopped whenever the screen pauses.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampChoiceCommentBean;
import com.ks.kaishustory.coursepage.presenter.ChoiceCommentPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ChoiceCommentContract;
import com.ks.kaishustory.coursepage.ui.adapter.CourseCommentRecyclerAdapter;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class XLYChoiceCommentActivity extends BaseCommonAudioColumnRecycleViewActivity implements ChoiceCommentContract.View {

    public NBSTraceUnit _nbs_trace;
    /**
     * Camp whose comments are listed; it is 0 when the intent has no camp_id extra.
     */
    private int mCampId;
    private ChoiceCommentContract.Presenter mPresenter;
    private CourseCommentRecyclerAdapter mAdapter;

    @Override
    protected void setContentViewBefore() {
        mPresenter = new ChoiceCommentPresenter(this);
    }

    @Override
    protected String getTitleName() {
        return "精选评论";
    }

    @Override
    protected String getUmPageName() {
        return "精选评论";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_orderlist;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initContentView(final Bundle savedInstanceState) {
        getRecyclerView().setBackgroundResource(R.color.white);
        // The loading dialog is shown once, before the first request is sent.
        showLoadingDialog();
        mCampId = getIntent().getIntExtra("camp_id", 0);
        onRefresh();
    }

    private void getOrderList() {
        // Requests page + 1, so page must hold the last page received; after a refresh it is 0, so
        // page 1 is requested.
        mPresenter.queryXLYChoiceCommentList(XLYChoiceCommentActivity.this, mCampId, page + 1);
    }

    @Override
    public void refreshChoiceComment(int type, CampChoiceCommentBean bean) {
        // A null reply changes nothing, including the paging state.
        if (bean == null) {
            return;
        }
        List<CampCommentItemData> list = bean.getList();
        // More pages are allowed only when the server says so and this page is non-empty, so an
        // empty page stops paging even if isMore is true.
        bCanloadMore = bean.isMore() && (list != null && list.size() > 0);
        // The stored page follows the server's page_no. Example: a refresh sets page to 0 and
        // requests page 1. A reply with page_no 1, isMore true and 20 items sets bCanloadMore
        // true, and the next onLoadMore requests page 2.
        page = bean.getPage_no();
        if (list != null && !list.isEmpty()) {
            // Type 1 replaces the list; any other type appends to it.
            if (type == 1) {
                adapterFresh(list);
            } else {
                adapterLoadMore(list);
            }
        } else {
            // 空页面
            if (type == 1) {
                // The empty view is shown only for a refresh; an empty later page adds nothing and
                // just ends paging.
                adapterEmpty(R.drawable.ic_my_album, "还没有精选评论哦~",false);
            }
        }
    }

    @Override
    public void endRefresh() {
        endFreshingView();
    }

    @Override
    public void showNetErrorPage() {
        adapterNetworkError(view -> {
            VdsAgent.lambdaOnClick(view);
            onRefresh();
        });
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes getOrderList ask for page 1. Clearing bCanloadMore keeps a
        // load-more fired before the reply from sending another request.
        page = 0;
        bCanloadMore = false;
        getOrderList();
    }

    @Override
    public void onLoadMore() {
        // With no more pages, the footer is closed instead of sending a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        getOrderList();
    }

    @Override
    protected BaseQuickAdapter<CampCommentItemData, BaseViewHolder> getAdapter() {
        // Sets the base class page size to 20 each time the adapter is asked for.
        page_size = 20;
        if (mAdapter == null) {
            mAdapter = new CourseCommentRecyclerAdapter(getContext());
            mAdapter.setOnLoadMoreListener(this);
        }
        return mAdapter;
    }

    @Override
    public void onPause() {
        ShortVoicePlayManager.stopPlayVoice();
        super.onPause();
    }

    public static void startActivity(Context context, int campId) {
        Intent intent = new Intent(context, XLYChoiceCommentActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("camp_id", campId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
