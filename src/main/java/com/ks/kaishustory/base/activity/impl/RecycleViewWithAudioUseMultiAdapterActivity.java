/*
 * Sets up a pull-down refresh layout and a RecyclerView for a list screen whose adapter comes from
 * a subclass. A pull gesture runs the abstract onRefresh after a 100 ms delay, and the adapter's
 * load-more requests are routed to onLoadMore. Subclasses pass results back through adapterFresh,
 * adapterLoadMore and adapterLoadComplete, and call endFreshingView to stop the spinner.
 * getAdapter is called on each of these operations, so it must keep returning the adapter that was
 * bound at start-up.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ks_base.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public abstract class RecycleViewWithAudioUseMultiAdapterActivity<T>
        extends BaseCommonAudioColumnActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    protected RecyclerView mRecycleView;
    private View viewNetworkError;

    protected TwinklingRefreshLayout mRefreshLayout;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        initRecyclerView();
    }
    private void initRecyclerView(){
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        mRefreshLayout.setHeaderView(headerView);
        mRefreshLayout.setOverScrollRefreshShow(false);
        mRefreshLayout.setEnableOverScroll(false);
        // Only the pull-down header is active; paging at the bottom is driven by the adapter's
        // load-more view instead.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The subclass refresh runs 100 ms after the gesture on a new main-thread Handler;
                // the header keeps spinning until endFreshingView calls finishRefreshing.
                new Handler().postDelayed(() -> RecycleViewWithAudioUseMultiAdapterActivity.this.onRefresh(), 100);
            }
        });
        initRecycleView();
    }

    public abstract void onRefresh();

    private void initRecycleView(){
        mRecycleView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // A subclass that keeps the default null layout manager gets a vertical
        // WrapContentLinearLayoutManager.
        if(layoutManager == null){
            layoutManager = new WrapContentLinearLayoutManager(getContext());
        }

        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setHasFixedSize(true);
        BaseQuickAdapter baseQuickAdapter = getAdapter();
        // The load-more view is set on the adapter before the adapter is attached to the list.
        baseQuickAdapter.setLoadMoreView(getLoadMoreView());
        mRecycleView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.bindToRecyclerView(mRecycleView);
    }

    protected RecyclerView.LayoutManager getLayoutManager(){
        return null;
    }

    protected abstract BaseQuickAdapter getAdapter();

    public LoadMoreView getLoadMoreView(){
        return new KSLoadMoreViewmeiyougengduo();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting to the RecyclerView runs onLoadMore on a later pass rather than inside the
        // adapter's own callback.
        mRecycleView.post(() -> onLoadMore());
    }

    /**
     * Does nothing by default, so paging happens only in subclasses that override this.
     */
    protected void onLoadMore(){};

    protected void adapterNetworkError(View.OnClickListener onClickListener){
        if(viewNetworkError == null){
            // The error view is inflated once and then reused; the list's parent is passed only
            // for layout params, and attachToRoot is false.
            viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error,(ViewGroup) mRecycleView.getParent(),false);
        }
        SimpleDraweeView ivIcon = viewNetworkError.findViewById(R.id.simple_icon_drawwview);
        TextView tvEmpty = viewNetworkError.findViewById(R.id.tv_empty);
        if (tvEmpty != null) {
            tvEmpty.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvEmpty, View.VISIBLE);
        }
        TextView textView = viewNetworkError.findViewById(R.id.tv_net_retry);
        // The retry listener is set only when both the retry text and a listener exist, so a null
        // listener leaves any earlier one in place.
        if(textView != null && onClickListener != null){
            textView.setOnClickListener(onClickListener);
        }
        getAdapter().setEmptyView(viewNetworkError);
    }

    protected void endFreshingView() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

    protected void adapterFresh(List<T> datas){
        // Load-more is off while the list is replaced and is turned back on afterwards.
        getAdapter().setEnableLoadMore(false);
        getAdapter().setNewData(datas);
        getAdapter().setEnableLoadMore(true);
    }

    protected void adapterLoadMore(List<T> datas){

        mRecycleView.setEnabled(false);
        // The list is disabled while the page is appended and re-enabled once the adapter has
        // marked the load complete.
        getAdapter().addData(datas);
        getAdapter().loadMoreComplete();
        mRecycleView.setEnabled(true);
    }

    protected void adapterLoadComplete(){
        // Marks that no more pages exist, so the load-more view shows its end state.
        getAdapter().loadMoreEnd();
    }

    protected RecyclerView getRecyclerView(){
        return mRecycleView;
    }
}
