/*
 * Shows the user's purchased items in a two-column grid, loaded page by page from BuyedPresenter
 * and sorted either by purchase time or by latest update. initContentView builds the views and
 * calls loadRecentlyBuyed, which picks a sort and calls onReresh to request page 1. Reaching the
 * end of the list goes through onLoadMoreRequested to onLoadMore, which asks for the next page
 * only while bCanloadMore holds. The presenter answers through onResponse or onError, and the
 * shared isRefresh flag decides whether a result replaces the list or shows the empty view, or is
 * appended or fails the footer. getAlbumlist filters out items without a usable album before
 * anything is shown.
 */
package com.ks.kaishustory.pages.robot.buyed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.adapter.robot.RobotyBuyedStoryRecylcerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.robot.RobotBuyedBean;
import com.ks.kaishustory.bean.robot.RobotBuyedItem;
import com.ks.kaishustory.bean.robot.RobotBuyedResultData;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.robot.BaseRobotCommonAudioActivity;
import com.ks.kaishustory.pages.robot.dbhome.DibblingHomeActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.RobotTwinkingFreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购买
 */
@NBSInstrumented
public class RobotBuyedActivity extends BaseRobotCommonAudioActivity implements BaseQuickAdapter.RequestLoadMoreListener, BuyedContract.View {

    public NBSTraceUnit _nbs_trace;

    /**
     * Interface type passed with every list request this screen makes, for both reloads and
     * load-more.
     */
    final private int INTERFACE_TYPE_BUYED = 1;
    final private int INTERFACE_TYPE_UPDATE = 2;


    protected TwinklingRefreshLayout mRefreshLayout;

    private RecyclerView mContentRecyclerView;


    private RobotyBuyedStoryRecylcerAdapter mAdapter;
    private View mViewHead;
    private TextView mTvRecentlyBuy, mTvRecentlyUpdate;

    /**
     * Set true by onReresh and false by onLoadMore; onError and onResponse read it to decide how
     * to apply the answer, so the most recently issued request kind wins.
     */
    private boolean isRefresh;
    /**
     * Cleared by each reload and set again only from a successful response with isMore and a
     * non-empty raw list; onLoadMore checks it before requesting.
     */
    private boolean bCanloadMore;

    /**
     * One-based page index sent to the presenter; reset to 1 on every reload.
     */
    private int pageNum = 1;
    private int mSort = 1;         // 排序类型 1=购买时间 2=宝贝最新
    private final int MYBUYSTORY = 1;
    private final int MYBUYWEIKE = 3;
    private View notDataView;
    private BuyedPresenter mPresenter;

    @Override
    protected void setContentViewBefore() {
        // The presenter must exist before initContentView's first loadRecentlyBuyed call, because
        // onReresh uses it right away.
        mPresenter = new BuyedPresenter(this);
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.machine_buyed_show();
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.robotbuyed_swipe_refresh_widget);

