/*
 * Shows the gift-card store as a six-column grid of LipinShopBean rows, loaded in a single
 * request. initContentView records a show event, shows a loading dialog and calls onRefresh.
 * onRefresh resets the paging state and calls getOrderList(true), which either shows a retryable
 * network-error view or fetches the list through HomeMineServiceImpl and hands it to the base
 * class's adapterFresh/adapterLoadMore helpers. getAdapter builds the adapter once, with a span
 * lookup that lets each row choose its width. Event-bus handlers mark purchased products and show
 * an empty view, and the lifecycle overrides wrap each super call with tracing calls.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.LipinShopBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.R;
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

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class MyLiPinShopActivity extends BaseCommonAudioColumnRecycleViewActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * Created once in getAdapter and reused after that; the event handlers check it for null, so
     * an event that arrives before it exists does nothing.
     */
    private LipinShopRecyclerAdapter mAdapter;
    /**
     * Replaced by a new instance in checkService before each request.
     */
    private HomeMineServiceImpl mService;

    @Override
    protected String getUmPageName() {
        return "礼品卡商城";
    }

    @Override
    protected String getTitleName() {
        return "礼品卡商城";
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
        //礼品卡
        AnalysisBehaviorPointRecoder.card_store_show();
        showLoadingDialog();
        onRefresh();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "card_store";
    }

    /**
     * Passes the purchased product ids to the adapter so matching rows can change to their bought
     * state; a null or empty id list is ignored.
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

    /**
     * Loads the store list; isFresh is true for a refresh (replace rows, show error views) and
     * false for a load-more (append rows, keep the current view on failure).
     */
    @SuppressLint("CheckResult")
    private void getOrderList(boolean isFresh) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            // The network-error view is only shown on refresh, and tapping it retries through
            // onRefresh, which resets page first.
            if (isFresh) {
                adapterNetworkError(v -> {
                    VdsAgent.lambdaOnClick(v);
                    onRefresh();
                });
            }
            return;
        }
        checkService();
        // Asks for page + 1 with a page size of 999; after onRefresh sets page to 0 this is page
        // 1, so the whole list comes back in one response.
        mService.getLipinShopList(page + 1, 999)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {
                    endFreshingView();
                    if (bean != null) {
                        // changeToShowItem turns the response into the display rows; a null bean
                        // only ends the refresh and leaves the current rows as they are.
                        List<LipinShopBean> list = bean.changeToShowItem();
                        // Load-more is switched off after each success, and this class only ever
                        // sets the flag to false, so onLoadMore ends at adapterLoadComplete.
                        bCanloadMore = false;
                        if (isFresh) {
                            adapterFresh(list);
                        } else {
                            adapterLoadMore(list);
                        }
                    }
                }, throwable -> {
                    if (isFresh) {
                        adapterLoadError();
                    }
                    endFreshingView();
                });
    }

    private void checkService() {
        mService = new HomeMineServiceImpl();
    }

    /**
     * Builds the adapter once: it sets a six-span GridLayoutManager on the RecyclerView, installs
     * the span lookup, turns on load-more with this activity as the listener, and adds the
     * adapter's item touch listener.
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
                    // Each row takes the number of the six spans it reports through getSpanSize,
                    // so 6 fills a row, 3 takes half and 2 a third; empty data, or an index that
                    // throws, returns 0.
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
     * Resets page to 0 and turns load-more off before loading, so the request always starts again
     * at page 1 and replaces the list.
     */
    @Override
    public void onRefresh() {
        page = 0;
        bCanloadMore = false;
        getOrderList(true);
    }

    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        getOrderList(false);
    }

    /**
     * Shows the empty-cart view with the retry flag set whenever the adapter has no rows yet.
     */
    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            adapterEmpty(R.drawable.ic_shopping_cart, "您还没有相关订单", true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Records the back event after the base class has finished its own teardown.
        AnalysisBehaviorPointRecoder.card_store_back();
    }


    /**
     * Each lifecycle override below calls the tracing hooks around the matching super call and
     * changes no behaviour of its own.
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
