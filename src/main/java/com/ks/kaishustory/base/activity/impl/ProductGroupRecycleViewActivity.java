/*
 * Base for list screens: it wires a pull-to-refresh layout to the abstract onRefresh, sets up a
 * RecyclerView and its empty-state view, and passes BaseQuickAdapter load-more requests on to
 * onLoadMore. initView creates the RecyclerView before calling the subclass hooks initGroupAdapter
 * and initNormalAdapter, so those hooks can attach adapters to it. Subclasses call endFreshingView
 * when loading ends and adapterEmpty to show the empty page. The page, page_size and bCanloadMore
 * fields are paging state for subclasses to keep.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ks_base.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 通用RecycleViewActivity
 */
public abstract class ProductGroupRecycleViewActivity<T> extends KSAbstractActivityBottomBar
        implements BaseQuickAdapter.RequestLoadMoreListener {
    protected boolean bCanloadMore = false;
    protected TwinklingRefreshLayout refreshLayout;
    /**
     * Paging starts at -1 with 10 items per page by default.
     */
    protected int page = -1;
    protected int page_size = 10;
    private RecyclerView recyclerView;
    private View notDataView;

    @Override
    protected void initView(Bundle savedInstanceState) {

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerLayout = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerLayout);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        // The layout's own load-more is turned off, because paging goes through the adapter's
        // RequestLoadMoreListener.
        refreshLayout.setEnableLoadmore(false);
        // Called for its side effect of creating the RecyclerView and the empty view before the
        // adapters are set up.
        getRecyclerView();

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The Handler is created on the UI thread, so the subclass onRefresh runs there
                // 100 ms after the pull.
                new Handler().postDelayed(() -> ProductGroupRecycleViewActivity.this.onRefresh(), 100);
            }
        });

        initGroupAdapter();
        initNormalAdapter();
    }

    /**
     * Runs its setup only once. The empty view is inflated against the list's parent to get its
     * layout params but is not attached; adapterEmpty attaches it later.
     */
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(getLayoutManager());
            recyclerView.setHasFixedSize(true);
            notDataView = getLayoutInflater().inflate(R.layout.view_adapter_empty, (ViewGroup) recyclerView.getParent(), false);
        }
        return recyclerView;
    }

    /**
     * A footer view for subclasses to pass to their adapter's load-more setup.
     */
    public LoadMoreView getLoadMoreView() {
        KSLoadMoreViewmeiyougengduo loadMoreView = new KSLoadMoreViewmeiyougengduo();
        return loadMoreView;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new WrapContentLinearLayoutManager(getContext());
    }

    /**
     * Returns 0 before the list exists or when getLayoutManager is overridden with another manager
     * type.
     */
    protected int getFirstItemPosition() {
        if (recyclerView == null) {
            return 0;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof WrapContentLinearLayoutManager) {
            return ((WrapContentLinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else {
            return 0;
        }
    }

    protected abstract void initNormalAdapter();

    protected abstract void initGroupAdapter();

    /**
     * Stops the pull-to-refresh animation and hides the loading dialog shown by showFreshingView.
     */
    protected void endFreshingView() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

    public abstract void onRefresh();

    @Override
    public void onLoadMoreRequested() {
        // Posting defers onLoadMore to a later turn of the message loop, outside the adapter call
        // that asked for more.
        recyclerView.post(() -> onLoadMore());
    }

    protected void onLoadMore() {

    }

    /**
     * Uses no button text and the default go-home click handler.
     */
    protected void adapterEmpty(int iconId, String content, boolean goHome) {
        adapterEmpty(iconId, content, "", goHome, null);
    }

    /**
     * An iconId of -1 hides the icon, and empty content or goHomeText keeps the text already in
     * the layout. With goHome true and no listener, the button closes this screen, opens main tab
     * 0 and records a look-around event.
     */
    protected void adapterEmpty(int iconId, String content, String goHomeText, boolean goHome, View.OnClickListener goHomeListener) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
        if (simpleDraweeView != null) {
            // 不需要显示图片设置为-1
            if (iconId == -1) {
                simpleDraweeView.setVisibility(View.GONE);
            } else {
                simpleDraweeView.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(simpleDraweeView, iconId);
            }
        }

        TextView tvEmpty = (TextView) notDataView.findViewById(R.id.tv_empty);
        if (tvEmpty != null) {
            tvEmpty.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvEmpty, View.VISIBLE);
            if (!TextUtils.isEmpty(content)) {
                tvEmpty.setText(content);
            }
        }

        TextView goHomeTv = (TextView) notDataView.findViewById(R.id.tv_go_home);
        if (goHomeTv != null) {
            if (goHome) {
                goHomeTv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(goHomeTv, View.VISIBLE);
                if (!TextUtils.isEmpty(goHomeText)) {
                    goHomeTv.setText(goHomeText);
                }
                if (goHomeListener != null) {
                    goHomeTv.setOnClickListener(goHomeListener);
                } else {
                    goHomeTv.setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        // finishAfterTransition exists only from API 21.
                        if (Build.VERSION.SDK_INT >= 21) {
                            finishAfterTransition();
                        } else {
                            finish();
                        }
                        KsRouterHelper.mainTab(0);
                        AnalysisBehaviorPointRecoder.look_around();
                    });
                }
            } else {
                goHomeTv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(goHomeTv, View.GONE);
            }
        }

        // The same notDataView is reused on every call. Since a View can have only one parent, it
        // is detached from any earlier parent before setEmptyView attaches it again. Adapters that
        // are not BaseQuickAdapter get no empty view.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseQuickAdapter) {
            if (notDataView.getParent() instanceof ViewGroup) {
                ((ViewGroup) notDataView.getParent()).removeView(notDataView);
            }
            ((BaseQuickAdapter) adapter).setEmptyView(notDataView);
        }
    }

    /**
     * Only shows the loading dialog; endFreshingView hides it again.
     */
    protected void showFreshingView() {
        showLoadingDialog();
    }
}
