/*
 * Shows the claim records for one order. The caller passes an order number and a name, and
 * initView shows the name and starts the first load through the presenter, which answers through
 * refreshData. refreshData fills the footer's order number, the claimed/bought count and the
 * record list, and shows an empty page when there are no receivers. The adapter and its footer are
 * built lazily in getAdapter, and the footer's TextView is kept so later responses can overwrite
 * it. EventBus events update bought states or show an empty page, and the lifecycle overrides
 * report timings to the NetworkBench agent.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.LingquRecordBean;
import com.ks.kaishustory.bean.LingquRecordBeanData;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.MyLinpinLingquRecordPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyLinpinLingquRecordRecordContract;
import com.ks.kaishustory.minepage.ui.adapter.MyLingquRecordAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with ARouter under this path, so the screen can be opened by path as well as through
 * startActivity.
 */
@Route(path = "/ks_mine_center/my_lipinka_lingqu_record")
@NBSInstrumented
public class MyLinpinLingquRecordActivity extends RecycleViewActivityTwinklingRefresh implements MyLinpinLingquRecordRecordContract.View {

    public NBSTraceUnit _nbs_trace;
    private MyLingquRecordAdapter mAdapter;
    private MyLinpinLingquRecordRecordContract.Presenter mPresenter;
    /**
     * Replaced in initView by the "orderid" extra; if that extra is empty, the activity finishes
     * before any request is made.
     */
    private String mOrderNo = "";
    private String mOrderName = "";
    private TextView my_order_item_name_tv;//商品名字列
    private TextView tv_lingqu_count;//领取张数/总张数

    /**
     * The extra keys "orderid" and "ordername" must match the keys initView reads.
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, because Android refuses to
     * start an activity from such a context without a new task.
     */
    public static void startActivity(Context context, String orderno,String ordername) {
        Intent intent = new Intent(context, MyLinpinLingquRecordActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("orderid", orderno);
        intent.putExtra("ordername",ordername);
        context.startActivity(intent);
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // The presenter must exist before initView calls onRefresh, which sends the first request
        // through it.
        mPresenter = new MyLinpinLingquRecordPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_linpinlingqu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        my_order_item_name_tv = findViewById(R.id.my_order_item_name_tv);
        tv_lingqu_count = findViewById(R.id.tv_lingqu_count);
        mOrderNo = getIntent().getStringExtra("orderid");
        mOrderName = getIntent().getStringExtra("ordername");
        // With no order number there is nothing to query, so the screen closes and skips the
        // loading dialog and the request.
        if(TextUtils.isEmpty(mOrderNo)){
            finish();
            return;
        }
        my_order_item_name_tv.setText(mOrderName);
        showLoadingDialog();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        // Delivered by EventBus. Only a non-empty id list is forwarded, and only after getAdapter
        // has created the adapter.
        List<Integer> productids = event.productids;
        if (productids != null && productids.size() != 0) {
            if (mAdapter != null)
                mAdapter.notifyItemChangeBuyed(productids);
        }
    }

    /**
     * Holds the most recent record list from refreshData, which is the same list passed to
     * adapterFresh.
     */
    List<LingquRecordBean> listttt;

    @Override
    protected BaseQuickAdapter<LingquRecordBean, BaseViewHolder> getAdapter() {
        // Reassigned to 10 on every call. The requests in this class pass 999 as their last
        // argument instead of page_size.
        page_size = 10;
        // The adapter is built once, so the footer and the item touch listener are added to the
        // RecyclerView only once, however often getAdapter is called.
        if (mAdapter == null) {
            mAdapter = new MyLingquRecordAdapter(context);
            mAdapter.setEnableLoadMore(false);
            mAdapter.addFooterView(initFooter());
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }

    TextView tv_order_no;

    private View initFooter() {
        // Inflated with no parent because the adapter attaches it as a footer. tv_order_no is kept
        // so refreshData can replace the order number that comes from the intent.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.rrr_item_my_lingqurecordlist_footer, null);
        tv_order_no = inflate.findViewById(R.id.tv_order_no);
        tv_order_no.setText(String.format("订单号：%s", mOrderNo));
        return inflate;
    }

    @Override
    public void onRefresh() {
        // Resets paging and disables load-more, then asks for page 1 (page + 1). Nothing in this
        // class sets bCanloadMore back to true.
        page = 0;
        bCanloadMore = false;
        //请求页面数据  第一个页码参数
        mPresenter.getMyLipinLingquRecord(this, mOrderNo, page + 1, 999);
    }

    @Override
    public void onLoadMore() {
        // While load-more is disabled, this only ends the adapter's load-more state and sends no
        // request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        //加载更多数据
        mPresenter.getMyLipinLingquRecord(this, mOrderNo, page + 1, 999);
    }


    @Override
    public void refreshData(int refreshType, LingquRecordBeanData data) {
        // Responses that are null or carry a nonzero errcode are ignored, which leaves the header,
        // footer and list as they were.
        if (data != null && data.errcode == 0) {
            if (!TextUtils.isEmpty(data.orderno)) {
                tv_order_no.setText(String.format("订单号：%s", data.orderno));
                //已领取张数/购买张数
                tv_lingqu_count.setText(String.format("%d/%d", data.usecount, data.buyedcount));
            }
            LingquRecordBeanData.BBB receivers = data.receivers;
            // With no receivers, the empty page is shown only when page equals 1, and the method
            // returns before it touches the list.
            if(receivers == null || receivers.list == null || receivers.list.size() == 0){
                if (page == 1)
                    adapterEmpty(R.drawable.ic_shopping_cart, "还没有相关订单哦~", true);
                return;
            }
            listttt = data.receivers.list;
            // Only refreshType 1 replaces the list. Any other type stores the data in listttt but
            // leaves the adapter unchanged.
            if (refreshType == 1) {
                adapterFresh(listttt);//刷新加载数据
            }

        }
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // The empty page is shown only when there is no adapter or it holds no rows, so an event
        // never hides loaded records.
        if ((mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() == 0))
            adapterEmpty(R.drawable.ic_shopping_cart, "没有领取记录", true);
    }

    @Override
    public void showNetLayout() {
        // lambdaOnClick reports the click to the GrowingIO agent before the retry runs onRefresh
        // again.
        showNetworkErrorPage(view -> {
            VdsAgent.lambdaOnClick(view);
            onRefresh();
        });//网络链接不正常时点击重新请求
    }

    @Override
    public void hideLoading() {
        endFreshingView();
    }

    @Override
    public void hideNetLayout() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return "领取记录";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "领取记录";
    }

    @Override
    protected int marginBottom(String umPageName) {
        return -1;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Each lifecycle override wraps the super call with NetworkBench begin/end hooks so the
        // agent can time that phase. The begin call comes before super and the end call after it.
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
        // The started and stopped notices let the agent track whether the app is in the
        // foreground.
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
