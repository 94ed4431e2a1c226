/*
 * Shows a paged, pull-to-refresh list of stories for the HomeNavItem given to startActivity. Pages
 * are loaded through LatestAblumPresenter and drawn by LastestStroryAdapter. The base
 * RecycleViewActivityTwinklingRefresh holds the paging state (page, page_size, bCanloadMore) and
 * the adapter helper calls. onRefresh and onLoadMore set the page and send the request, and
 * onLoadStoryListSuccess chooses between replacing, appending, the empty view and ending the load.
 * The activity is on the event bus from initView until onDestroy, and it updates rows on purchase
 * and playback events. Without a nav item, no request is sent.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.LatestAblumPresenter;
import com.ks.kaishustory.homepage.presenter.view.LatestAblumView;
import com.ks.kaishustory.homepage.ui.adapter.LastestStroryAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_home_center/lastest_ablum")
@NBSInstrumented
public class LatestAblumListActivity extends RecycleViewActivityTwinklingRefresh implements View.OnClickListener, LatestAblumView{
    public NBSTraceUnit _nbs_trace;

    /**
     * Nav item from the home_nav_item extra. It supplies the title and is passed to the adapter.
     */
    private HomeNavItem mNav;

    private LastestStroryAdapter adapter;
    private View view_share;
    private LatestAblumPresenter mPresenter;

    @Override
    public String getCurBigDataPageCodeName() {
        return "album";
    }

    @Override
    protected String getUmPageName() {
        return "最新故事";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_twinkling_storylist;
    }

    @Override
    protected String getTitleName() {
        if(mNav != null){
            // The nav name replaces the default title once mNav is set.
            return mNav.name;
        }
        return "最新故事";
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Page size is set to 10 whenever the adapter is asked for. The adapter and its touch
        // listener are created only on the first call, so later calls add no second listener.
        page_size = 10;
        if(adapter == null) {
            adapter = new LastestStroryAdapter(null, mNav);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        AnalysisBehaviorPointRecoder.album_show(getTitleName());

        // mNav is read before super.initView, so any base setup that calls getAdapter or
        // getTitleName already sees it.
        mNav = (HomeNavItem) getIntent().getSerializableExtra("home_nav_item");
        super.initView(savedInstanceState);
        view_share = findViewById(R.id.view_share);
        // The share view is hidden when the layout has one, and the null check allows layouts
        // without it.
        if(view_share != null){
            view_share.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_share, View.GONE);
        }
        // Registration pairs with unregister in onDestroy. Without it, onEventPayOk and
        // onEventPlayState are not called.
        BusProvider.getInstance().register(this);

        mPresenter = new LatestAblumPresenter(this, this);
        // Shows the refreshing state and loads page 1 straight away rather than waiting for a
        // pull.
        showFreshingView();
        onRefresh();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Each return redraws the playing icon and all rows, so state drawn by the adapter is
        // brought up to date.
        freshPlayingIcon();
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onLoadMore() {
        // When the last response left load-more off, the spinner is closed and no request is sent.
        if(!bCanloadMore){
            adapterLoadComplete();
            return;
        }
        // page moves forward before the request, and onLoadStoryListSuccess then overwrites it
        // with the server's page_no.
        page ++;
        if(mNav != null){
            mPresenter.requestNavList(page, page_size);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1, which onLoadStoryListSuccess treats as replacing the
        // list.
        page = 1;
        if(mNav != null){
            mPresenter.requestNavList(page, page_size);
        }
    }

    public static void startActivity(Context context, HomeNavItem nav){
        Intent intent = new Intent(context, LatestAblumListActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle data = new Bundle();
        // This key must match the one initView reads back.
        data.putSerializable("home_nav_item", nav);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are also passed to UMShareAPI, so a share flow started from this screen gets its
        // callback.
        super.onActivityResult(requestCode, resultCode, data);
        /**添加umeng分享返回处理*/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @description 购买了商品的消息
     * @param payok
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent payok){
        // Only a non-empty list of bought product ids reaches adapter.notifyItemChangeBuyed.
        List<Integer> productids = payok.productids;
        if(productids != null && productids.size() != 0){
            if(adapter != null){
                adapter.notifyItemChangeBuyed(productids);
            }
        }
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent play) {
        // Any playback state change refreshes the playing icon.
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        // Before the base teardown, the activity leaves the bus and removes the adapter's download
        // listener. Null is passed when no adapter was ever built.
        AnalysisBehaviorPointRecoder.album_back();
        BusProvider.getInstance().unregister(this);
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ?adapter.getFileDownloadListener() :null);
        super.onDestroy();
    }

    @Override
    public void onNetworkError() {
        // Clicking the error view retries from page 1.
        adapterNetworkError(view -> {
            VdsAgent.lambdaOnClick(view);
            onRefresh();
        });
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onLoadStoryListSuccess(StoryBeanData body, int pageno) {
        if(body != null) {
            List<StoryBean> list = body.list;
            // Load-more stays on only when the server reports more and the page has items, so
            // more=true with 0 items turns it off. page then follows the server's page_no; for
            // example, page_no=3 sets page to 3.
            bCanloadMore = body.more && list != null && list.size() > 0;
            page = body.page_no;
            // pageno 1 means a refresh: items replace the list, and no items shows the empty view.
            // Later pages append their items or end the load.
            if (pageno == 1) {
                if (list != null && list.size() > 0) {
                    adapterFresh(list);
                } else {
                    adapterEmpty(-1, "没有找到相关的故事", true);
                }
            } else {
                if (list != null && list.size() > 0) {
                    adapterLoadMore(list);
                } else {
                    adapterLoadComplete();
                }
            }
        }else{

            // A null body is handled like an empty page, showing the empty view on page 1 and
            // ending the load otherwise. bCanloadMore keeps its previous value.
            if (pageno == 1) {
                adapterEmpty(-1, "没有找到相关的故事", true);
            } else {
                adapterLoadComplete();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Wraps super.onCreate in the same tracing markers as the other lifecycle overrides.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