        mViewHead = findViewById(R.id.view_head);
        mViewHead.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mViewHead, View.VISIBLE);

        mTvRecentlyBuy = (TextView) findViewById(R.id.tv_recently_buy);
        mTvRecentlyBuy.setOnClickListener(this);
        mTvRecentlyUpdate = (TextView) findViewById(R.id.tv_recently_update);
        mTvRecentlyUpdate.setOnClickListener(this);

        mContentRecyclerView = (RecyclerView) findViewById(R.id.robotbuyed_recycler_view);
        // Two columns per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mContentRecyclerView.setLayoutManager(manager);
        mContentRecyclerView.setHasFixedSize(true);

        getContentAdapter().setLoadMoreView(new KSLoadMoreViewmeiyougengduo());
        mContentRecyclerView.setAdapter(getContentAdapter());

        // Inflated against the list's parent for layout params but not attached; adapterEmpty
        // fills it in and hands it to the adapter as the empty view.
        notDataView = getLayoutInflater().inflate(R.layout.robot_view_adapter_empty, (ViewGroup) mContentRecyclerView.getParent(), false);


        //下拉刷新
        RobotTwinkingFreshLayout headerView = new RobotTwinkingFreshLayout(getContext());
        mRefreshLayout.setHeaderView(headerView);
        // The refresh layout handles only pull-down; paging is done by the adapter's load-more
        // footer instead.
        mRefreshLayout.setOverScrollRefreshShow(false);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setEnableLoadmore(false);

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The reload runs 100 ms after the pull callback, posted through a Handler rather
                // than called inline.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onReresh();
                    }
                }, 100);
            }
        });

        // The first load selects the purchase-time tab, which also issues the initial page-1
        // request.
        loadRecentlyBuyed();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_buyed_activity;
    }

    /**
     * Creates the adapter lazily on first use; it registers a touch listener on
     * mContentRecyclerView, so that view must already be found before the first call.
     */
    protected BaseQuickAdapter getContentAdapter() {
        if (mAdapter == null) {
            mAdapter = new RobotyBuyedStoryRecylcerAdapter(getContext());
            mAdapter.setOnLoadMoreListener(this);
            mContentRecyclerView.addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }

    @Override
    public void onLoadMoreRequested() {
        // Defers onLoadMore to a later main-thread message instead of running it inside the
        // adapter's callback.
        mContentRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                onLoadMore();
            }
        });

    }

    // 上拉加载
    private void onLoadMore() {
        // With no further pages known, the footer is switched to its end state and no request is
        // made.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        isRefresh = false;
        // pageNum is raised before the request and lowered again on failure, so after an error
        // the next load-more asks for the same page.
        this.pageNum++;
        mPresenter.getBuyedList(this, mSort, INTERFACE_TYPE_BUYED, pageNum);
    }

    // 下拉刷新
    private void onReresh() {
        isRefresh = true;
        this.pageNum = 1;
        bCanloadMore = false;
        mPresenter.getBuyedList(this, mSort, INTERFACE_TYPE_BUYED, pageNum);
    }

    /**
     * Called first by both onError and onResponse, so the pull header and loading dialog stop
     * whatever the outcome.
     */
    protected void endFreshingView() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

    /**
     * errcode is used as a drawable resource id, with -1 hiding the icon. Every caller here passes
     * the shopping-cart drawable, a fixed message and true, so the icon, text and go-home button
     * all show. The sort tabs are hidden until adapterFresh shows them again. If errormsg is
     * empty, the text view keeps whatever text it already had.
     */
    protected void adapterEmpty(int errcode, String errormsg, boolean visiblity) {
        if (notDataView == null) {
            return;
        }

        if (mAdapter == null) {
            return;
        }
        if (mViewHead != null) {
            mViewHead.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mViewHead, View.GONE);
        }

        SimpleDraweeView simpleview = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
        if (simpleview != null) {
            if (errcode == -1) {
                simpleview.setVisibility(View.GONE);
            } else {
                simpleview.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(simpleview, errcode);
            }
        }
        TextView title = (TextView) notDataView.findViewById(R.id.tv_empty);
        if (title != null) {
            title.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(title, View.VISIBLE);
            if (!TextUtils.isEmpty(errormsg)) {
                title.setText(errormsg);
            }
        }

        TextView tv_go_home = (TextView) notDataView.findViewById(R.id.tv_go_home);
        if (tv_go_home != null) {
            if (visiblity) {
                tv_go_home.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_go_home, View.VISIBLE);
                tv_go_home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        // Opens the home screen and closes this one.
                        DibblingHomeActivity.startActivity(getContext());
                        finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            } else {
                tv_go_home.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_go_home, View.GONE);
            }

        }

        // Clears the data before setting the empty view, so the adapter has nothing to show but
        // the empty view.
        mAdapter.setNewData(null);
        mAdapter.setEmptyView(notDataView);
    }

    /**
     * 下拉刷新成功
     */
    protected void adapterFresh(List<RobotBuyedItem> adapterLists) {
        // Restores the sort tabs that adapterEmpty may have hidden.
        if (mViewHead != null) {
            mViewHead.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mViewHead, View.VISIBLE);
        }
        // Load-more is switched off around setNewData and back on after it, leaving the footer
        // active for the new first page.
        getContentAdapter().setEnableLoadMore(false);
        getContentAdapter().setNewData(adapterLists);
        getContentAdapter().setEnableLoadMore(true);
    }

    // 上拉加载成功
    protected void adapterLoadMore(List<RobotBuyedItem> adapterLists) {
        // Pull-to-refresh is disabled while the page is appended and the footer completes, then
        // enabled again.
        mRefreshLayout.setEnabled(false);
        getContentAdapter().addData(adapterLists);
        getContentAdapter().loadMoreComplete();
        mRefreshLayout.setEnabled(true);
    }

    // 上拉加载结束
    protected void adapterLoadComplete() {
        // Puts the footer into its no-more-data state; later load-more requests land in
        // onLoadMore, which ends again while bCanloadMore is false.
        getContentAdapter().loadMoreEnd();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RobotBuyedActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The base class handles its own views first; only the two sort tabs are handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_recently_buy) {
            loadRecentlyBuyed();
        } else if (id == R.id.tv_recently_update) {
            loadRecentlyUpdate();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 最近购买
     */
    private void loadRecentlyBuyed() {
        // Returns if the tabs have not been found yet, since both are used below.
        if(mTvRecentlyBuy==null){
            return;
        }
        AnalysisBehaviorPointRecoder.myBoughtButtonClick(false);
        // Highlights only this tab, in both selected state and bold text, and then reloads from
        // page 1 in this order.
        mSort = 1;
        mTvRecentlyBuy.setSelected(true);
        mTvRecentlyBuy.getPaint().setFakeBoldText(true);

        mTvRecentlyUpdate.setSelected(false);
        mTvRecentlyUpdate.getPaint().setFakeBoldText(false);

        onReresh();
    }

    /**
     * 最近更新
     */
    private void loadRecentlyUpdate() {
        if(mTvRecentlyBuy==null){
            return;
        }
        AnalysisBehaviorPointRecoder.myBoughtButtonClick(true);
        // Same steps as loadRecentlyBuyed with sort 2 and the highlight reversed.
        mSort = 2;
        mTvRecentlyBuy.setSelected(false);
        mTvRecentlyBuy.getPaint().setFakeBoldText(false);

        mTvRecentlyUpdate.setSelected(true);
        mTvRecentlyUpdate.getPaint().setFakeBoldText(true);

        onReresh();
    }

    @Override
    public void onError() {
        endFreshingView();
        // A failed reload shows the empty view. A failed load-more undoes the page increment and
        // marks the footer failed so the user can retry the same page.
        if (isRefresh) {
            adapterEmpty(R.drawable.robot_ic_shopping_cart, "还没有相关的订单哦~", true);
        } else {
            this.pageNum--;
            getContentAdapter().loadMoreFail();
        }
    }

    @Override
    public void onResponse(RobotBuyedBean bean) {
        endFreshingView();
        // Only errcode 0 with a non-null bean counts as success; anything else falls through to
        // the same handling as onError.
        if (bean != null && bean.errcode == 0) {
            RobotBuyedResultData result = bean.result;
            // A missing or empty list on a reload shows the empty view; on load-more it ends the
            // footer without changing bCanloadMore.
            if (result == null || result.getList() == null || result.getList().isEmpty()) {
                if (isRefresh) {
                    adapterEmpty(R.drawable.robot_ic_shopping_cart, "还没有相关的订单哦~", true);
                } else {
                    adapterLoadComplete();
                }
                return;
            }
            // Computed from the raw list before filtering. For example, a page of 10 items with
            // isMore true, none of them with a valid album, still leaves load-more on, so the
            // branch below completes the footer and the next page can be requested.
            bCanloadMore = result.isMore() && result.getList() != null && result.getList().size() > 0;
            List<RobotBuyedItem> buyedAlbumModles = getAlbumlist(result.getList());
            // If filtering removed every item, a reload shows the empty view, and a load-more
            // either waits for the next page or ends, depending on bCanloadMore.
            if (buyedAlbumModles.isEmpty()) {
                if (isRefresh) {
                    adapterEmpty(R.drawable.robot_ic_shopping_cart, "还没有相关的订单哦~", true);
                } else if (bCanloadMore) {
                    getContentAdapter().loadMoreComplete();
                } else {
                    adapterLoadComplete();
                }
                return;
            }
            if (isRefresh) {
                adapterFresh(buyedAlbumModles);
            } else {
                adapterLoadMore(buyedAlbumModles);
            }
        } else {
            // Failure handling here matches onError, except that endFreshingView has already run.
            if (isRefresh) {
                adapterEmpty(R.drawable.robot_ic_shopping_cart, "还没有相关的订单哦~", true);
            } else {
                this.pageNum--;
                getContentAdapter().loadMoreFail();
            }
        }
    }

    /**
     * Keeps, in order, the items whose param has an album with ablumid of at least 1. Items with a
     * null param, a null album or an id of 0 or less are skipped. For example, items with album
     * ids 5, 0 and a null param give a list holding only the first. An empty input gives an empty
     * list.
     */
    private List<RobotBuyedItem> getAlbumlist(List<RobotBuyedItem> list) {
        List<RobotBuyedItem> mList = new ArrayList<>();
        for (RobotBuyedItem item : list) {
            RobotBuyedItem.ParamBean param = item.getParam();
            if(param == null){
                continue;
            }
            AblumBean ablumvalue = param.getAblumvalue();
            if (ablumvalue != null && ablumvalue.getAblumid() >= 1) {
                mList.add(item);
            }
        }
        return mList;
    }

    @Override
    protected String getUmPageRealName() {
        return "听教机已购买的";
    }

    @Override
    protected boolean isFragmentPage() {
        // Tells the base class this screen is a full activity, not a fragment.
        return false;
    }

    @Override
    protected String getMidTitleName() {
        return "已购买的";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps its super call with begin and end tracing hooks; the hooks
        // are kept on either side of the super call.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
