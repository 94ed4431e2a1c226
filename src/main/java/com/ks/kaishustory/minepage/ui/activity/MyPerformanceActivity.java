/*
 * Shows the signed-in user's monthly performance totals, grouped under sticky year headers.
 * initView wires the RecyclerView, adapter and header decoration, then makes one request through
 * getPerformanceList. The response is flattened by apply on the io thread into one row per month,
 * each tagged with its year. The rows are added to the adapter on the main thread, which shows or
 * hides an empty-text view. Lifecycle overrides wrap the base calls with performance-monitoring
 * hooks and log page show and leave events.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.headerutil.StickyRecyclerHeadersDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PerformanceListBean;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.PerformanceWithHeadersAdapter;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的业绩
 */
@NBSInstrumented
public class MyPerformanceActivity extends KSAbstractActivity {

    public NBSTraceUnit _nbs_trace;
    private PerformanceWithHeadersAdapter mAdapter;
    private TextView mEmptyView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_achievement_show();
        // mEmptyView is looked up before the request starts, because the success callback writes
        // to it.
        mEmptyView = findViewById(R.id.performance_empty_tv);

        RecyclerView recyclerView =  findViewById(R.id.performance_recyclerview);
        mAdapter = new PerformanceWithHeadersAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The decoration draws the sticky year headers from the adapter, so it must be built on
        // the same adapter instance that was set on the list.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        recyclerView.addItemDecoration(headersDecor);

        // A full data change (onChanged) clears the decoration's cached headers, so the headers
        // are recomputed for the new rows.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        getPerformanceList();
    }

    @SuppressLint("CheckResult")
    private void getPerformanceList() {
        // With no network or no login the method returns silently. No request is made and
        // mEmptyView keeps its layout state.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        if (!LoginController.isLogined()) {
            return;
        }

        // A new service instance is created for each request; it is not kept in a field.
        HomeMineServiceImpl homeMineService = new HomeMineServiceImpl();
        // Because map comes after subscribeOn(io) and before observeOn(main), apply runs on the io
        // thread and only the adapter and view updates run on the main thread.
        homeMineService.performanceList()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .map(this::apply)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataList -> {
                    // Rows are appended, not replaced, so each call adds to whatever the adapter
                    // already holds.
                    mAdapter.addAll(dataList);
                    if (dataList.isEmpty()) {
                        mEmptyView.setText("暂无业绩");
                        mEmptyView.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(mEmptyView, View.VISIBLE);
                    }else {
                        // The Handler is created in the main-thread callback, so the hide also
                        // runs on the main thread, 1000 ms after the rows are added.
                        new Handler().postDelayed(() -> {
                            mEmptyView.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(mEmptyView, View.GONE);
                        }, 1000);

                    }

                }, throwable -> {
                });
    }

    /**
     * Flattens the per-year response into a single list of month rows, copying each score into a
     * new bean and setting showYear to its year. A null response or a null list gives an empty
     * list, which the subscriber shows as the empty text.
     */
    private List<PerformanceListBean.PerformanceItem.ScoresBean> apply(PerformanceListBean listBean) {
        List<PerformanceListBean.PerformanceItem.ScoresBean> scoresBeans = new ArrayList<>();
        if (listBean != null && listBean.list != null) {
            for (PerformanceListBean.PerformanceItem item : listBean.list) {
                String year = item.year;
                // A year with no name is skipped and the flattening moves on to the next year.
                if (TextUtils.isEmpty(year)) {
                    continue;
                }
                List<PerformanceListBean.PerformanceItem.ScoresBean> scores = item.scores;
                // A year with no scores is also skipped and the flattening moves on to the next
                // year.
                if (scores == null || scores.isEmpty()) {
                    continue;
                }
                for (PerformanceListBean.PerformanceItem.ScoresBean dataBean : scores) {
                    PerformanceListBean.PerformanceItem.ScoresBean bean = new PerformanceListBean.PerformanceItem.ScoresBean();
                    bean.month = dataBean.month;
                    bean.totalprice = dataBean.totalprice;
                    bean.showYear = year;
                    // tempMonth gets a one-letter prefix chosen by the first of the four year
                    // strings that year contains. Example: year "2017" and month "3" give
                    // tempMonth "X3". A year containing none of them leaves tempMonth unset.
                    if(year.contains("2015")){
                        bean.tempMonth = "Z" + dataBean.month;
                    }else if(year.contains("2016")){
                        bean.tempMonth = "Y" + dataBean.month;
                    }else if(year.contains("2017")){
                        bean.tempMonth = "X" + dataBean.month;
                    }else if(year.contains("2018")){
                        bean.tempMonth = "W" + dataBean.month;
                    }
                    // Rows keep the order of the response: years as listed, months as listed
                    // within each year.
                    scoresBeans.add(bean);
                }
            }
        }
        return scoresBeans;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_performance_layout;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return "我的业绩";
    }

    @Override
    protected String getUmPageName() {
        return "我的业绩";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The leave event is logged after super.onDestroy, once per destruction, whichever way the
        // page was closed.
        AnalysisBehaviorPointRecoder.my_achievement_back();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my-achievement";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the trace covers the base class setup, including
        // initView.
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
