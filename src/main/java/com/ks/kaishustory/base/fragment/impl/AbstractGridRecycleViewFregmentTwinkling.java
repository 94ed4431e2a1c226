/*
 * Base fragment that shows a paged list as a grid inside a TwinklingRefreshLayout and passes
 * pull-to-refresh and load-more to subclass hooks. initView must run first: it sets up the refresh
 * layout, then initRecyclerView builds the grid from getGridCount(), installs the adapter from
 * getAdapter() and inflates one shared empty-state view. A pull calls the subclass onRefresh() 100
 * ms later, and the adapter's load-more request is posted to the RecyclerView and ends up in
 * onLoadMore(). Subclasses report results through adapterFresh, adapterLoadMore,
 * adapterLoadComplete or an empty-page helper, and all of them act on the same ksAdapter.
 */
package com.ks.kaishustory.base.fragment.impl;

import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.ks_base.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public abstract class AbstractGridRecycleViewFregmentTwinkling<T> extends AbstractFatherFragment
        implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    protected TwinklingRefreshLayout refreshLayout;
    protected BaseQuickAdapter ksAdapter;
    protected boolean bCanloadMore = false;
    protected int page = -1;
    protected int page_size = 10;
    protected View notLoadingView = null;
    /**
     * Empty-state view inflated once in initRecyclerView and reused by both empty-page helpers, so
     * icon, text, button visibility, click listener and background left by one call stay in place
     * unless the next call overwrites them.
     */
    private View notDataView;

    /**
     * Optional list header supplied by a subclass; bHeadered records whether it is currently
     * attached, so addHeader and removeHeader never add or remove it twice.
     */
    protected View headerView;
    protected boolean bHeadered = false;

    public abstract void onRefresh();

    protected void onLoadMore() {

    }

    @Override
    protected void initView(View view) {
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(com.ks.ks_base.R.id.swipe_refresh_widget);
        // This local indicator is the refresh layout's pull-down header, separate from the
        // headerView field that addHeader attaches to the adapter.
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false); //禁止越界拖动
        refreshLayout.setEnableOverScroll(false); //关闭越界回弹功能
        refreshLayout.setEnableLoadmore(false);   //关闭上拉加载功能
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The subclass refresh runs 100 ms after the pull, not inside the listener
                // callback; endFreshingView() must later call finishRefreshing() to close the pull
                // header.
                new Handler().postDelayed(() -> AbstractGridRecycleViewFregmentTwinkling.this.onRefresh(),100);
            }
        });
        recyclerView = initRecyclerView(view);
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView initRecyclerView(View view) {
        // A null view falls back to the fragment's root view; getActivity() must also be non-null
        // for the inflate below.
        if (view == null) {
            view = getView();
        }
        recyclerView = (RecyclerView) view.findViewById(com.ks.ks_base.R.id.recycler_view);
        // Each row holds getGridCount() cells, e.g. a count of 3 lays items 0–2 in the first row
        // and 3–5 in the second.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), getGridCount());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // getAdapter() is read here and its result kept in ksAdapter, which the adapter* helpers
        // use from then on.
        ksAdapter = getAdapter();
        ksAdapter.setLoadMoreView(getLoadMoreView());

        recyclerView.setAdapter(ksAdapter);
        // Inflated against the RecyclerView's parent only for layout params and not attached; it
        // appears only once handed to setEmptyView.
        notDataView = getActivity().getLayoutInflater().inflate(com.ks.ks_base.R.layout.view_adapter_empty, (ViewGroup) recyclerView.getParent(), false);
        return recyclerView;
    }


    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewmeiyougengduo();
    }

    protected abstract BaseQuickAdapter getAdapter();

    protected abstract int getGridCount();

    /**
     * Call when a refresh ends, with or without data, to close the pull header and any dialog
     * opened by showFreshingView().
     */
    protected void endFreshingView() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }
    @Override
    public void onLoadMoreRequested() {
        // post() lets the adapter's current callback return before the subclass starts loading and
        // changing the data.
        recyclerView.post(this::onLoadMore);
    }

    protected void adapterLoadError() {
    }

    /**
     * 空数据页
     *
     * @param iconResId
     * @param emptyHint
     * @param goToMainTab
     */
    protected void adapterEmpty(int iconResId, String emptyHint, boolean bShowBtn, boolean goToMainTab) {
        // Both guards make this a no-op before initRecyclerView has run. iconResId -1 hides the
        // icon; an empty emptyHint keeps whatever text the shared view already shows, possibly
        // from an earlier call.
        if (notDataView == null) return;
        if (ksAdapter == null) return;
        SimpleDraweeView svIcon = notDataView.findViewById(R.id.simple_icon_drawwview);
        if (svIcon != null) {
            if (iconResId == -1) {
                svIcon.setVisibility(View.GONE);
            } else {
                svIcon.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(svIcon, iconResId);
            }
        }
        TextView textview = notDataView.findViewById(R.id.tv_empty);
        if (textview != null) {
            textview.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(emptyHint)) {
                textview.setText(emptyHint);
            }
        }
        TextView tv_go_home = notDataView.findViewById(R.id.tv_go_home);
        if (tv_go_home != null) {
            if (bShowBtn) {
                tv_go_home.setVisibility(View.VISIBLE);
                // The button finishes the host activity, then routes to main tab 1 when
                // goToMainTab is true and to tab 0 otherwise, and records a look-around event.
                tv_go_home.setOnClickListener(view -> {
                    getActivity().finish();
                    if (goToMainTab) {
                        KsRouterHelper.mainTab(1);
                    } else {
                        KsRouterHelper.mainTab(0);
                    }
                    AnalysisBehaviorPointRecoder.look_around();
                });
            } else {
                tv_go_home.setVisibility(View.GONE);
            }
        }

        ksAdapter.setEmptyView(notDataView);
    }

    /**
     * Replaces all items; load-more is switched off during setNewData and back on after it, so it
     * is enabled again after every refresh even if adapterLoadComplete() had ended it.
     */
    protected void adapterFresh(List<T> mlist) {
        if (ksAdapter == null) {
            return;
        }
        ksAdapter.setEnableLoadMore(false);
        ksAdapter.setNewData(mlist);
        ksAdapter.setEnableLoadMore(true);
    }

    /**
     * Tells the adapter that no pages remain; the next adapterFresh re-enables load-more.
     */
    protected void adapterLoadComplete() {
        ksAdapter.loadMoreEnd();
    }

    protected void adapterLoadMore(List<T> mlist) {
        // A null page returns before loadMoreComplete(), so the adapter is not told that this load
        // finished.
        if (mlist == null) return;
        // Pull-to-refresh is switched off while the page is appended and always switched back on
        // afterwards, even if it was off before this call.
        refreshLayout.setEnabled(false);
        ksAdapter.addData(mlist);
        ksAdapter.loadMoreComplete();
        refreshLayout.setEnabled(true);
    }

    protected void addHeader() {
        if (ksAdapter == null || headerView == null) return;
        if (!bHeadered) {
            ksAdapter.addHeaderView(headerView);
            bHeadered = true;
        }
    }

    protected void removeHeader() {
        if (ksAdapter == null || headerView == null) return;
        if (bHeadered) {
            ksAdapter.removeHeaderView(headerView);
            bHeadered = false;
        }
    }

    /**
     * 空数据页，可设置背景色和按钮点击事件
     *
     * @param iconResId
     * @param emptyHint
     * @param des
     * @param bShowBtn
     * @param bgColor
     * @param listener
     */
    protected void adapterEmptyChangeBgColor(int iconResId, String emptyHint,String des, boolean bShowBtn, int bgColor,
                                             View.OnClickListener listener) {
        // Unlike adapterEmpty, this checks only notDataView, relabels the button when des is
        // non-empty and uses listener when one is given; with a null listener the button finishes
        // the activity if still attached, opens main tab 0 and logs a look-around event.
        if (notDataView == null) return;
        SimpleDraweeView svIcon = notDataView.findViewById(R.id.simple_icon_drawwview);
        if (svIcon != null) {
            if (iconResId == -1) {
                svIcon.setVisibility(View.GONE);
            } else {
                svIcon.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(svIcon, iconResId);
            }
        }
        TextView textview = notDataView.findViewById(R.id.tv_empty);
        if (textview != null) {
            textview.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(emptyHint)) {
                textview.setText(emptyHint);
            }
        }

        TextView goHomeBtn = notDataView.findViewById(R.id.tv_go_home);
        if (goHomeBtn != null) {
            if (bShowBtn) {
                goHomeBtn.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(des)) {
                    goHomeBtn.setText(des);
                }
                if (listener != null) {
                    goHomeBtn.setOnClickListener(listener);
                } else {
                    goHomeBtn.setOnClickListener(view -> {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        KsRouterHelper.mainTab(0);
                        //各种看看
                        AnalysisBehaviorPointRecoder.look_around();
                    });
                }
            } else {
                goHomeBtn.setVisibility(View.GONE);
            }
        }

        // The colour stays on the shared empty view, so a later adapterEmpty call, which never
        // resets it, shows it too.
        notDataView.setBackgroundColor(bgColor);
        getAdapter().setEmptyView(notDataView);
    }
}
