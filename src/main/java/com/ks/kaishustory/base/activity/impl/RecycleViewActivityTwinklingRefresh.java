/*
 * An abstract list screen that puts a pull-to-refresh layout around a RecyclerView fed by an
 * adapter the subclass supplies, plus helpers for paging and for empty or error states. initView
 * sets up the refresh header and builds the list through getRecyclerView. A pull gesture calls the
 * subclass onRefresh after a short delay. The adapter's load-more callback reaches onLoadMore
 * through onLoadMoreRequested. Subclasses report results with adapterFresh, adapterLoadMore or
 * adapterLoadComplete, and finish with endFreshingView. Several helpers read the recyclerView
 * field directly, so they need initView to have run first.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.KSLoadMoreViewEmpty;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ks_base.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public abstract class RecycleViewActivityTwinklingRefresh<T> extends KSAbstractActivityBottomBar implements
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 刷新Layout
     */
    protected TwinklingRefreshLayout refreshLayout;
    /**
     * Recycview
     */
    private RecyclerView recyclerView;
    /**
     * View that addHeader attaches as the list header; while it is null, addHeader and
     * removeHeader do nothing.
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
     * Tracks whether headervvv is currently attached, so addHeader never adds it twice and
     * removeHeader never removes it when absent.
     */
    protected boolean bHeadered = false;


    @Override
    protected void initView(Bundle savedInstanceState) {

        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        if (refreshLayout != null) {
            // Gives the pull gesture its own header view in place of the layout's default.
            final TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
            refreshLayout.setHeaderView(headerView);
            refreshLayout.setOverScrollRefreshShow(false);
            refreshLayout.setEnableOverScroll(false);
            // Over-scroll and the layout's own load-more are switched off; paging comes only from
            // the adapter's RequestLoadMoreListener callback.
            refreshLayout.setEnableLoadmore(false);

            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                    // Runs the subclass refresh 100 ms later on the calling thread's looper. The
                    // layout stays in its refreshing state until endFreshingView calls
                    // finishRefreshing.
                    new Handler().postDelayed(() -> {
                        RecycleViewActivityTwinklingRefresh.this.onRefresh();
                    }, 100);
                }
            });
        }
        // Builds the list here so that recyclerView and notDataView exist before any helper below
        // reads them.
        getRecyclerView();

    }

    /**
     * Builds the list on the first call and returns the cached view after that. The layout must
     * contain R.id.recycler_view, or setLayoutManager throws. getAdapter is called twice, so it
     * must return the same instance each time; otherwise the load-more view would sit on a
     * different adapter than the one attached.
     */
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(getLayoutManager());
            recyclerView.setHasFixedSize(true);
            // The footer is set before the adapter is attached to the list.
            getAdapter().setLoadMoreView(getLoadMoreView());
            recyclerView.setAdapter(getAdapter());

            // Inflated with the list's parent only to get layout params and not attached to it.
            // This one view is reused and changed by adapterEmpty and adapterEmptyChangeBgColor,
            // so values they set carry over to later calls.
            notDataView = getLayoutInflater().inflate(R.layout.view_adapter_empty, (ViewGroup) recyclerView.getParent(), false);
        }
        return recyclerView;
    }

    /**
     * 加载更多的View 子类可重写
     */
    public LoadMoreView getLoadMoreView() {
        // Default footer; a subclass override is read once, in getRecyclerView.
        return new KSLoadMoreViewmeiyougengduo();
    }


    abstract protected BaseQuickAdapter getAdapter();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new WrapContentLinearLayoutManager(getContext());
    }

    /**
     * Ends both the pull animation and the dialog from showFreshingView; call it when a refresh or
     * page load finishes, and it still works when the screen has no refresh layout.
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
        // Posting lets the adapter's callback return before the next page is requested. The field
        // is read directly, so getRecyclerView must have run.
        recyclerView.post(() -> {
                    onLoadMore();
                }
        );
    }


    /**
     * No-op hook; a subclass overrides it to fetch the next page and then call adapterLoadMore or
     * adapterLoadComplete.
     */
    protected void onLoadMore() {

    }


    /**
     * 加载网络异常View
     *
     * @param clickListener 重试回调
     */
    protected void adapterNetworkError(View.OnClickListener clickListener) {
        // Inflated once and then reused. A later call with a null listener keeps the retry
        // listener from an earlier call.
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
     * Passes empty button text, so the layout's own label is kept, and a null listener, so the
     * default go-home action is used.
     */
    protected void adapterEmpty(int icon, String message, boolean bShowGoHome) {
        adapterEmpty(icon, message, "", bShowGoHome, null);

    }

    protected void adapterEmpty(int icon, String message, String buttontext, boolean bShowGoHome, View.OnClickListener clickListener) {

        // notDataView is null until getRecyclerView has run; before that, the call does nothing.
        if (notDataView == null) {
            return;
        }

        SimpleDraweeView imageView = notDataView.findViewById(R.id.simple_icon_drawwview);
        if (imageView != null) {
            // -1 hides the image; any other value is bound as a drawable resource id.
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
            // An empty or null message keeps whatever text the shared view already shows,
            // including text from an earlier call.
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
                    // Default action closes this screen, with a transition on API 21 and above,
                    // opens main tab 0 and records an analytics event.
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

        // The adapter shows this view only when it has no data.
        getAdapter().setEmptyView(notDataView);
    }

    /**
     * 空列表页中添加返回首页按钮,背景自定义颜色
     *
     * @param backgroundColor 空列表页背景颜色
     */
    protected void adapterEmptyChangeBgColor(int icon, String message, String buttontext, boolean bShowGoHome, int backgroundColor, View.OnClickListener clickListener) {

        if (notDataView == null) {
            return;
        }

        SimpleDraweeView imageView = notDataView.findViewById(R.id.simple_icon_drawwview);
        if (imageView != null) {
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
        notDataView.setBackgroundColor(backgroundColor);

        getAdapter().setEmptyView(notDataView);
    }

    /**
     * Inflates a new view on each call, so nothing carries over from earlier calls. The button
     * keeps the layout's label because no text parameter exists.
     */
    protected void adapterEmptyWithoutTabLayout(int icon, String message, boolean bShowGoHome, View.OnClickListener clickListener) {

        if (getLayoutInflater() == null) {
            return;
        }
        // Reads the recyclerView field directly, so getRecyclerView must have run first.
        View emptyView = getLayoutInflater().inflate(R.layout.view_adapter_empty_without_tablayout, (ViewGroup) recyclerView.getParent(), false);

        if (emptyView == null) {
            return;
        }

        if (getAdapter() == null) {
            return;
        }

        SimpleDraweeView imageView = emptyView.findViewById(R.id.simple_icon_drawwview);
        if (imageView != null) {
            if (icon == -1) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(imageView, icon);
            }
        }

        TextView emptyTextView = emptyView.findViewById(R.id.tv_empty);
        if (emptyTextView != null) {
            emptyTextView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyTextView, View.VISIBLE);
            if (!TextUtils.isEmpty(message)) {
                emptyTextView.setText(message);
            }
        }

        TextView goHomeView = emptyView.findViewById(R.id.tv_go_home);
        if (goHomeView != null) {
            if (bShowGoHome) {
                goHomeView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(goHomeView, View.VISIBLE);
                if (clickListener != null) {
                    goHomeView.setOnClickListener(clickListener);
                } else {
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

        getAdapter().setEmptyView(emptyView);
    }

    /**
     * 带头部时的空列表页, 可按需减去50dp高度
     *
     * @param height           空列表页高度
     * @param needAdjustHeight 是否减去50dp
     */
    protected void adapterEmptyWithHeader(int icon, String message, String buttomMsg, int height, boolean needAdjustHeight, View.OnClickListener listener) {
        if (getLayoutInflater() == null) return;
        View emptyView = getLayoutInflater().inflate(R.layout.view_adapter_empty_with_header, (ViewGroup) recyclerView.getParent(), false);

        if (emptyView == null) {
            return;
        }

        if (getAdapter() == null) {
            return;
        }

        // RelativeLayout params are used whatever the parent type, with full width and the
        // computed height.
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, needAdjustHeight ? height - ScreenUtil.dp2px(50) : height);
        emptyView.setLayoutParams(layoutParams);

        SimpleDraweeView imageView = emptyView.findViewById(R.id.simple_icon_drawwview);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            FrescoUtils.bindFrescoFromResource(imageView, icon);
        }

        TextView emptyTextView = emptyView.findViewById(R.id.tv_empty);
        if (emptyTextView != null) {
            emptyTextView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyTextView, View.VISIBLE);
            if (!TextUtils.isEmpty(message)) {
                emptyTextView.setText(message);
            } else {
                emptyTextView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(emptyTextView, View.GONE);
            }
        }

        TextView goHomeView = (TextView) emptyView.findViewById(R.id.tv_go_home);
        if (goHomeView != null) {
            goHomeView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(goHomeView, View.VISIBLE);
            if (!TextUtils.isEmpty(buttomMsg)) {
                goHomeView.setText(buttomMsg);
            } else {
                goHomeView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(goHomeView, View.GONE);
            }
            if (listener != null)
                goHomeView.setOnClickListener(listener);
        }

        getAdapter().setEmptyView(emptyView);
    }

    /**
     * Replaces all rows with data. Load-more is off during the swap and always turned back on
     * afterwards, so each refresh re-enables paging.
     */
    protected void adapterFresh(List<T> data) {
        getAdapter().setEnableLoadMore(false);
        getAdapter().setNewData(data);
        getAdapter().setEnableLoadMore(true);
    }


    protected void adapterLoadMore(List<T> data) {

        // refreshLayout may be null, in which case it is skipped. It is disabled only while the page
        // is appended.
        if (refreshLayout != null) {
            // Stops a pull-to-refresh from starting while the page is appended.
            refreshLayout.setEnabled(false);
        }
        getAdapter().addData(data);
        // Tells the adapter this page is done so it can request the next one when the user reaches
        // the footer again.
        getAdapter().loadMoreComplete();
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * No-op hook left for subclasses.
     */
    protected void adapterLoadError() {
    }

    /**
     * Swaps the footer; the new view stays for every later page until setLoadMoreView is called
     * again.
     */
    protected void adapterLoadEmptyMoreView() {
        getAdapter().setLoadMoreView(new KSLoadMoreViewEmpty());
    }

    protected void adapterLoadComplete() {
        // Marks the last page; call it in place of adapterLoadMore when no more data exists.
        getAdapter().loadMoreEnd();
    }

    /**
     * 添加HeaderView
     */
    protected void addHeader() {
        // Repeated calls add the header only once, and only after headervvv has been set.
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

    /**
     * Pairs with endFreshingView, which dismisses this dialog.
     */
    protected void showFreshingView() {
        showLoadingDialog();
    }

}
