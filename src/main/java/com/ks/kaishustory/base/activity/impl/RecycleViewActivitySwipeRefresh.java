/*
 * Base list activity that pairs a SwipeRefreshLayout with a RecyclerView and a BaseQuickAdapter
 * supplied by the subclass. initView sets up the refresh widget and builds the list through
 * getRecyclerView, which also inflates the shared empty-state view. A pull calls the abstract
 * onRefresh, and the adapter's load-more request is posted to the list and then reaches
 * onLoadMore. Subclasses report each result through adapterFresh, adapterLoadMore,
 * adapterLoadComplete, or the empty and network-error helpers. All of these helpers act on
 * whatever getAdapter returns, so it must be the same instance that was set on the list.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.ks.kaishustory.view.KSLoadMoreViewEmpty;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ks_base.R;

import java.util.List;

public abstract class RecycleViewActivitySwipeRefresh<T> extends KSAbstractActivityBottomBar implements
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Recycview
     */
    private RecyclerView recyclerView;

    /**
     * SwipeRefreshLayout
     */
    protected SwipeRefreshLayout refreshLayout;

    /**
     * Optional header row. While it is null, addHeader and removeHeader do nothing.
     */
    protected View headervvv;

    /**
     * 是否可以加载更多
     */
    protected boolean bCanloadMore = false;
    /**
     * 当前页
     */
    protected int page = -1;
    /**
     * 每页数据大小
     */
    protected int page_size = 10;
    /**
     * 无数据时View
     */
    private View notDataView;
    /**
     * 无网络时View
     */
    private View viewNetworkError;
    /**
     * True while headervvv is attached. It stops addHeader from adding the header twice and
     * removeHeader from removing a header that is not there.
     */
    protected boolean bHeadered = false;


    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        // The spinner cycles through these four colour resources while refreshing.
        refreshLayout.setColorSchemeResources(R.color.color1,
                R.color.color2,
                R.color.color3,
                R.color.color4);
        // Registers this activity, so a pull gesture calls the abstract onRefresh.
        refreshLayout.setOnRefreshListener(this);

        // Built here rather than on first use because adapterEmpty reads notDataView without a
        // null check.
        getRecyclerView();

    }

    /**
     * Lazy. The first call binds the layout manager, footer and adapter and inflates notDataView;
     * later calls only return the cached list.
     */
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(getLayoutManager());
            recyclerView.setHasFixedSize(true);
            getAdapter().setLoadMoreView(getLoadMoreView());
            recyclerView.setAdapter(getAdapter());

            // Inflated with the list's parent for layout params but not attached. The same view is
            // reused by every adapterEmpty call.
            notDataView = getLayoutInflater().inflate(R.layout.view_adapter_empty, (ViewGroup) recyclerView.getParent(), false);
        }
        return recyclerView;
    }

    /**
     * 加载更多的View 子类可重写
     */
    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewmeiyougengduo();
    }


    /**
     * Called many times, so it must return one adapter instance every time.
     */
    abstract protected BaseQuickAdapter getAdapter();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new WrapContentLinearLayoutManager(getContext());
    }

    /**
     * Stops the pull spinner and closes the dialog opened by showFreshingView.
     */
    protected void endFreshingView() {

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        dismissLoadingDialog();
    }


    @Override
    public abstract void onRefresh();

    @Override
    public void onLoadMoreRequested() {
        // Posting runs onLoadMore on a later turn of the UI thread instead of inside the adapter's
        // own callback.
        recyclerView.post(() -> {
                    onLoadMore();
                }
        );
    }


    protected void onLoadMore() {

    }




    /**
     * An empty button text keeps the layout's label, and a null listener selects the default
     * go-home action.
     */
    protected void adapterEmpty(int icon,  String message, boolean bShowGoHome) {
        adapterEmpty(icon,  message, "", bShowGoHome, null);

    }

    protected void adapterEmpty(int icon,  String message, String buttontext, boolean bShowGoHome, View.OnClickListener clickListener) {
        SimpleDraweeView imageView = notDataView.findViewById(R.id.simple_icon_drawwview);
        if (imageView != null) {
            // An icon of -1 hides the image. Any other value is loaded as a resource.
            if (icon == -1) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(imageView, icon);
            }
        }

        TextView emptyTextView = notDataView.findViewById(R.id.tv_empty);

        if (emptyTextView != null) {
            emptyTextView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyTextView, View.VISIBLE);
            // With an empty message the text from the previous call, or from the layout, stays.
            // For example, a message set to "A" and then called with "" still shows "A".
            if (!TextUtils.isEmpty(message)) {
                emptyTextView.setText(message);
            }
        }

        TextView goHomeView = notDataView.findViewById(R.id.tv_go_home);
        if (goHomeView != null) {
            if (bShowGoHome) {
                goHomeView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(goHomeView, View.VISIBLE);
                if (!TextUtils.isEmpty(buttontext)) {
                    goHomeView.setText(buttontext);
                }
                if (clickListener != null) {
                    goHomeView.setOnClickListener(clickListener);
                } else {
                    // The default action closes this screen (with its exit transition on API 21
                    // and later), opens main tab 0 and records an analytics event.
                    goHomeView.setOnClickListener((View v) -> {
                        VdsAgent.lambdaOnClick(v);
                        if (Build.VERSION.SDK_INT >= 21) {
                            finishAfterTransition();
                        } else
                            finish();
                        KsRouterHelper.mainTab(0);
                        AnalysisBehaviorPointRecoder.look_around();
                    });
                }

            } else {
                goHomeView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(goHomeView, View.GONE);
            }

        }

        // notDataView is shared, so a listener or text from an earlier call stays unless this call
        // replaces it.
        getAdapter().setEmptyView(notDataView);
    }

    /**
     * 加载网络异常View
     *
     * @param clickListener 重试回调
     */
    protected void adapterNetworkError(View.OnClickListener clickListener) {
        // Inflated once and cached. A null clickListener leaves any earlier retry listener in
        // place.
        if (viewNetworkError == null) {
            viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, (ViewGroup) recyclerView.getParent(), false);
        }
        SimpleDraweeView imageView = viewNetworkError.findViewById(R.id.simple_icon_drawwview);
        TextView emptyTextView = viewNetworkError.findViewById(R.id.tv_empty);
        if (emptyTextView != null) {
            emptyTextView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyTextView, View.VISIBLE);
        }
        TextView retryTextView = viewNetworkError.findViewById(R.id.tv_net_retry);
        if (retryTextView != null && clickListener != null) {
            retryTextView.setOnClickListener(clickListener);

        }
        BaseQuickAdapter mAdapter = getAdapter();
        if (mAdapter != null) {
            mAdapter.setEmptyView(viewNetworkError);
        }
    }


    /**
     * Replaces all rows. Load more is switched off around setNewData and is left enabled after
     * every refresh.
     */
    protected void adapterFresh(List<T> data) {
        getAdapter().setEnableLoadMore(false);
        getAdapter().setNewData(data);
        getAdapter().setEnableLoadMore(true);
    }


    protected void adapterLoadMore(List<T> data) {

        // Pull-to-refresh is disabled while the next page is appended and the footer is reset,
        // then enabled again.
        refreshLayout.setEnabled(false);
        getAdapter().addData(data);
        getAdapter().loadMoreComplete();
        refreshLayout.setEnabled(true);
    }

    /**
     * Only clears the footer's loading state. No rows change and load more is not ended.
     */
    protected void adapterLoadSystemError() {
        getAdapter().loadMoreComplete();
    }

    protected void adapterLoadError() {
    }

    /**
     * Replaces the footer. It takes effect for the rest of the adapter's life unless it is
     * replaced again.
     */
    protected void adapterLoadEmptyMoreView() {
        getAdapter().setLoadMoreView(new KSLoadMoreViewEmpty());
    }

    protected void adapterLoadComplete() {
        // Marks the list as having no more pages, so the adapter stops asking for load more.
        getAdapter().loadMoreEnd();
    }

    /**
     * 添加HeaderView
     */
    protected void addHeader() {
        // Runs only once per attach, guarded by bHeadered.
        if (getAdapter() != null && headervvv != null
                && !bHeadered) {
            getAdapter().addHeaderView(headervvv);
            bHeadered = true;
        }
    }

    /**
     * 移除HeaderView
     */
    protected void removeHeader() {
        if (getAdapter() != null && headervvv != null
                && bHeadered) {
            getAdapter().removeHeaderView(headervvv);
            bHeadered = false;
        }
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }
}
