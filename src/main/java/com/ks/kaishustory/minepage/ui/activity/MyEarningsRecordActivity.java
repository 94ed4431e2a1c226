/*
 * Shows the signed-in user's earnings records as a paged list loaded through
 * HomeMineServiceImpl.shouyiList. onRefresh resets page to 0 so page 1 is requested, onLoadMore
 * asks for the next page while bCanloadMore allows it, and handlerData either replaces or appends
 * rows depending on whether a refresh started the call. One empty-text view is shown when the
 * first page has no rows or when a refresh fails. A title-bar button opens a web page that
 * explains earnings.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.data.protocol.MyShouyiBean;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.MyEarningsAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 我的收益记录
 */
@NBSInstrumented
public class MyEarningsRecordActivity extends RecycleViewActivityTwinklingRefresh {

    public NBSTraceUnit _nbs_trace;
    /**
     * Shown for an empty first page or a failed refresh; this class only ever makes it visible.
     */
    private TextView mEmptyTv;
    private MyEarningsAdapter mAdapter;
    /**
     * Created on the first request by checkService.
     */
    private HomeMineServiceImpl mService;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_shouyi_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AnalysisBehaviorPointRecoder.my_profit_show();
        mEmptyTv = (TextView) findViewById(R.id.shouyi_empty_tv);
        TextView tvRightBar = (TextView) findViewById(R.id.bar_right);
        tvRightBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tvRightBar, View.VISIBLE);
        tvRightBar.setText("说明");
        tvRightBar.setTextColor(Color.parseColor("#82ce6a"));
        // Opens the earnings explanation page, which is the H5 share base URL with
        // type=appIncomeDesc appended as its query.
        tvRightBar.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.my_profit_explain();
            KsRouterHelper.simpleWebView("收益说明", HttpRequestHelper.getH5ShareRequestUrl() + "?type=appIncomeDesc");
        });
        showFreshingView();
        onRefresh();
    }

    @SuppressLint("CheckResult")
    private void getShouyiList(boolean isrefresh) {
        // Without a network, the refresh indicator ends and the list shows a network error whose
        // retry runs onRefresh.
        if(!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            adapterNetworkError(v->{
                VdsAgent.lambdaOnClick(v);
                onRefresh();
            });
        }
        //没有登录不进行网络请求
        if(!LoginController.isLogined()) {
            return;
        }
        checkService();
        // Requests page + 1, so after onRefresh sets page to 0 the first call fetches page 1; the
        // current page field is passed on to handlerData.
        mService.shouyiList(page + 1)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(shouyiListBean -> {

                    if (shouyiListBean != null) {
                        handlerData(shouyiListBean, page, isrefresh);
                    }
                }, throwable -> {
                        // On failure the indicator ends; only a refresh shows the empty text and
                        // the adapter's load-error state, while a failed load-more leaves the
                        // existing rows as they are.
                        endFreshingView();
                        if (isrefresh) {
                            mEmptyTv.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(mEmptyTv, View.VISIBLE);
                            adapterLoadError();
                        }
                    });
    }

    /**
     * Ends the refresh, decides whether more pages may load, then fills or extends the adapter.
     */
    private void handlerData(MyShouyiBean shouyiListBean, int currentPage, boolean isrefresh) {
        endFreshingView();
        if (shouyiListBean != null) {
            List<MyShouyiBean.ShouyiData> listBeans = shouyiListBean.list;
            // More pages are allowed only when the server says so and this page had rows. Example:
            // more=true with 0 rows leaves bCanloadMore false, so the next onLoadMore just
            // completes.
            bCanloadMore = shouyiListBean.more && listBeans != null && listBeans.size() > 0;
            int page_no = shouyiListBean.page_no;

            // An empty page never changes the adapter; the empty text appears only when the server
            // reports page_no 1, so an empty later page adds nothing.
            if (listBeans == null || listBeans.isEmpty()) {
                if (page_no == 1) {
                    mEmptyTv.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mEmptyTv, View.VISIBLE);
                }
                return;
            }
            // A refresh replaces the rows; otherwise the page is appended.
            if (isrefresh) {
                adapterFresh(listBeans);
            } else {
                adapterLoadMore(listBeans);
            }
        } else {
            if (currentPage == 1) {
                mEmptyTv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mEmptyTv, View.VISIBLE);
            }
        }
    }

    private void checkService() {
        if (mService == null) {
            mService = new HomeMineServiceImpl();
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays blocked until the response sets bCanloadMore again.
        page = 0;
        bCanloadMore = false;
        getShouyiList(true);
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my-profit";
    }

    @Override
    public void onLoadMore() {
        // When the last response allowed no more pages, the load-more footer is completed instead
        // of sending a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        getShouyiList(false);
    }

    @Override
    protected String getUmPageName() {
        return "我的收益记录";
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // page_size is set to 15 on every call, before the adapter is built or returned.
        page_size = 15;
        if (mAdapter == null) {
            mAdapter = new MyEarningsAdapter(context);
            mAdapter.setOnLoadMoreListener(this);
        }
        return mAdapter;
    }

    @Override
    protected String getTitleName() {
        return "我的收益记录";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The back event is recorded after the superclass teardown.
        AnalysisBehaviorPointRecoder.my_profit_back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides below only wrap the superclass calls with NBS tracing and
        // application-state hooks.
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
