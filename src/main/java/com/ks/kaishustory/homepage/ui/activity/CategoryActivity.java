/*
 * Shows all categories in a vertical list. initView builds the RecyclerView and its adapter, then
 * creates the presenter and asks it for data. The presenter answers through the view methods:
 * initData replaces the adapter's items, loadNetErrorPaper shows an error page whose click asks
 * again, and removeNetWorkView takes that page down.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.CategoryBean;
import com.ks.kaishustory.homepage.presenter.CategoryPresenter;
import com.ks.kaishustory.homepage.presenter.view.CategoryConstract;
import com.ks.kaishustory.homepage.ui.adapter.CategoryAdapter;

import java.util.List;

/**
 * 全部分类页
 */
@Route(path = "/ks_home_center/category")
public class CategoryActivity extends KSAbstractActivity implements CategoryConstract.View {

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
        // initData uses mCategoryAdapter directly, so the adapter is created before the presenter
        // is asked for data.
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
        // Each click on the error page repeats the same request; VdsAgent.lambdaOnClick gets the
        // click first.
        showNetworkErrorPage(v -> {
            VdsAgent.lambdaOnClick(v);
            mCategoryPresenter.requestData();
        });
    }

    //重写返回按钮返回时点位
    @Override
    protected void customBack() {
        // The base back handling runs first, then the back event is recorded.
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
        // false, since this page holds no fragments.
        return false;
    }
}
