/*
 * Base list activity whose refresh layout has a custom header and no overscroll or built-in
 * load-more. A pull calls the subclass's onRefresh after 100 ms. The recycler view is created
 * lazily with a linear layout manager and the subclass's adapter. A subclass-supplied header can
 * be added to or removed from that adapter, and bHeadered keeps both operations from repeating.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ks_base.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 通用RecycleViewActivity
 */
public abstract class RecycleViewActivity extends KSAbstractActivityBottomBar
        implements RecyclerArrayAdapter.OnLoadMoreListener {
    protected boolean bCanloadMore = false;
    protected TwinklingRefreshLayout refreshLayout;
    protected int page = -1;
    /**
     * Set by subclasses before addHeader. bHeadered records whether it is currently attached.
     */
    protected RecyclerArrayAdapter.ItemView header;
    protected boolean bHeadered = false;
    private RecyclerView recyclerView;

    @Override
    protected void initView(Bundle savedInstanceState) {

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerLayout = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerLayout);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(() -> RecycleViewActivity.this.onRefresh(), 100);
            }
        });

        // getRecyclerView is called last, so getAdapter runs only after the refresh layout is
        // configured.
        getRecyclerView();
    }

    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            // getAdapter is called again in addHeader and removeHeader, so it must return the same
            // instance each time or the header lands on a different adapter.
            recyclerView.setAdapter(getAdapter());
        }

        return recyclerView;
    }

    protected abstract RecyclerArrayAdapter getAdapter();

    protected void endFreshingView() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }

        dismissLoadingDialog();
    }

    public abstract void onRefresh();

    /**
     * The load-more callback does nothing unless a subclass overrides it.
     */
    @Override
    public void onLoadMore() {
    }

    protected void addHeader() {
        // No-op when the adapter or header is null. Calling addHeader twice adds the header once.
        if (getAdapter() != null && header != null && !bHeadered) {
            getAdapter().addHeader(header);
            bHeadered = true;
        }
    }

    protected void removeHeader() {
        // Removes only a header this class added, which keeps the flag and the adapter in step.
        if (getAdapter() != null && header != null && bHeadered) {
            getAdapter().removeHeader(header);
            bHeadered = false;
        }
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }
}
