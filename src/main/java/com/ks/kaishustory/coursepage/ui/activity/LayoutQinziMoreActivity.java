/*
 * Shows a paged grid of items for one layout id, with inline video playback inside the rows.
 * initView reads the id, title, type and member-center flag and closes the page when the id is not
 * positive. Otherwise it registers on the event bus and requests page 1. The presenter answers
 * through refreshQinziListData, which replaces the list on page 1 and appends on later pages,
 * while onRefresh and onLoadMore ask for the first or the next page. Video state lives in
 * CustomManager under the key from onVideoPrepared, and the scroll, back, pause and destroy
 * handlers act on it.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.QinziCustomShowItem;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutItem;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.coursepage.presenter.ViewMoreListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ViewMoreListConstract;
import com.ks.kaishustory.coursepage.ui.adapter.HomeQinziRecyclerAdapter;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.listener.OnItemVideoPreparedListener;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.video.CustomManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 *  亲子阅读列表的更多页面
 */
@Route(path = "/ks_course_center/layout_qinzi_more")
@NBSInstrumented
public class LayoutQinziMoreActivity extends RecycleViewActivityTwinklingRefresh implements OnItemVideoPreparedListener, ViewMoreListConstract.View {

    public NBSTraceUnit _nbs_trace;
    /**
     * layoutTileJsonText holds a JSON object {"title": layoutString}, built once in initView and
     * sent with the show and back analytics events.
     */
    private String layoutTileJsonText, layoutString;
    //更多
    private int layoutid, layoutType;
    private boolean isFromMemberCenter;
    private View view_share;
    private ViewMoreListConstract.Presenter mPresenter;
    private HomeQinziRecyclerAdapter adapter;
    private int sumStoryCount;
    /**
     * Key of the last prepared video. It stays empty until onVideoPrepared, and while it is empty
     * the scroll listener and onBackPressed skip all video handling.
     */
    private String mVideoKey;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_qinzimore_list;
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
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    @Override
    protected void setContentViewBefore() {
        mPresenter = new ViewMoreListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing id or type extra defaults to -1.
        layoutid = getIntent().getIntExtra("layoutid", -1);
        layoutString = getIntent().getStringExtra("layoutString");
        layoutType = getIntent().getIntExtra("layouttype", -1);
        isFromMemberCenter = getIntent().getBooleanExtra("isFromMemberCenter", false);
        // A non-positive layout id finishes the activity before super.initView, so no list is set
        // up and no request is made.
        if (layoutid <= 0) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(layoutString)) {
            setTitle(layoutString);
        }
        JSONObject json = new JSONObject();
        // The title may be null here when no layoutString extra was passed.
        json.put("title", layoutString);
        layoutTileJsonText = json.toString();
        super.initView(savedInstanceState);
        // Registered here and unregistered in onDestroy; the PayOkEvent and EXOPlayStateEvent
        // handlers below receive events in between.
        BusProvider.getInstance().register(this);
        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            view_share.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_share, View.GONE);
        }
        showFreshingView();
        // Shows the refresh indicator, then calls onRefresh directly to request page 1.
        onRefresh();

        scollListenForPlayVidea();
    }


    private void scollListenForPlayVidea() {
        if (getRecyclerView() == null) {
            return;
        }
        //设置滚动监听器
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem;
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because getAdapter installs a GridLayoutManager, which extends
                // LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (TextUtils.isEmpty(mVideoKey)) {
                    return;
                }
                // Releases the playing video only when its tag is RecyclerView2List, its position
                // has scrolled off screen and the screen is not in landscape full mode. With rows
                // 3 to 8 visible and playback at 10, it is released; at 5, it keeps playing.
                if (CustomManager.getCustomManager(mVideoKey).getPlayPosition() >= 0) {
                    int position = CustomManager.getCustomManager(mVideoKey).getPlayPosition();
                    if (CustomManager.getCustomManager(mVideoKey).getPlayTag().equals("RecyclerView2List")) {
                        if ((position < firstVisibleItem || position > lastVisibleItem) && !mFull) {
                            CustomManager.releaseAllVideos(mVideoKey);
                        }
                    }
                }
            }
        });
    }


    /**
     * True while the orientation is landscape, as set in onConfigurationChanged; it stops the
     * scroll listener from releasing a full-screen video.
     */
    boolean mFull = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape counts as not full screen.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(mVideoKey)) {
            super.onBackPressed();
            return;
        }
        // When backFromWindowFull returns true, the back press is consumed and the activity stays
        // open.
        if (CustomManager.backFromWindowFull(this, mVideoKey)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            // The grid has 6 columns and each item sets its own width through getSpanSize. A span
            // of 6 fills a row, 3 puts two items per row, and 2 puts three items per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
            getRecyclerView().setLayoutManager(gridLayoutManager);
            adapter = new HomeQinziRecyclerAdapter(this);
            BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager layoutManager, int position) {
                    // Returns 0 when there is no data, and also when fetching the item throws, for
                    // example for a position past the end of the list.
                    if (adapter.getData() == null || adapter.getData().size() == 0) {
                        return 0;
                    }
                    try {
                        QinziCustomShowItem qinziCustomShowItem = adapter.getData().get(position);
                        return qinziCustomShowItem.getSpanSize();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return 0;
                }
            };
            adapter.setSpanSizeLookup(spanSizeLookup);
            // The adapter's load-more trigger calls onLoadMore on this activity, and its inner
            // item listener is attached to the RecyclerView for touch handling.
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }


    @Override
    protected String getTitleName() {
        // Falls back to the fixed list title only when no layoutString extra was given.
        if (layoutString != null) {
            return layoutString;
        }
        return "故事列表";
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Logs the show event, refreshes the playing icon and rebinds every row, so changes made
        // while away appear on return.
        AnalysisBehaviorPointRecoder.layout_show(layoutTileJsonText);
        freshPlayingIcon();
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    //-------------------------------------data-----------------------------------------

    @Override
    public void endRefreshView() {
        endFreshingView();
    }

    @Override
    public void refreshQinziListData(QinziLayoutPageNextData bean) {
        if (bean == null) {
            return;
        }
        List<QinziLayoutItem> datas = bean.list;
        // 加载分页
        bCanloadMore = bean.more && datas != null && datas.size() > 0;
        // The page number comes from the response, and onLoadMore requests the page after it.
        page = bean.page_no;
        List<QinziCustomShowItem> list = bean.changeToShowItem(layoutType);
        // An empty converted list leaves the adapter unchanged, although bCanloadMore and page
        // have already been updated above.
        if (list == null || list.isEmpty()) return;
        // Page 1 replaces the data and puts an empty item at index 0; later pages are appended.
        if (page == 1) {
            list.add(0, new QinziCustomShowItem());
            adapterFresh(list);
        } else {
            adapterLoadMore(list);
        }
    }

    @Override
    public void onLoadMore() {
        // With no more pages, the load-more and refresh indicators are ended without a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
            return;
        }
        mPresenter.queryLayoutQinziMoreList(this, layoutid, "", page + 1, isFromMemberCenter);
    }


    @Override
    public void onRefresh() {
        // Resetting page to 0 makes the request below ask for page 1.
        page = 0;
        if (layoutid > 0) {
            mPresenter.queryLayoutQinziMoreList(this, layoutid, "", page + 1, isFromMemberCenter);
        } else {
            endFreshingView();
        }
    }

    @Override
    public void refreshAdapterNetError() {
        // Shows the adapter's network-error state; tapping it runs onRefresh again.
        adapterNetworkError(v -> {
            VdsAgent.lambdaOnClick(v);
            onRefresh();
        });
    }


    /**
     * 打开布局的更多列表页
     */
    public static void startActivity(Context context, int layoutid, String layoutString, int layoutType, boolean isFromMemberCenter) {
        Intent intent = new Intent(context, LayoutQinziMoreActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The Bundle keys match those read in initView, including the lowercase "layouttype".
        Bundle bundle = new Bundle();
        bundle.putInt("layoutid", layoutid);
        bundle.putString("layoutString", layoutString);
        bundle.putInt("layouttype", layoutType);
        bundle.putBoolean("isFromMemberCenter", isFromMemberCenter);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        // Logs the back event before super.onPause, then pauses all videos.
        AnalysisBehaviorPointRecoder.layout_back(layoutTileJsonText);
        super.onPause();
        CustomManager.onPauseAll();
    }


    @Subscribe
    public void onEventPayOk(PayOkEvent payOkEvent) {// 支付成功
        // A null or empty id list is ignored; otherwise the ids are handed to the adapter to
        // update matching items.
        List<Integer> storyids = payOkEvent.productids;
        if (storyids == null || storyids.size() == 0) {
            return;
        }
        if (adapter != null) {
            adapter.notifyItemChangeBuyed(storyids);
        }
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Every play-state event refreshes the playing icon, whatever the new state is.
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus before super.onDestroy, then clears every video held by
        // CustomManager.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
        CustomManager.clearAllVideo();
    }

    @Override
    public void onVideoPrepared(String key) {
        // This key is what the scroll listener and onBackPressed pass to CustomManager.
        mVideoKey = key;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "layout";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Instrumentation markers bracket each lifecycle super call; onRestart, onStart and onStop
        // do the same.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to instrumentation and then handled normally by the
        // superclass.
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
