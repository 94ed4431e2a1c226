/*
 * Activity base that sets up an optional pull-to-refresh layout and a RecyclerView bound to the
 * subclass's BaseQuickAdapter, for lists of T. initView configures the refresh layout and then
 * calls getRecyclerView, which builds the list once and registers this activity as the adapter's
 * load-more listener. A pull reaches the abstract onRefresh after a short delay, and load-more
 * requests reach onLoadMore. Subclasses report results through the helpers below, which all reach
 * the adapter through getAdapter and so rely on it returning the same instance on every call.
 */
package com.ks.kaishustory.base;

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
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.robot.dbhome.DibblingHomeActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.view.KSLoadMoreViewEmpty;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.RobotTwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public abstract class RobotRecycleViewActivityTwinklingRefresh<T> extends KSAbstractActivity implements BaseQuickAdapter.RequestLoadMoreListener{


    protected boolean bCanloadMore = false;
    protected int page = -1;
    protected int page_size = 10;

    /**
     * List header that addHeader and removeHeader attach and detach; bHeadered records whether it
     * is attached.
     */
    protected View headervvv;//头部HeaderView
    protected boolean bHeadered = false;

    /**
     * Expected to hand back one adapter instance; a new one per call would leave the helpers
     * updating an adapter the list does not show.
     */
    protected abstract BaseQuickAdapter getAdapter();

    private RecyclerView recyclerView;
    protected TwinklingRefreshLayout refreshLayout;
    /**
     * Created with the RecyclerView in getRecyclerView and reused by adapterEmpty, which restyles
     * it each time.
     */
    private View notDataView;//无数据显示

    /**
     * Runs 100 ms after a pull-to-refresh, through the listener set in initView.
     */
    public abstract void onRefresh();

    protected void onLoadMore(){}

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        // The refresh layout is optional here. If it is missing, adapterLoadMore() skips it.
        if (refreshLayout != null) {
            RobotTwinkingFreshLayout headerView = new RobotTwinkingFreshLayout(getContext());
            refreshLayout.setHeaderView(headerView);
            refreshLayout.setOverScrollRefreshShow(false);
            refreshLayout.setEnableOverScroll(false);
            // Only pull-down refresh is left on; paging comes from the adapter's load-more.
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    // Posted on a new Handler for the current thread's looper, then dispatched to
                    // the activity's onRefresh.
                    new Handler().postDelayed(() -> RobotRecycleViewActivityTwinklingRefresh.this.onRefresh(),100);
                }
            });
        }
        // Called for its side effect of building the list, adapter binding and empty view before
        // any helper needs them.
        getRecyclerView();
    }

    public RecyclerView getRecyclerView() {
        // Set up only on the first call; later calls return the same view, so the adapter,
        // load-more view and listener are bound once.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(getLayoutManager());
            recyclerView.setHasFixedSize(true);

            getAdapter().setLoadMoreView(getLoadMoreView());
            // Registering here makes the adapter call onLoadMoreRequested when it wants the next
            // page.
            getAdapter().setOnLoadMoreListener(this);
            recyclerView.setAdapter(getAdapter());
            //EmptyView的显示
            notDataView = getLayoutInflater().inflate(R.layout.robot_view_adapter_empty, (ViewGroup) recyclerView.getParent(), false);
        }
        return recyclerView;
    }

    public LoadMoreView getLoadMoreView(){
        return new KSLoadMoreViewmeiyougengduo();
    }

    /**
     * Override to change the list layout; the default is the wrap-content linear manager.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new WrapContentLinearLayoutManager(getContext());
    }

    /**
     * Closes the pull header, if the layout exists, and the loading dialog opened by
     * showFreshingView.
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

    @Override
    public void onLoadMoreRequested() {
        // Deferring onLoadMore to the view's queue keeps adapter changes out of the adapter's own
        // load-more callback.
        recyclerView.post(() -> onLoadMore());
    }

    protected void adapterLoadError() {
    }

    /********************************Adapter副文本ui修改**************************************/

    //网络异常页面
    private View viewNetworkError;
    protected void adapterNetworkError(View.OnClickListener clickListener){
        // Inflated on first call and cached; it uses recyclerView's parent for layout params, so
        // getRecyclerView must have run first.
        if(viewNetworkError == null) {
            viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, (ViewGroup) recyclerView.getParent(), false);
        }
        SimpleDraweeView simple_icon_drawwview = (SimpleDraweeView) viewNetworkError.findViewById(R.id.simple_icon_drawwview);
        TextView tv_empty = (TextView) viewNetworkError.findViewById(R.id.tv_empty);
        if(tv_empty != null) {
            tv_empty.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_empty, View.VISIBLE);
        }
        TextView tv_net_retry = (TextView) viewNetworkError.findViewById(R.id.tv_net_retry);
        if(tv_net_retry != null) {
            // A null listener keeps any retry listener set by an earlier call.
            if(clickListener != null){
                tv_net_retry.setOnClickListener(clickListener);
            }
        }
        BaseQuickAdapter recyclerAdapter = getAdapter();
        if(recyclerAdapter != null){
            recyclerAdapter.setEmptyView(viewNetworkError);
        }
    }


    protected void adapterEmpty(int drawId, String title, boolean bShowButton){
        // Passes an empty button title, which keeps the layout's own label, and a null listener,
        // which selects the default go-home action.
        adapterEmpty(drawId,title,"",bShowButton,null);
    }

    protected void adapterEmpty(int drawId, String title, String buttonTitle,boolean bShowButton,
                                View.OnClickListener clickListener){
        if(notDataView == null){
            return;
        }
        SimpleDraweeView simple_icon_drawwview = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
        if(simple_icon_drawwview != null) {
            // A drawId of -1 hides the icon; any other value is loaded through Fresco as a
            // drawable resource.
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
            // An empty or null title keeps the text already on tv_empty, which may be from an
            // earlier call since notDataView is reused.
            if(!TextUtils.isEmpty(title)) {
                tv_empty.setText(title);
            }
        }
        TextView tv_go_home = (TextView) notDataView.findViewById(R.id.tv_go_home);
        if(tv_go_home != null){
            if(bShowButton){
                tv_go_home.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_go_home, View.VISIBLE);
                if(!TextUtils.isEmpty(buttonTitle)) {
                    tv_go_home.setText(buttonTitle);
                }
                if(clickListener != null){
                    tv_go_home.setOnClickListener(clickListener);
                }else{
                    // Default action: close this activity, with its exit transition on API 21 and
                    // above, then open DibblingHomeActivity and call
                    // AnalysisBehaviorPointRecoder.look_around().
                    tv_go_home.setOnClickListener(view -> {
                        VdsAgent.lambdaOnClick(view);
                        if (Build.VERSION.SDK_INT >= 21) {
                            finishAfterTransition();
                        } else {
                            finish();
                        }
                        DibblingHomeActivity.startActivity(getContext());
                        AnalysisBehaviorPointRecoder.look_around();
                    });
                }

            }else {
                tv_go_home.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_go_home, View.GONE);
            }
        }

        //没有数据时候显示view
        getAdapter().setEmptyView(notDataView);
    }

    /********************************Adapter刷新ui修改**************************************/

    //更新RecylceView，当有数据返回的时候
    protected void adapterFresh(List<T> pojoList) {
        // Load-more is turned off while the data is replaced and back on afterward, so each
        // refresh leaves it enabled.
        getAdapter().setEnableLoadMore(false);
        getAdapter().setNewData(pojoList);
        getAdapter().setEnableLoadMore(true);
    }

    protected void adapterLoadComplete(){
        // Marks paging as finished, so the adapter shows its end view and stops requesting pages.
        getAdapter().loadMoreEnd();
    }

    //设置加载更多view
    protected void adapterLoadEmptyMoreView(){
        // Replaces the load-more footer with KSLoadMoreViewEmpty instead of the default from
        // getLoadMoreView.
        getAdapter().setLoadMoreView(new KSLoadMoreViewEmpty());
    }

    //加载更多,有数据的时候使用
    protected void adapterLoadMore(List<T> pojoList) {
        // The refresh is disabled while appending, so a pull cannot start in the middle of the
        // change; a missing refresh layout is skipped.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
        }
        // Appends the page and marks the load as complete so the adapter can request the next
        // page.
        getAdapter().addData(pojoList);
        getAdapter().loadMoreComplete();
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
    }

    protected void addHeader(){
        // Adds headervvv once; repeated calls do nothing until removeHeader detaches it.
        if(getAdapter() != null && headervvv != null && !bHeadered){
            getAdapter().addHeaderView(headervvv);
            bHeadered = true;
        }
    }

    protected void removeHeader(){
        if(getAdapter() != null && headervvv != null && bHeadered){
            getAdapter().removeHeaderView(headervvv);
            bHeadered = false;
        }
    }

}
