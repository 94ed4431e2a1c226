/*
 * Base audio-column activity that shows a RecyclerView with pull-to-refresh, using a
 * RecyclerArrayAdapter supplied by the subclass. initContentView configures the
 * TwinklingRefreshLayout the same way as the twinkling list activity and forwards each pull to the
 * abstract onRefresh after 100 ms. The list is built once in getRecyclerView, with a fixed layout
 * manager. onLoadMore is the adapter's load-more callback and does nothing unless overridden. An
 * optional header item is attached and detached through addHeader and removeHeader, with bHeadered
 * keeping the two calls paired.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ks_base.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public abstract class RecycleViewWithAudioActivity extends BaseCommonAudioColumnActivity implements
        RecyclerArrayAdapter.OnLoadMoreListener {

    private RecyclerView recyclerView;

    /**
     * 刷新Layout
     */
    protected TwinklingRefreshLayout refreshLayout;

    /**
     * Header item for the RecyclerArrayAdapter. While it is null, addHeader and removeHeader do
     * nothing.
     */
    protected RecyclerArrayAdapter.ItemView header;

    /**
     * 是否可以加载更多
     */
    protected boolean bCanloadMore = false;
    /**
     * 当前页
     */
    protected int page = -1;


    protected boolean bHeadered = false;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // No null check here, so the layout must contain the refresh widget.
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        final TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        // The layout's own load more is off. Paging is expected through the adapter's
        // OnLoadMoreListener.
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(() -> {
                    // Qualified because a bare onRefresh() inside the anonymous listener would
                    // resolve to its one-argument method and not compile.
                    RecycleViewWithAudioActivity.this.onRefresh();
                }, 100);
            }
        });

        getRecyclerView();
    }

    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            // The layout manager is fixed here. There is no hook for subclasses to supply another
            // one.
            WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(getAdapter());
        }
        return recyclerView;
    }


     abstract protected RecyclerArrayAdapter getAdapter();

    protected void endFreshingView() {

        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }


    public abstract void onRefresh();

    /**
     * Called directly by the adapter with no posting, unlike the BaseQuickAdapter activities.
     * Subclasses override it to fetch the next page.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * 添加HeaderView
     */
    protected void addHeader() {
        if (getAdapter() != null && header != null
                && !bHeadered) {
            getAdapter().addHeader(header);
            bHeadered = true;
        }
    }

    /**
     * 移除HeaderView
     */
    protected void removeHeader() {
        if (getAdapter() != null && header != null
                && bHeadered) {
            getAdapter().removeHeader(header);
            bHeadered = false;
        }
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }
}
