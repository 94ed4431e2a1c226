/*
 * Lists albums for a search keyword taken from the launch intent, with pull-to-refresh and
 * load-more. Refresh resets to page 1 and load-more advances the page before asking
 * AlbumMorePresenter, which answers through onResponseData, dimissRequestLoading or onError. The
 * shared page and bCanloadMore fields carry paging state between those calls. Lifecycle overrides
 * wrap the base calls in NBS tracing hooks.
 */
package com.ks.kaishustory.pages.robot.albummore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.adapter.robot.RobotMoreAblumListAdapter;
import com.ks.kaishustory.base.RobotRecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.storymachine.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 功能：AiSpeaker - more list
 */
@NBSInstrumented
public class RobotMoreStoryAblumListActivity extends RobotRecycleViewActivityTwinklingRefresh<AblumBean> implements AlbumMoreContract.View {

    public NBSTraceUnit _nbs_trace;
    private RobotMoreAblumListAdapter adapter;
    private String keyWord;
    private AlbumMorePresenter mPresenter;

    @Override
    protected void setContentViewBefore() {
        // Created before the base setup so the presenter exists when initView triggers the first
        // onRefresh.
        mPresenter = new AlbumMorePresenter(this);
        super.setContentViewBefore();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read before the base initView so getTitleName can return it if setup asks for the title;
        // an empty or missing keyword falls back to the default title.
        keyWord = getIntent().getStringExtra("searchKey");
        super.initView(savedInstanceState);
        showFreshingView();
        onRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_activity_more_album_list;
    }

    @Override
    protected String getTitleName() {
        return TextUtils.isEmpty(keyWord) ? "更多专辑" : keyWord;
    }

    @Override
    protected BaseQuickAdapter<AblumBean, BaseViewHolder> getAdapter() {
        // Page size is set to 15 on every call, but the adapter and its listeners are built once,
        // so repeated calls don't register them twice.
        page_size = 15;
        if(adapter == null){
            adapter = new RobotMoreAblumListAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    public static void startActivity(Context mContext, String keyword) {
        Intent mIntent = new Intent(mContext, RobotMoreStoryAblumListActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android rejects the launch.
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mIntent.putExtra("searchKey", keyword);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // When the last response said no more pages, the footer and refresh view are closed
        // without sending a request.
        if(!bCanloadMore){
            adapterLoadComplete();
            endFreshingView();
            return;
        }
        // Incremented before the request; on failure onError steps back, e.g. page 3 becomes 4 for
        // the request and returns to 3.
        page++;
        mPresenter.getMoreAlbum(this, keyWord, page, page_size, true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.getMoreAlbum(this, keyWord, page, page_size, false);
    }

    @Override
    public void dimissRequestLoading() {
        endFreshingView();
    }

    @Override
    public void onError() {
        // The floor of 1 keeps page valid; only load-more failures arrive here, because the
        // presenter calls onError just for them.
        if(page>1) page--;
    }

    @Override
    public void onResponseData(AblumBeanData response, boolean isLoadMore) {
        List<AblumBean> list = response.list;
        // Paging continues only if the server sets more and this page has items; more=true with
        // zero items still stops it.
        bCanloadMore = response.more && list != null && list.size()>0;
        // The server's page_no replaces the local counter, so the next load-more continues from
        // the page actually returned.
        page = response.page_no;

        if (list != null && !list.isEmpty()) {
            if (isLoadMore) {
                adapterLoadMore(list);
            } else {
                adapterFresh(list);
            }
            return;
        }

        // An empty refresh shows the empty-state view; an empty load-more adds nothing, and
        // bCanloadMore is now false, so paging stops.
        if(!isLoadMore)
            adapterEmpty(R.drawable.ic_my_album, "没有更多合辑...", true);
    }

    @Override
    protected String getUmPageName() {
        return "更多专辑";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * This and the following lifecycle overrides only wrap the base call in NBS trace and state
     * hooks, so keep the base call between them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
