/*
 * Lists the people who received the gift cards of one order, with the order number and a
 * used/bought count. The page is opened through startActivity with an order id and name and
 * finishes when the id is empty. initView binds the header views, creates the presenter and loads
 * through onRefresh; pull-to-refresh and the network-error retry call the same presenter load.
 * Results arrive in refreshData, which fills the adapter, the footer's order number and the count.
 * Load-more is turned off, so the list shows what a single response holds.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.LingquRecordBean;
import com.ks.kaishustory.bean.LingquRecordBeanData;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.presenter.MemberGiftCardOrderRecordPresenter;
import com.ks.kaishustory.presenter.view.IMemberGiftCardOrderRecordContract;
import com.ks.kaishustory.ui.adapter.MemberGiftCardOrderRecordAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class MemberGiftCardOrderRecordActivity extends RecycleViewActivityTwinklingRefresh implements IMemberGiftCardOrderRecordContract.View {
    private static final String PAGE_NAME = "礼品卡订单";
    public NBSTraceUnit _nbs_trace;
    /**
     * The "" defaults are replaced by the intent extras, which may be null if an extra is absent.
     */
    private String mOrderNo = ""; // 订单id
    private String mOrderName = "";
    private IMemberGiftCardOrderRecordContract.Presenter mPresenter;
    private MemberGiftCardOrderRecordAdapter mAdapter;
    private TextView mTvLingquCount;
    private TextView mTvOrderNumber;
    private TextView mMyOrderItemNameTv;

    //订单id,订单名称
    public static void startActivity(Context orderContext, String orderId, String orderName) {
        Intent intent = new Intent(orderContext, MemberGiftCardOrderRecordActivity.class);
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
        if (!(orderContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("orderid", orderId);
        intent.putExtra("ordername", orderName);
        orderContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_gift_card_order_record;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mOrderNo = getIntent().getStringExtra("orderid");
        mOrderName = getIntent().getStringExtra("ordername");
        // finish() returns at once and does not stop the rest of the setup that called this.
        checkIntentData();
    }

    private void checkIntentData() {
        if (TextUtils.isEmpty(mOrderNo)) {
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initContentView();
        mPresenter = new MemberGiftCardOrderRecordPresenter(this);
        // The first load goes through onRefresh, so it matches a pull-to-refresh load.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The retry action in showNetLayout makes this same call.
        mPresenter.initData(this, mOrderNo);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once; the footer is added only then, so there is a single footer and
        // mTvOrderNumber is bound exactly once.
        if (mAdapter == null) {
            mAdapter = new MemberGiftCardOrderRecordAdapter();
            mAdapter.setEnableLoadMore(false);
            mAdapter.addFooterView(initFooter());
        }
        return mAdapter;
    }

    private View initFooter() {
        // The footer holds the order number view; refreshData returns early until this has run.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_member_gift_card_order_footer, null);
        mTvOrderNumber = footerView.findViewById(R.id.tv_order_no);
        return footerView;
    }

    private void initContentView() {
        mMyOrderItemNameTv = findViewById(R.id.my_order_item_name_tv);
        mTvLingquCount = findViewById(R.id.tv_lingqu_count);
        // An empty name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(mOrderName)) {
            mMyOrderItemNameTv.setText(mOrderName);
        }
    }

    @Override
    public void refreshData(int totalPageNum, LingquRecordBeanData recordBean) {
        // Returns without touching the views when the response or its receivers object is missing.
        if (mTvOrderNumber == null || mTvLingquCount == null || recordBean == null || recordBean.receivers == null) {
            return;
        }

        List<LingquRecordBean> bookList = recordBean.receivers.list;
        // A null or empty list leaves the adapter unchanged, but the order number and count below
        // are still updated.
        if (bookList != null && bookList.size() != 0) {
            adapterFresh(bookList);
        }

        mTvOrderNumber.setText(String.format("订单号：%s", recordBean.orderno));
        // E.g. usecount 2 and buyedcount 5 show "2/5".
        mTvLingquCount.setText(String.format("%d/%d", recordBean.usecount, recordBean.buyedcount));
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showNetLayout() {
        showNetworkErrorPage(v -> {
            VdsAgent.lambdaOnClick(v);
            mPresenter.initData(this, mOrderNo);
        });
    }

    @Override
    public void hideNetLayout() {
        removeNetworkErrorPage();
    }

    @Override
    protected String getTitleName() {
        return PAGE_NAME;
    }

    @Override
    protected String getUmPageName() {
        return PAGE_NAME;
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
    protected int marginBottom(String TAG) {
        return -1;
    }

    @Override
    protected void onCreate(Bundle param) {
        // Each lifecycle override wraps its super call with the tracing agent's begin and end
        // calls in this order.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(param);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        NBSActionInstrumentation.onKeyDownAction(paramInt, getClass().getName());
        return super.onKeyDown(paramInt, paramKeyEvent);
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
