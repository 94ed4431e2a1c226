/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list inside the base recycler
 * activity. onRefresh resets the page counter and the load-more flag, then calls getOrderList. The
 * adapter's load-more callback calls onLoadMore, which calls getOrderList again only while the
 * last response reported more rows. Each response updates the shared page and bCanloadMore fields,
 * then replaces the rows, appends them, or shows an empty page. Two event-bus handlers mark bought
 * products in the adapter and show the empty page when it has no rows.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.MyOrderRecylcerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的订单
 */
@Route(path = "/ks_mine_center/my_order")
@NBSInstrumented
public class MyOrderActivity extends BaseCommonAudioColumnRecycleViewActivity {

    public NBSTraceUnit _nbs_trace;
    private MyOrderRecylcerAdapter mAdapter;
    private HomeMineService mineService;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_orderlist;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The dialog is shown before the first request, so every path in getOrderList ends in
        // endFreshingView.
        showLoadingDialog();
        onRefresh();
        // Records the page-show event once per creation, not on each refresh.
        AnalysisBehaviorPointRecoder.my_order_show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 购买成功后刷新列表中对应商品的购买状态
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        // A null or empty id list is ignored. The adapter is also checked because the event can
        // arrive before getAdapter has created it.
        if (productids != null && productids.size() != 0) {
            if (mAdapter != null)
                mAdapter.notifyItemChangeBuyed(productids);
        }
    }

    @SuppressLint("CheckResult")
    private void getOrderList(boolean refresh) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();//结束刷新
            // With no network the list is replaced by an error view. Tapping it runs onRefresh,
            // which starts again from page 0.
            adapterNetworkError(view -> {
                VdsAgent.lambdaOnClick(view);
                onRefresh();
            });//网络链接不正常时点击重新请求
            return;
        }
        // Logged-out users get no request and no change to the list; the loading dialog closes.
        if (!LoginController.isLogined()) {
            endFreshingView();
            return;
        }
        checkService();
        //请求页面数据  第一个页码参数
        mineService.getMyOrderList(page + 1, page_size)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                            endFreshingView();//结束刷新
                            if (data != null) {
                                List<MyOrderBeanData.OrderBean> beanDataDataList = data.getList();
                                // Load-more stays on only if the server says there is more and
                                // this response actually brought rows. An empty page with isMore
                                // true still stops further loads.
                                bCanloadMore = data.isMore() && beanDataDataList != null && beanDataDataList.size() > 0;//设置可以加载更多
                                // Example: after a refresh the server returns page_no 1, so the
                                // next onLoadMore requests page 2.
                                page = data.getPage_no();//设置页码
                                if (beanDataDataList != null && !beanDataDataList.isEmpty()) {
                                    if (refresh)
                                        adapterFresh(beanDataDataList);//刷新加载数据
                                    else
                                        adapterLoadMore(beanDataDataList);//上拉加载加载数据
                                } else if (page == 1) {  //无数据，显示空页面
                                    adapterEmptyWithoutTabLayout(R.drawable.ic_shopping_cart, "还没有相关的订单哦~", true, null);
                                }

                            }

                        }
                        , e -> {
                            // The error page replaces the list only when no response has yet set
                            // page, such as a failed first load. A failed load-more keeps the
                            // loaded rows.
                            if (page == 0)//显示加载失败页面
                                adapterLoadError();
                            endFreshingView();//结束刷新
                        });

    }

    /**
     * Creates the service lazily on the first request and reuses it for later pages.
     */
    private void checkService() {
        if (mineService == null) {
            mineService = new HomeMineServiceImpl();
        }
    }

    @Override
    protected BaseQuickAdapter<MyOrderBeanData.OrderBean, BaseViewHolder> getAdapter() {
        // Sets the page size on each call, before any request made through onRefresh reads
        // page_size.
        page_size = 10;//设置页面数据量
        // The adapter, its load-more listener and the item touch listener are created only once,
        // so repeated calls do not stack touch listeners on the RecyclerView.
        if (mAdapter == null) {
            mAdapter = new MyOrderRecylcerAdapter(context);
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        page = 0;//初始化页码
        bCanloadMore = false;//默认不让加载更多
        getOrderList(true);//请求列表
    }

    @Override
    public void onLoadMore() {
        // When no more pages are available, the adapter's loading footer is finished instead of
        // sending a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        getOrderList(false);//请求列表
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // Shows the empty page whenever the adapter is missing or holds no rows. A list that still
        // has rows is left unchanged.
        if ((mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() == 0))
            adapterEmptyWithoutTabLayout(R.drawable.ic_shopping_cart, "还没有相关的订单哦~", true, null);
    }

    @Override
    protected void customBack() {
        // The same back event is logged here and in onBackPressed, so both the title-bar back and
        // the system back are recorded.
        AnalysisBehaviorPointRecoder.my_order_back();
    }

    @Override
    public void onBackPressed() {
        AnalysisBehaviorPointRecoder.my_order_back();
        super.onBackPressed();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my-order";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return "我的订单";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "我的订单";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the trace covers the base class setup, including
        // initContentView.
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
