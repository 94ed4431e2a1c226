/*
 * Shows a member card detail list that reloads each time the screen resumes or is pulled down.
 * initView wires the views, creates the presenter with this activity as both context and view, and
 * registers on the event bus. onResume and onRefresh ask the presenter for data, and the callbacks
 * notifyRefreshViewData and notifyRequestError end the pull-to-refresh state before filling the
 * list, showing the empty view or offering a retry. The right header button opens the purchase
 * record screen, and lifecycle overrides wrap the superclass calls in monitoring hooks.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.data.protocol.MemberDetailCardBean;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.presenter.MemberDetailPresenter;
import com.ks.kaishustory.presenter.view.IMemberDetailView;
import com.ks.kaishustory.ui.adapter.MemberDetailListAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class MemberDetailActivity extends RecycleViewActivityTwinklingRefresh implements IMemberDetailView {
    public NBSTraceUnit _nbs_trace;
    private TextView mTitleView;
    private TwinklingRefreshLayout mTwinkingFreshLayout;
    private RecyclerView mRecyclerView;

    private MemberDetailListAdapter mMemberDetailListAdapter;
    private MemberDetailPresenter mMemberDetailPresenter;


    private TextView mTitleRight;
    private SimpleDraweeView mIvBack;
    private View emptyView;

    /**
     * Static entry point, so callers need no knowledge of the intent this screen takes; no extras
     * are put on it.
     */
    public static void startMemberDetailActivity(Context context) {
        Intent intent = new Intent(context, MemberDetailActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Receives events only between the register call in initView and the unregister call in
     * onDestroy; any player state change just refreshes the playing icon.
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registration happens here rather than in onCreate, so onDestroy's unregister must stay
        // paired with it to avoid leaking the activity through the bus.
        BusProvider.getInstance().register(this);

        mMemberDetailPresenter = new MemberDetailPresenter(this, this);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mTwinkingFreshLayout = findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTitleView = findViewById(R.id.bar_title);
        mTitleRight = findViewById(R.id.bar_right);
        mTitleRight.setOnClickListener(this);
        mTitleRight.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mTitleRight, View.VISIBLE);
        // The right header button is made visible and labelled here because the layout leaves it
        // in another state; clicks on it reach onClick through the listener set above.
        mTitleRight.setText(getResources().getString(R.string.str_member_detail_pager_right_title));
        mTitleRight.setTextColor(Color.parseColor("#ff4a4a4a"));
        mTitleView.setTextColor(Color.parseColor("#ff4a4a4a"));
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mTwinkingFreshLayout.setHeaderView(new TwinkingFreshLayout(getContext()));
        // Only pull-down refresh stays enabled; load-more and overscroll are off, so the whole
        // list comes from a single request.
        mTwinkingFreshLayout.setOverScrollRefreshShow(false);
        mTwinkingFreshLayout.setEnableOverScroll(false);
        mTwinkingFreshLayout.setEnableLoadmore(false);
        mTwinkingFreshLayout.setEnableRefresh(true);
        // Inflated once with no parent and attached to the adapter only when a non-null empty list
        // arrives.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_member_detail_empty, null);
        AnalysisBehaviorPointRecoder.member_detail_show();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Requesting on every resume also reloads the list after returning from the purchase
        // record screen; the null check covers the presenter cleared in onDestroy.
        if(mMemberDetailPresenter != null){
            mMemberDetailPresenter.requestDataByAsync();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created lazily, so the superclass and this class share one adapter instance no matter
        // which calls getAdapter first.
        if(mMemberDetailListAdapter == null){
            mMemberDetailListAdapter = new MemberDetailListAdapter();
        }
        return mMemberDetailListAdapter;
    }

    @Override
    protected String getUmPageName() {
        return getResources().getString(R.string.str_member_detail_page_title);
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.str_member_detail_page_title);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Branches on the clicked view's id; clicks from any other view are only passed through
        // the instrumentation hooks.
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.bar_right) {
            //购买记录
            MemberPurchaseRecordActivity.startMemberPurchaseRecordActivity(getContext());
            AnalysisBehaviorPointRecoder.member_detail_button_click();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void showloading() {
        // Both view callbacks map onto the superclass loading dialog.
        showLoadingDialog();
    }

    @Override
    public void hideloading() {
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);

        // Clearing the presenter makes onResume and onRefresh skip requests after destruction.
        if(mMemberDetailPresenter != null){
            mMemberDetailPresenter = null;
        }
    }

    @Override
    public void notifyRefreshViewData(List<MemberDetailCardBean.VipCardInfo> data ) {
        // Refreshing is finished first, so the pull-down header closes whether the list ends up
        // filled or empty.
        if(mTwinkingFreshLayout != null){
            mTwinkingFreshLayout.finishRefreshing();
        }
        // A null list skips this branch and goes to setNewData(null); only a non-null empty list
        // shows the empty view, and rows already loaded are cleared from the adapter.
        if(null != data && data.size() == 0){
            if(emptyView != null){
                getAdapter().setEmptyView(emptyView);
            }
            getAdapter().setNewData(data);
        }else{
            mMemberDetailListAdapter.setNewData(data);
        }
    }

    @Override
    public void notifyRequestError() {
        if(mTwinkingFreshLayout != null){
            mTwinkingFreshLayout.finishRefreshing();
        }
        // The retry handler reruns onRefresh, which repeats the same presenter request as a
        // pull-down.
        adapterNetworkError(v -> {
            VdsAgent.lambdaOnClick(v);
            onRefresh();
        });
    }

    @Override
    public void onRefresh() {
        // No request is made once onDestroy has cleared the presenter.
        if (mMemberDetailPresenter != null)
            mMemberDetailPresenter.requestDataByAsync();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back event is recorded after super.onBackPressed, which has already started
        // finishing the activity.
        AnalysisBehaviorPointRecoder.member_detail_back_click();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // Fixed page code, unrelated to the title string used by getUmPageName and getTitleName.
        return "vip_detail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the timing covers the superclass setup, which
        // includes the initView call.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records each key press, then leaves handling to the superclass.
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
    protected void onStart() {
        // Each start and stop is reported to the application state monitor before the superclass
        // runs.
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
