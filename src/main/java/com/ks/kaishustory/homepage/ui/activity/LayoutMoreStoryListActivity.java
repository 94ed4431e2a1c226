/*
 * Shows a paged list of albums for one layout id that the caller passes in the launch intent.
 * initView reads the extras and closes the screen when the id is not positive. Otherwise it
 * registers on the event bus, hides the share view, creates the presenter and starts a first
 * refresh. The presenter answers through onLoadDataSuccess, onNetworkError or onLoadFail.
 * onLoadDataSuccess sets bCanloadMore and page from the response, then fills or appends the
 * adapter. Event-bus messages update bought items and play icons while the screen is registered.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.LayoutMoreStoryListPresenter;
import com.ks.kaishustory.homepage.presenter.view.LayoutMoreStoryView;
import com.ks.kaishustory.homepage.ui.adapter.MoreAblumListAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class LayoutMoreStoryListActivity extends RecycleViewActivityTwinklingRefresh
          implements LayoutMoreStoryView{

    /**
     * Used by both startActivity and initView, so the member-center flag is written and read under
     * the same key.
     */
    private static final String KEY_IS_FROM_MEMBER_CENTER = "isFromMemberCenter";
    public NBSTraceUnit _nbs_trace;
    private MoreAblumListAdapter adapter;
    private LayoutMoreStoryListPresenter mPresenter;
    /**
     * Layout id sent with every list request; zero or less closes the activity in initView.
     */
    private  int layoutid;
    private  String layoutString;
    private View view_share;
    /**
     * Passed unchanged to the presenter on every request.
     */
    private String layouttype;
    private boolean isFromMemberCenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Extras are read and checked first, so an id of zero or less finishes and returns before
        // any base setup, bus registration or request.
        layoutid = (int) getIntent().getSerializableExtra("layoutid");
        layoutString = (String) getIntent().getSerializableExtra("layoutString");
        layouttype = (String) getIntent().getSerializableExtra("layouttype");
        isFromMemberCenter = getIntent().getBooleanExtra(KEY_IS_FROM_MEMBER_CENTER, false);
        if(layoutid <= 0){
            finish();
            return;
        }
        // A null or empty title falls back to the default list title, so after this line
        // getTitleName always returns a non-empty value.
        if(TextUtils.isEmpty(layoutString))
            layoutString = "故事列表";
        super.initView(savedInstanceState);
        BusProvider.getInstance().register(this);
        // 状态栏 和标题部分
        view_share = findViewById(R.id.view_share);
        // The share view may be absent from the layout, hence the null check; the VdsAgent call
        // reports the visibility change to GrowingIO tracking.
        if (view_share != null) {
            view_share.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_share, View.GONE);
        }
        // Must exist before onRefresh below, which calls the presenter without a null check.
        mPresenter = new LayoutMoreStoryListPresenter(this,this);
        // 开始刷新，设置当前为刷新状态
        showFreshingView();
        onRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_system_storylist;
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is created once, so the load-more listener and the item touch listener are
        // attached only on first creation and never duplicated.
        if(adapter == null){
             adapter = new MoreAblumListAdapter();
             adapter.setOnLoadMoreListener(LayoutMoreStoryListActivity.this);
             getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        if(layoutString != null)
            return layoutString;
        return "故事列表";
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Logs an album-page show event with the current title on every resume.
        AnalysisBehaviorPointRecoder.album_show(getTitleName());

        // 刷新播放状态和播放图标
        freshPlayingIcon();
        // Redraws every row so the list reflects state that changed while the screen was hidden.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onLoadMore() { // 上拉加载更多
        // When the last response said there are no more pages, this only ends the footer and the
        // refresh indicator and sends no request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
        } else {
            if (mPresenter != null) {
                // page holds the last loaded page, so the pre-increment asks for the next one:
                // after a response with page_no 3, this requests page 4.
                mPresenter.layoutStoryAndAblumList(layoutid, layouttype,++page, page_size,isFromMemberCenter);
            }
        }
    }

    @Override
    public void onRefresh() { // 下拉刷新
        // Resetting to 0 and then pre-incrementing means a refresh always requests page 1.
        page = 0;
        if(layoutid > 0) {
            mPresenter.layoutStoryAndAblumList(layoutid, layouttype,++page, page_size,isFromMemberCenter);
        }else{
            endFreshingView();
        }

    }

    /*** 启动故事列表
     *
     */
    public static void startActivity(Context context, int layoutid, String layoutString , String layouttype , boolean isFromMemberCenter) {
        Intent intent = new Intent(context, LayoutMoreStoryListActivity.class);
        // A context that is not an Activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // The id is stored as a Serializable Integer; initView reads it back with
        // getSerializableExtra and casts it to int, so keys and types must match on both sides.
        bundle.putSerializable("layoutid", layoutid);
        bundle.putSerializable("layoutString", layoutString);
        bundle.putSerializable("layouttype",layouttype);
        bundle.putBoolean(KEY_IS_FROM_MEMBER_CENTER, isFromMemberCenter);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.tag_back();
        super.onPause();
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        // Only a non-empty list of product ids updates the bought state in the adapter.
        List<Integer> productids = event.productids;
        if(productids != null && productids.size() != 0 && adapter != null){
            adapter.notifyItemChangeBuyed(productids);
        }
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        //注销event监听
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onNetworkError() {
        adapterNetworkError(view -> {
            VdsAgent.lambdaOnClick(view);
            onRefresh();
        });
    }

    @Override
    public void onLoadFail() {
        endFreshingView();
    }

    @Override
    public void onLoadDataSuccess(AblumBeanData result,int loadType) {
        endFreshingView();
        if (result != null) { // 有layout 数据
            List<AblumBean> moreAblumList = result.list;
            // Paging continues only if the server flags more and this page has rows; an empty page
            // with more set to true still stops load-more.
            bCanloadMore = result.more && moreAblumList != null && moreAblumList.size() > 0;
            // The page number comes from the response instead of the local counter, so the next
            // onLoadMore continues from the server's numbering.
            page = result.page_no;
            if (moreAblumList != null && moreAblumList.size() > 0) {
                // 1 表示刷新
                if (loadType == 1)
                    adapterFresh(moreAblumList);
                else {
                    adapterLoadMore(moreAblumList);
                }
             } else {
                onLoadDataEmpty(loadType);
            }
        }else {
            onLoadDataEmpty(loadType);
        }
    }

    private void onLoadDataEmpty(int loadType){
        // An empty refresh shows the empty placeholder, while an empty load-more only closes the
        // footer and keeps the rows already shown.
        if (loadType == 1)
            adapterEmpty(R.drawable.ic_my_album, "没有更多专辑", true);
        else {
            adapterLoadComplete();
        }
    }

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These trace hooks wrap each lifecycle super call, so the recorded timings include the
        // base class work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
