/*
 * Shows a paged list of the user's member purchase records in a pull-to-refresh list. initView
 * registers the activity on the event bus, creates the presenter and loads page 1. Results come
 * back through the IMemberPurchaseRecordView callbacks, which fill or extend the lazily created
 * adapter or show an empty or error state. onRefresh and onLoadMore share the inherited page
 * counter. The lifecycle overrides wrap each super call in NBS instrumentation calls.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.data.protocol.MemberPurchaseRecordBean;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.presenter.MemberPurchaseRecordPresenter;
import com.ks.kaishustory.presenter.view.IMemberPurchaseRecordView;
import com.ks.kaishustory.ui.adapter.MemberPurchaseRecordAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 能听会员购买记录
 */

@Route(path = "/ks_member_center/MemberPurchaseRecord")
@NBSInstrumented
public class MemberPurchaseRecordActivity extends RecycleViewActivityTwinklingRefresh implements IMemberPurchaseRecordView {

    /**
     * Read from a string resource once, when the class loads, and used both as the title and as
     * the analytics page name.
     */
    private static final String PAGE_NAME = CommonUtils.getString(R.string.member_purchase_record);
    private static final int REQUEST_TIME = 200;
    public NBSTraceUnit _nbs_trace;
    private MemberPurchaseRecordPresenter mMemberPurchaseRecordPresenter;
    private BaseQuickAdapter mMemberPurchaseRecordAdapter;


    /**
     * Starting an activity from a context that is not an Activity, such as the application
     * context, needs FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in its own task.
     */
    public static void startMemberPurchaseRecordActivity(Context mContext) {
        Intent intent = new Intent(mContext, MemberPurchaseRecordActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Resets to the first page so that later load-more calls count up from 1 again.
        page = 1;
        mMemberPurchaseRecordPresenter.initData(page);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // The counter is raised before the request, so the first load-more after a refresh asks
        // for page 2.
        page++;
        mMemberPurchaseRecordPresenter.initData(page);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must run before any player event can arrive; it is paired with the unregister call in
        // onDestroy.
        BusProvider.getInstance().register(this);
        mMemberPurchaseRecordPresenter = new MemberPurchaseRecordPresenter(this, this);
        // Initial load of page 1 once the presenter exists.
        onRefresh();
    }


    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Any player state change redraws the playing indicator.
        freshPlayingIcon();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created only once, so later calls return the same adapter that the refresh and load-more
        // callbacks fill. The activity is set as its load-more listener.
        if (mMemberPurchaseRecordAdapter == null) {
            mMemberPurchaseRecordAdapter = new MemberPurchaseRecordAdapter();
            mMemberPurchaseRecordAdapter.setOnLoadMoreListener(this);
        }
        return mMemberPurchaseRecordAdapter;
    }

    @Override
    protected String getUmPageName() {
        return PAGE_NAME;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_purchase_record;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return PAGE_NAME;
    }

    @Override
    public void showloading() {
        showLoadingDialog();
    }

    @Override
    public void hideloading() {
        dismissLoadingDialog();

    }

    @Override
    public void refreshData(List<MemberPurchaseRecordBean.VipOrderRecordsBean> vipOrderRecords, boolean canLoadMore) {
        // Stops the refresh animation first, so it ends even if there is no adapter yet.
        endFreshingView();
        if (mMemberPurchaseRecordAdapter == null || !(mMemberPurchaseRecordAdapter instanceof BaseQuickAdapter)) {
            return;
        }
        // Replaces the whole list with page 1. When canLoadMore is false, loadMoreEnd marks the
        // end so no further page is requested.
        mMemberPurchaseRecordAdapter.setNewData(vipOrderRecords);
        if (!canLoadMore) {
            mMemberPurchaseRecordAdapter.loadMoreEnd();
        }
    }

    @Override
    public void loadMoreData(List<MemberPurchaseRecordBean.VipOrderRecordsBean> vipOrderRecords, boolean canLoadMore) {
        endFreshingView();
        if (mMemberPurchaseRecordAdapter == null || !(mMemberPurchaseRecordAdapter instanceof BaseQuickAdapter)) {
            return;
        }
        // Appends the next page. loadMoreComplete lets the adapter ask for another page, while
        // loadMoreEnd shows that the list has ended.
        mMemberPurchaseRecordAdapter.addData(vipOrderRecords);
        if (canLoadMore) {
            mMemberPurchaseRecordAdapter.loadMoreComplete();
        } else {
            mMemberPurchaseRecordAdapter.loadMoreEnd();
        }
    }

    @Override
    public void loadEmpty() {
        endFreshingView();
        // Shows the empty-state image and text with a button; pressing it reloads from page 1
        // through onRefresh.
        adapterEmpty(R.drawable.ic_my_album, CommonUtils.getString(R.string.member_purchase_record_empty_descripe), CommonUtils.getString(R.string.member_purchase_record_empty_button_text), true, (v) -> {
            VdsAgent.lambdaOnClick(v);
            onRefresh();
        });
    }

    @Override
    public void loadError() {
        endFreshingView();
        // Finishes the pending load state before replacing the list with the network-error view;
        // its retry reloads from page 1.
        adapterLoadComplete();
        adapterNetworkError((v) -> {
            VdsAgent.lambdaOnClick(v);
            onRefresh();
        });
    }

    @Override
    public void loadMoreEnd() {
        adapterLoadComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        if (mMemberPurchaseRecordPresenter != null) {
            // Drops the presenter reference once the activity is destroyed.
            mMemberPurchaseRecordPresenter = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the time spent in creation, including initView,
        // is measured.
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
        // The activity is reported as started before super.onStart runs, and onStop reports it
        // stopped in the same order.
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
