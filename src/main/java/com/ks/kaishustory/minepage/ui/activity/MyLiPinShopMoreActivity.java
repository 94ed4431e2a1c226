/*
 * Shows a paged six-column grid of gift cards for one category, chosen by the LipinShopBean that
 * the caller passes as the "lipintype" extra. initContentView reads that extra, and it closes the
 * activity when the extra is missing. The bean's title sets the screen title and the bizType sent
 * with each request. getOrderList pages through HomeMineService.getLipinShopMoreList, wraps each
 * CommonProductsBean in a LipinShopBean, and stores the server's page number and more-flag in the
 * base class's page and bCanloadMore fields. onRefresh and onLoadMore drive that paging. The
 * adapter setup, the event handlers and the lifecycle tracing work as they do on the main store
 * screen.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.LipinShopBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.LipinShopRecyclerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class MyLiPinShopMoreActivity extends BaseCommonAudioColumnRecycleViewActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * Built once in getAdapter; null until then, which the pay and notify handlers check for.
     */
    private LipinShopRecyclerAdapter mAdapter;
    /**
     * The category passed in by the caller; set in initContentView, and getOrderList relies on it
     * being non-null.
     */
    private LipinShopBean lipinShopBean;
    /**
     * Written by getUmPageName and getTitleName each time a title is built from the bean.
     */
    String activityTitle = "";
    private HomeMineService mService;

    /**
     * With a non-empty bean title, returns that title with the fixed store suffix added unless it
     * already ends with it, so the suffix is never doubled; with no bean yet or an empty title,
     * returns the fallback text.
     */
    @Override
    protected String getUmPageName() {
        if (lipinShopBean != null && !TextUtils.isEmpty(lipinShopBean.title)) {
            activityTitle = lipinShopBean.title;
            if (!activityTitle.endsWith("礼品卡商城")) {
                activityTitle += "礼品卡商城";
            }
            return activityTitle;
        }
        return "更多礼品卡";
    }

    /**
     * Builds the same text as getUmPageName, so the visible title and the page name match.
     */
    @Override
    protected String getTitleName() {
        if (lipinShopBean != null && !TextUtils.isEmpty(lipinShopBean.title)) {
            activityTitle = lipinShopBean.title;
            if (!activityTitle.endsWith("礼品卡商城")) {
                activityTitle += "礼品卡商城";
            }
            return activityTitle;
        }
        return "更多礼品卡";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_lipinkalist;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int marginBottom(String tag) {
        return -1;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The extra must hold a serialized LipinShopBean; without it the activity finishes before
        // any request is made, and getOrderList is never reached with a null bean.
        lipinShopBean = (LipinShopBean) getIntent().getSerializableExtra("lipintype");
        if (lipinShopBean == null) {
            finish();
            return;
        }
        showLoadingDialog();
        onRefresh();
    }

    /**
     * Marks the given purchased product ids as bought in the adapter; a null or empty list, or no
     * adapter yet, changes nothing.
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        if (productids == null || productids.size() == 0) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.notifyItemChangeBuyed(productids);
        }
    }

    private void checkService() {
        mService = new HomeMineServiceImpl();
    }

    /**
     * Fetches one page for this category; isFresh selects whether the rows replace the list
     * (refresh) or are appended (load more).
     */
    @SuppressLint("CheckResult")
    private void getOrderList(boolean isFresh) {
        // bizType is 1 only when the bean title equals the fixed category string exactly; any
        // other title, including a null one, sends 2.
        int bizType = 0;
        if ("故事".equals(lipinShopBean.title)) {
            bizType = 1;//1故事
        } else {
            bizType = 2;
        }
        // With no network the refresh indicator stops, and only a refresh shows the error view
        // whose tap calls onRefresh to start again from page 1.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            if (isFresh) {
                adapterNetworkError(v -> {
                    VdsAgent.lambdaOnClick(v);
                    onRefresh();
                });
            }
            return;
        }
        checkService();
        // Requests page + 1 using the base class's page_size: after onRefresh page is 0, so page 1
        // is fetched, and after a success page holds the server's page number, so the next load
        // asks for the page after it.
        mService.getLipinShopMoreList(bizType, page + 1, page_size)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {
                    endFreshingView();
                    if (bean != null) {
                        List<CommonProductsBean> list = bean.getList();
                        // More pages are allowed only when the server says so and this page had
                        // items, so an empty page stops paging even if the more-flag is set.
                        bCanloadMore = bean.isMore() && list != null && list.size() > 0;
                        // Example: page 0 requests page 1, the server answers page_no 1 with
                        // isMore true and 10 items, so page becomes 1, load-more stays on, and the
                        // next onLoadMore requests page 2.
                        page = bean.getPage_no();

                        if (list == null || list.isEmpty()) {
                            // The empty view is shown only when the server's first page is empty;
                            // an empty later page returns and keeps the rows already shown.
                            if (page == 1) {
                                adapterEmpty(R.drawable.ic_shopping_cart, "暂时没有更多", true);
                            }
                            return;
                        }

                        List<LipinShopBean> shopBeanList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // Each product is wrapped as a LipinShopBean with a second argument of
                            // 1, so every row is built the same way for the shared adapter.
                            shopBeanList.add(new LipinShopBean(list.get(i), 1));
                        }

                        if (isFresh) {
                            adapterFresh(shopBeanList);
                        } else {
                            adapterLoadMore(shopBeanList);
                        }
                    }
                }, throwable -> {
                    // Shows the error view only for a refresh, so an error on a later page leaves
                    // the existing rows in place.
                    if (isFresh) {
                        adapterLoadError();
                    }
                    endFreshingView();
                });
    }


    /**
     * Builds the adapter once with a six-span grid: each row takes the span count it reports, and
     * 0 is used when the data is empty or the lookup throws. Load-more is turned on with this
     * activity as the listener.
     */
    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
            getRecyclerView().setLayoutManager(gridLayoutManager);
            mAdapter = new LipinShopRecyclerAdapter();
            BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
                        return 0;
                    }
                    int spanSize = 0;
                    try{
                        spanSize =  mAdapter.getData().get(position).getSpanSize();
                    }catch (Exception e){
                        //something wrong.
                    }
                    return spanSize;
                }
            };
            mAdapter.setSpanSizeLookup(spanSizeLookup);
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListner);
        }
        return mAdapter;
    }

    /**
     * Resets page and turns load-more off, then reloads from page 1 and replaces the current rows.
     */
    @Override
    public void onRefresh() {
        page = 0;
        bCanloadMore = false;
        getOrderList(true);
    }

    /**
     * Loads the next page only while the last response allowed more; otherwise it just ends the
     * load-more spinner.
     */
    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        getOrderList(false);
    }

    /**
     * Shows the empty view for this screen when the adapter has not been built or holds no rows.
     */
    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            adapterEmpty(R.drawable.ic_shopping_cart, "暂时没有礼品卡", true);
        }
    }

    /**
     * These lifecycle overrides call the tracing hooks around the matching super call and add no
     * behaviour of their own.
     */
    @Override
    protected void onCreate(Bundle params) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(params);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
