package com.ks.kaishustory.homepage.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.CategoryBean;
import com.ks.kaishustory.homepage.presenter.CategoryPresenter;
import com.ks.kaishustory.homepage.presenter.view.CategoryConstract;
import com.ks.kaishustory.homepage.ui.adapter.CategoryAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 全部分类页
 */
@Route(path = "/ks_home_center/category")
@NBSInstrumented
public class CategoryActivity extends KSAbstractActivity implements CategoryConstract.View {

    public NBSTraceUnit _nbs_trace;

    private CategoryConstract.Presenter mCategoryPresenter;

    private CategoryAdapter mCategoryAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_category;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.rv_category_all);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCategoryAdapter = new CategoryAdapter();
        recyclerView.setAdapter(mCategoryAdapter);

        mCategoryPresenter = new CategoryPresenter(this);
        mCategoryPresenter.requestData();
    }

    @Override
    public void initData(List<CategoryBean> data) {
        mCategoryAdapter.setNewData(data);
    }

    /**
     * 移除网络错误页面
     */
    @Override
    public void removeNetWorkView() {
        removeNetworkErrorPage();
    }

    @Override
    public void loadNetErrorPaper() {
        showNetworkErrorPage(v -> {
            VdsAgent.lambdaOnClick(v);
            mCategoryPresenter.requestData();
        });
    }

    //重写返回按钮返回时点位
    @Override
    protected void customBack() {
        super.customBack();
        AnalysisBehaviorPointRecoder.category_page_back();
    }

    @Override
    protected String getTitleName() {
        return "全部分类";
    }

    @Override
    protected String getUmPageName() {
        return "全部分类";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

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
