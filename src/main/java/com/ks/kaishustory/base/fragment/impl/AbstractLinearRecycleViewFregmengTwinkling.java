/*
 * Base fragment for a vertical list inside a TwinklingRefreshLayout with pull-to-refresh,
 * load-more paging and several empty, download and network-error pages. initView sets up the
 * refresh layout, then initRecyclerView creates the layout manager (reversed if isReverseLayout()
 * says so), installs the adapter from createAdapter() and inflates a shared empty view. A pull
 * calls onRefresh() 100 ms later and a load-more request is posted to onLoadMore(); subclasses
 * answer through adapterFresh, homeAdapterFresh, adapterLoadMore and adapterLoadComplete. The
 * empty-page helpers fill a layout and pass it to ksAdapter.setEmptyView, and each one leaves the
 * adapter untouched while ksAdapter is null.
 */
package com.ks.kaishustory.base.fragment.impl;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ks_base.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

/**
 * onRefresh() comes from SwipeRefreshLayout.OnRefreshListener and is left to subclasses; in this
 * class only the TwinklingRefreshLayout listener set in initView calls it.
 */
public abstract class AbstractLinearRecycleViewFregmengTwinkling<T> extends AbstractFatherFragment
        implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    protected RecyclerView recyclerView;
    protected TwinklingRefreshLayout refreshLayout;
    protected BaseQuickAdapter ksAdapter;
    protected boolean bCanloadMore = false;
    protected int page = -1;
    protected int page_size = 10;
    protected View notLoadingView = null;
    /**
     * Shared empty view inflated once by initRecyclerView; adapterEmptyWithoutBtn and both
     * adapterEmpty overloads mutate it, so text, visibility, listener and background carry over
     * between calls unless overwritten.
     */
    private View notDataView;

    protected View headerView;
    protected boolean bHeadered = false;
    /**
     * Network-error page, inflated on the first adapterNetworkError call and kept for later ones.
     */
    private View viewNetworkError;

    protected void onLoadMore() {

    }


    @Override
    protected void initView(View view) {
        // A null root skips all setup, leaving refreshLayout, recyclerView and ksAdapter null, so
        // the helpers that check ksAdapter do nothing.
        if (view == null) return;
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false); //禁止越界拖动
         refreshLayout.setEnableOverScroll(false); //关闭越界回弹功能
          refreshLayout.setEnableLoadmore(false);   //关闭上拉加载功能
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The refresh is deferred by 100 ms; endFreshingView() has to be called afterwards
                // to close the pull header.
                new Handler().postDelayed(() -> AbstractLinearRecycleViewFregmengTwinkling.this.onRefresh(),100);
            }
        });
        recyclerView = initRecyclerView(view);
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView initRecyclerView(View view) {
        if (view == null) {
            view = getView();
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        // Both flags together put item 0 at the bottom edge and stack later items above it.
        if(isReverseLayout()){
            linearLayoutManager.setStackFromEnd(true);
            linearLayoutManager.setReverseLayout(true);
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // createAdapter() runs on every initRecyclerView call, so a second call replaces ksAdapter
        // and the shared empty view.
        ksAdapter = createAdapter();
        ksAdapter.setLoadMoreView(getLoadMoreView());
        recyclerView.setAdapter(ksAdapter);
        // Inflated against the list's parent only for layout params and not attached until passed
        // to setEmptyView.
        notDataView = getActivity().getLayoutInflater().inflate(com.ks.ks_base.R.layout.view_adapter_empty, (ViewGroup) recyclerView.getParent(), false);
        return recyclerView;
    }

    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewmeiyougengduo();
    }

    protected abstract BaseQuickAdapter createAdapter();


    protected void endFreshingView() {//使TwinklingRefreshLayout停止刷新。
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        // The loading dialog is dismissed even when refreshLayout is null.
        dismissLoadingDialog();
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }

    @Override
    public void onLoadMoreRequested() {
        // post() lets the adapter's callback return before the subclass starts loading and
        // changing the data.
        recyclerView.post(this::onLoadMore);
    }

    /********************
     * 不带按钮的空数据页
     *
     * @param iconResId
     * @param emptyHint
     * @param bgColor
     */
    protected void adapterEmptyWithoutBtn(int iconResId, String emptyHint, int bgColor) {
        // The background colour stays on the shared empty view, and the other helpers that reuse
        // it never reset it.
        if (notDataView == null) return;
        if (ksAdapter == null) return;
        notDataView.setBackgroundColor(bgColor);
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
        // Only hides the button; a click listener set by an earlier call stays attached.
        if (goHomeBtn != null) goHomeBtn.setVisibility(View.GONE);

        ksAdapter.setEmptyView(notDataView);
    }

    /********************
     * 下载页面的空数据页
     *
     * @param iconResId
     * @param emptyHint
     * @param desc
     */
    protected void adapterEmptyByDownload(int iconResId, String emptyHint, String desc) {
        if (getActivity() == null) return;
        View downLoadNotDataView = null;
        // A new layout is inflated on each call, so nothing from earlier empty pages carries over;
        // recyclerView must already exist because its parent supplies the layout params.
        downLoadNotDataView = getActivity().getLayoutInflater().inflate(com.ks.ks_base.R.layout.view_adapter_empty_download,
                (ViewGroup) recyclerView.getParent(), false);
        if (downLoadNotDataView == null) return;
        if (ksAdapter == null) return;
        SimpleDraweeView svIcon = downLoadNotDataView.findViewById(R.id.simple_icon_drawwview);
        if (svIcon != null) {
            if (iconResId == -1) {
                svIcon.setVisibility(View.GONE);
            } else {
                svIcon.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(svIcon, iconResId);
            }
        }
        TextView textview = downLoadNotDataView.findViewById(R.id.tv_empty);
        if (textview != null) {
            textview.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(emptyHint)) {
                textview.setText(emptyHint);
            }
        }

        TextView descird = downLoadNotDataView.findViewById(R.id.tv_des);
        if (descird != null) {
            descird.setVisibility(View.VISIBLE);
            // An empty desc keeps the layout's own description text.
            if (!TextUtils.isEmpty(desc)) {
                descird.setText(desc);
            }
        }

        ksAdapter.setEmptyView(downLoadNotDataView);
    }


    /********************
     * 不带TabLayout的空数据页
     *
     * @param iconResId
     * @param emptyHint
     * @param bShowBtn
     * @param goToMainTab
     */
    protected void adapterEmptyWithoutTabLayout(int iconResId, String emptyHint,
                                                boolean bShowBtn, boolean goToMainTab) {
        if (getActivity() == null) return;
        View downLoadNotDataView = null;
        // Inflates a new layout on each call, like adapterEmptyByDownload; the button finishes the
        // activity, opens main tab 1 when goToMainTab is set or tab 0 otherwise, and logs a
        // look-around event.
        downLoadNotDataView = getActivity().getLayoutInflater().inflate(R.layout.view_adapter_empty_without_tablayout,
                (ViewGroup) recyclerView.getParent(), false);
        if (downLoadNotDataView == null) return;
        if (ksAdapter == null) return;
        SimpleDraweeView svIcon = downLoadNotDataView.findViewById(R.id.simple_icon_drawwview);
        if (svIcon != null) {
            if (iconResId == -1) {
                svIcon.setVisibility(View.GONE);
            } else {
                svIcon.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(svIcon, iconResId);
            }
        }
        TextView textview = downLoadNotDataView.findViewById(R.id.tv_empty);
        if (textview != null) {
            textview.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(emptyHint)) {
                textview.setText(emptyHint);
            }
        }
        TextView tv_go_home = downLoadNotDataView.findViewById(R.id.tv_go_home);
        if (tv_go_home != null) {
            if (bShowBtn) {
                tv_go_home.setVisibility(View.VISIBLE);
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

        ksAdapter.setEmptyView(downLoadNotDataView);
    }


    /********************
     * 全专辑空白页
     *
     * @param iconResId
     * @param emptyHint
     * @param bShowBtn
     * @param goToMainTab
     * @param isAllspecial
     */
    protected void adapterEmpty(int iconResId, String emptyHint, boolean bShowBtn, boolean goToMainTab, boolean isAllspecial) {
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
                tv_go_home.setOnClickListener(view -> {
                    // isAllspecial takes precedence over goToMainTab: it opens allSpecial(false)
                    // without finishing the activity or logging; otherwise the activity finishes
                    // and routes to main tab 1 or to mainTabSubChannel(-1).
                    if (isAllspecial) {
                        KsRouterHelper.allSpecial(false);
                    } else {
                        getActivity().finish();
                        if (goToMainTab) {
                            KsRouterHelper.mainTab(1);
                        } else {
                            KsRouterHelper.mainTabSubChannel(-1);
                        }
                        AnalysisBehaviorPointRecoder.look_around();
                    }
                });
            } else {
                tv_go_home.setVisibility(View.GONE);
            }
        }

        ksAdapter.setEmptyView(notDataView);
    }


    /********************
     * 空数据页，按钮跳转到电台
     *
     * @param context
     * @param btnHint
     * @param iconResId
     * @param emptyHint
     */
    protected void adapterEmpty(Context context, String btnHint, int iconResId, String emptyHint) {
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

        if (!TextUtils.isEmpty(btnHint)) {
            tv_go_home.setText(btnHint);
        }

        if (tv_go_home != null) {

            // The button is always shown here and opens broadcastStationFromTime(); btnHint
            // replaces its label only when non-empty.
            tv_go_home.setVisibility(View.VISIBLE);
            tv_go_home.setOnClickListener(view -> {
                KsRouterHelper.broadcastStationFromTime();
            });
        }

        ksAdapter.setEmptyView(notDataView);
    }


    /********************
     * 网路错误
     *
     * @param listener
     */
    protected void adapterNetworkError(View.OnClickListener listener) {
        // The error view is inflated once and cached; if inflation throws, the stack trace is
        // printed and the current empty view is left as it was.
        if (viewNetworkError == null) {
            try {
                viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, (ViewGroup) recyclerView.getParent(), false);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        //网络图片
        SimpleDraweeView svIcon = viewNetworkError.findViewById(R.id.simple_icon_drawwview);

        //网络错误
        TextView textview = viewNetworkError.findViewById(R.id.tv_empty);
        if (textview != null) {
            textview.setVisibility(View.VISIBLE);
        }

        //重试
        TextView tv_net_retry = viewNetworkError.findViewById(R.id.tv_net_retry);
        if (tv_net_retry != null) {
            // A null listener keeps whatever retry listener an earlier call put on the cached
            // view.
            if (listener != null) {
                tv_net_retry.setOnClickListener(listener);
            }
        }

        if (ksAdapter != null) {
            ksAdapter.setEmptyView(viewNetworkError);
        }
    }

    protected void adapterFresh(List<T> mlist) {
        if (ksAdapter == null) {
            return;
        }
        // Load-more is off while setNewData replaces the items and on again afterwards, so every
        // refresh reopens paging even after adapterLoadComplete().
        ksAdapter.setEnableLoadMore(false);
        ksAdapter.setNewData(mlist);
        ksAdapter.setEnableLoadMore(true);
    }

    /****
     * 首页刷新数据，并结束加载更多
     *
     * @param list
     */
    protected void homeAdapterFresh(List<T> list) {
        // Replaces the items like adapterFresh, then ends paging at once with loadMoreEnd(true),
        // so the home list is treated as a single complete page.
        if (ksAdapter == null) return;
        ksAdapter.setEnableLoadMore(false);
        ksAdapter.setNewData(list);
        ksAdapter.setEnableLoadMore(true);
        adapterLoadComplete(true);
    }


    /**
     * Ends paging with loadMoreEnd(false); homeAdapterFresh passes true instead.
     */
    protected void adapterLoadComplete() {
        adapterLoadComplete(false);
    }


    protected void adapterLoadComplete(boolean loadAll) {
        if (ksAdapter == null) return;
        ksAdapter.loadMoreEnd(loadAll);
    }

    protected void adapterLoadMore(List<T> mlist) {
        if (ksAdapter == null) return;
        // Pull-to-refresh is switched off while the page is appended and always switched back on
        // afterwards, even if it was off before this call.
        refreshLayout.setEnabled(false);
        ksAdapter.addData(mlist);
        ksAdapter.loadMoreComplete();
        refreshLayout.setEnabled(true);
    }


    protected void adapterLoadError() {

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
     * Subclasses return true for a bottom-anchored reversed list; the value is read only in
     * initRecyclerView, so a changed answer takes effect only when that runs again.
     */
    protected boolean isReverseLayout(){
        return false;
    }
}
