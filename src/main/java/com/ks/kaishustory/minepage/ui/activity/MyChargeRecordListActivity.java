/*
 * Shows the signed-in user's recharge records as a paged list. The presenter is created only after
 * a login check, and it reports back through the view callbacks: page info, fresh or appended
 * rows, an empty state or a network error. The inherited page, page_size and bCanloadMore fields
 * carry the paging state between requests. A refresh always asks for page 1. Each response stores
 * the page number the server returned, so the next load-more asks for the page after it. The
 * lifecycle overrides wrap the base calls in performance-tracing hooks.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItem;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItemData;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordSection;
import com.ks.kaishustory.minepage.presenter.MyChargeRecordListPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyChargeRecordListView;
import com.ks.kaishustory.minepage.ui.adapter.MyChargeListAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的充值记录
 */
@Route(path = "/ks_mine_center/my_charge_record_list")
@NBSInstrumented
public class MyChargeRecordListActivity extends BaseCommonAudioColumnRecycleViewActivity<ChargeRecordSection> implements MyChargeRecordListView{

    public NBSTraceUnit _nbs_trace;

    /**
     * Stays null when the user is not logged in, because initContentView finishes the activity
     * before creating it; onRefresh and onLoadMore both check for that null.
     */
    private MyChargeRecordListPresenter mMyChargeRecordListPresenter;

    private MyChargeListAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_charge_list;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Shows the refreshing view and then starts the first page request. The presenter must exist
     * before onRefresh runs, otherwise onRefresh sends nothing.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {

        // 安全校验
        if (!LoginController.isLogined()) {
            this.finish();
            return;
        }

        mMyChargeRecordListPresenter = new MyChargeRecordListPresenter(this, this);
        showFreshingView();
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Every call resets the page size to 20. The adapter is built only once and registers this
     * activity as its load-more listener, so scrolling to the end reaches onLoadMore.
     */
    @Override
    protected BaseQuickAdapter<ChargeRecordSection, BaseViewHolder> getAdapter() {
        page_size=20;
        if (adapter == null) {
            adapter = new MyChargeListAdapter();
            adapter.setOnLoadMoreListener(this);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return "充值记录";
    }

    @Override
    protected int marginBottom(String tag) {
        return -1;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * Starts the resume trace, runs the base resume, records an analytics show event and then ends
     * the trace.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        AnalysisBehaviorPointRecoder.my_album_list_show();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected String getUmPageName(){
        return "充值记录";
    }

    public static void startActivity(Context context){
        Intent intent = new Intent(context, MyChargeRecordListActivity.class);
        if (!(context instanceof Activity)) {// 如果不是activity用到context的地方,就必须加上这个，否则抛异常android.util.AndroidRuntimeException: Calling startActivity() from outside of an Activity  context requires the FLAG_ACTIVITY_NEW_TASK flag. Is this really what you want?
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Resets page to 0 and requests page + 1, so a refresh always fetches the first page whatever
     * was loaded before.
     */
    @Override
    public void onRefresh() {
        page = 0;
        if (mMyChargeRecordListPresenter!=null){
            mMyChargeRecordListPresenter.rechargeRecordlist(page + 1, page_size);
        }
    }

    /**
     * When no further page is known to exist, the adapter's loading state is closed at once and no
     * request is sent.
     */
    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        if (mMyChargeRecordListPresenter!=null){
            mMyChargeRecordListPresenter.rechargeRecordlist(page + 1, page_size);
        }
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    /**
     * The retry view calls onRefresh, so a failed request restarts from page 1 instead of retrying
     * the failed page.
     */
    @Override
    public void onNetworkError() {
        adapterNetworkError(v -> {
            VdsAgent.lambdaOnClick(v);
            onRefresh();
        });
    }

    @Override
    public void onAdapterEmptyWithoutTabLayout() {
        adapterEmptyWithoutTabLayout(R.drawable.ic_recharge, "还没有充值过哦~", false, null);
    }

    @Override
    public void onAdapterFresh(List<ChargeRecordSection> Data) {
        adapterFresh(Data);
    }

    @Override
    public void onAdapterLoadMore(List<ChargeRecordSection> Data) {
        adapterLoadMore(Data);
    }

    /**
     * Records the server's page number so the next load-more asks for page_no + 1. More pages are
     * assumed only when the server sets more and the returned list is non-empty. For example,
     * more=true with an empty list stops paging.
     */
    @Override
    public void onPageInfo(ChargeRecordItemData response) {
        page = response.page_no;
        ArrayList<ChargeRecordItem> list = response.list;
        bCanloadMore = response.more&&list!=null&&list.size()>0;
    }

    /**
     * Tracing starts before super.onCreate, so the whole creation is inside the traced span.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
