/*
 * Fragment base that wires a pull-to-refresh layout around a RecyclerView driven by a
 * BaseQuickAdapter, for lists of T. initView finds the refresh layout and installs the custom
 * refresh header with overscroll and pull-up loading switched off. It then builds the list through
 * initRecyclerView, which asks the subclass for its adapter through createAdapter. A pull forwards
 * to the fragment's onRefresh after a short delay, and adapter load-more requests forward to
 * onLoadMore. Subclasses report results back through adapterFresh, adapterLoadMore,
 * adapterLoadComplete and the empty or network-error helpers, all of which act on the shared
 * ksAdapter.
 */
package com.ks.kaishustory.base;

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
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.robot.dbhome.DibblingHomeActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.RobotTwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public abstract class RobotAbstractLinearRecycleViewFregmengTwinkling<T> extends RobotAbstractFatherFragment implements BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener {


    /**
     * Found in initView under R.id.swipe_refresh_widget; endFreshingView and adapterLoadMore act
     * on it.
     */
    protected TwinklingRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * Created by createAdapter on each initRecyclerView call; every adapter helper below returns
     * early while it is null.
     */
    protected BaseQuickAdapter ksAdapter;

    /**
     * Inflated in initRecyclerView and reused by both adapterEmpty variants, which only restyle it
     * before installing it as the adapter's empty view.
     */
    private View notDataView;//无数据显示

    protected boolean bCanloadMore = false;
    protected int page = -1;
    protected int page_size = 10;

    protected View notLoadingView = null;
    protected View headerView;//头部HeaderView
    /**
     * Tracks whether headerView is currently attached, so addHeader and removeHeader each act at
     * most once in a row.
     */
    protected boolean bHeadered = false;

    @Override
    protected void initView(View rootView) {
        if(rootView == null){
            return;
        }
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        // This local refresh header is distinct from the headerView field, which is a list header
        // added through addHeader.
        RobotTwinkingFreshLayout headerView = new RobotTwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        // Only pull-down refresh stays enabled; paging is left to the adapter's load-more instead
        // of the layout's pull-up.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The call is posted 100 ms later on a new Handler for the calling thread's
                // looper, and it goes to the fragment's own onRefresh rather than this listener
                // method.
                new Handler().postDelayed(() -> RobotAbstractLinearRecycleViewFregmengTwinkling.this.onRefresh(),100);
            }
        });
        recyclerView = initRecyclerView(rootView);
    }

    protected RecyclerView getRecyclerView(){
        return recyclerView;
    }

    protected abstract BaseQuickAdapter createAdapter();

    public RecyclerView initRecyclerView(View root) {
        // With a null root the fragment's current view is searched instead, so a null root is only
        // usable once the fragment has a view.
        recyclerView = (root == null ? getView() :root).findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        // Reverse layout both reverses item order and stacks from the end, so the first item sits
        // at the bottom and the list fills upward.
        if (isReverseLayout()) {
            layoutManager.setStackFromEnd(true);
            layoutManager.setReverseLayout(true);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        ksAdapter = createAdapter();
        ksAdapter.setLoadMoreView(getLoadMoreView());
        recyclerView.setAdapter(ksAdapter);
        //EmptyView的显示
        notDataView = getActivity().getLayoutInflater().inflate(R.layout.robot_view_adapter_empty, (ViewGroup) recyclerView.getParent(), false);

        return recyclerView;
    }

    public LoadMoreView getLoadMoreView(){
        return new KSLoadMoreViewmeiyougengduo();
    }

    protected boolean isReverseLayout() {
        return false;
    }

    /**
     * Closes both refresh indicators: the pull header and the loading dialog that showFreshingView
     * opens.
     */
    protected void endFreshingView(){
        if (refreshLayout != null){
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

    protected void showFreshingView(){
        showLoadingDialog();
    }

    protected void onLoadMore(){}


    @Override
    public void onLoadMoreRequested() {
        // Posting defers onLoadMore until after the adapter's callback returns, so data changes it
        // makes are not applied while the RecyclerView is still scrolling or laying out.
        recyclerView.post(() -> onLoadMore());
    }

    protected void adapterLoadError() {
    }


    /********************************Adapter副文本ui修改**************************************/


    protected void adapterEmptyWithoutBtn(int drawId, String title, int color){
        // Like adapterEmpty with the button hidden, but it also paints the empty view's background
        // with color; that colour stays on the shared view for later adapterEmpty calls, which
        // never reset it.
        if(notDataView == null){
            return;
        }
        if(ksAdapter == null){
            return;
        }

        notDataView.setBackgroundColor(color);

        SimpleDraweeView simple_icon_drawwview = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
        if(simple_icon_drawwview != null) {
            if (drawId == -1) {
                simple_icon_drawwview.setVisibility(View.GONE);
            } else {
                simple_icon_drawwview.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(simple_icon_drawwview, drawId);
            }
        }
        TextView tv_empty = (TextView) notDataView.findViewById(R.id.tv_empty);
        if(tv_empty != null) {
            tv_empty.setVisibility(View.VISIBLE);
            // Each visibility change is also reported to VdsAgent right after it is made.
            VdsAgent.onSetViewVisibility(tv_empty, View.VISIBLE);
            if(!TextUtils.isEmpty(title)) {
                tv_empty.setText(title);
            }
        }
        TextView tv_go_home = (TextView) notDataView.findViewById(R.id.tv_go_home);
        if(tv_go_home != null){
            tv_go_home.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_go_home, View.GONE);
        }

        //没有数据时候显示view
        ksAdapter.setEmptyView(notDataView);
    }


    /**
     * A drawId of -1 hides the icon and an empty title keeps the current text. With bShowButton
     * true the button opens DibblingHomeActivity, and false hides it. For example,
     * adapterEmpty(-1, "", false) hides both icon and button and leaves the text as it was.
     */
    protected void adapterEmpty(int drawId, String title, boolean bShowButton){
        if(notDataView == null){
            return;
        }
        if(ksAdapter == null){
            return;
        }
        SimpleDraweeView simple_icon_drawwview = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
        if(simple_icon_drawwview != null) {
            if (drawId == -1) {
                simple_icon_drawwview.setVisibility(View.GONE);
            } else {
                simple_icon_drawwview.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(simple_icon_drawwview, drawId);
            }
        }
        TextView tv_empty = (TextView) notDataView.findViewById(R.id.tv_empty);
        if(tv_empty != null){
            tv_empty.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_empty, View.VISIBLE);
            if(!TextUtils.isEmpty(title)) {
                tv_empty.setText(title);
            }
        }
        TextView tv_go_home = (TextView) notDataView.findViewById(R.id.tv_go_home);
        if(tv_go_home != null){
            if(bShowButton){
                tv_go_home.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_go_home, View.VISIBLE);
                tv_go_home.setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    DibblingHomeActivity.startActivity(getContext());
                });
            }else {
                tv_go_home.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_go_home, View.GONE);
            }
        }

        //没有数据时候显示view
        ksAdapter.setEmptyView(notDataView);
    }

    //网络异常页面
    private View viewNetworkError;
    protected void adapterNetworkError(View.OnClickListener clickListener){
        // The error view is inflated on first use and cached. If inflation throws, the trace is
        // printed and nothing is shown, and the next call tries again.
        if(viewNetworkError == null) {
            try {
                viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, (ViewGroup) recyclerView.getParent(), false);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        SimpleDraweeView simple_icon_drawwview = (SimpleDraweeView) viewNetworkError.findViewById(R.id.simple_icon_drawwview);
        TextView tv_empty = (TextView) viewNetworkError.findViewById(R.id.tv_empty);
        if(tv_empty != null) {
            tv_empty.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_empty, View.VISIBLE);
        }
        TextView tv_net_retry = (TextView) viewNetworkError.findViewById(R.id.tv_net_retry);
        if(tv_net_retry != null) {
            // A null listener leaves whatever listener a previous call attached to the retry
            // button.
            if(clickListener != null){
                tv_net_retry.setOnClickListener(clickListener);
            }
        }
        if(ksAdapter != null){
            ksAdapter.setEmptyView(viewNetworkError);
        }
    }


    /********************************Adapter刷新ui修改**************************************/

    //更新RecylceView，当有数据返回的时候
    protected void adapterFresh(List<T> pojoList) {
        if(ksAdapter == null){
            return;
        }
        // Load-more is turned off for the replacement and back on afterwards, so each refresh
        // leaves it enabled whatever its state was before.
        ksAdapter.setEnableLoadMore(false);
        ksAdapter.setNewData(pojoList);
        ksAdapter.setEnableLoadMore(true);
    }

    //home 页面用这个Adapter
    protected void homeAdapterFresh(List<T> pojoList) {
        if(ksAdapter == null){
            return;
        }
        ksAdapter.setEnableLoadMore(false);
        ksAdapter.setNewData(pojoList);
        ksAdapter.setEnableLoadMore(true);
        // Unlike adapterFresh, the home list is marked as ended straight away with hide set to
        // true, so no further pages are requested after a home refresh.
        adapterLoadComplete(true);
    }

    //加载更多
    protected void adapterLoadComplete(){
        // Ends paging with hide set to false, so the end-of-list view stays visible.
        adapterLoadComplete(false);
    }

    protected void adapterLoadComplete(boolean hide){
        if(ksAdapter == null){
            return;
        }
        ksAdapter.loadMoreEnd(hide);
    }

    //加载更多,有数据的时候使用
    protected void adapterLoadMore(List<T> pojoList) {
        if(ksAdapter == null){
            return;
        }
        // Refresh is disabled while rows are appended and load-more is marked complete, then it is
        // enabled again.
        refreshLayout.setEnabled(false);
        ksAdapter.addData(pojoList);
        ksAdapter.loadMoreComplete();
        refreshLayout.setEnabled(true);
    }

    protected void addHeader(){
        // Only the headerView field is added, and only once until removeHeader runs; a null header
        // makes both calls do nothing.
        if(ksAdapter != null && headerView != null && !bHeadered){
            ksAdapter.addHeaderView(headerView);
            bHeadered = true;
        }
    }

    protected void removeHeader(){
        if(ksAdapter != null && headerView != null && bHeadered){
            ksAdapter.removeHeaderView(headerView);
            bHeadered = false;
        }
    }
}
