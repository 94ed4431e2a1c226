/*
 * Shows one channel's list of short knowledge items, grouped by day, under a collapsing app bar
 * with a cover image. setContentViewBefore creates the presenter and reads the channel id.
 * initContentView wires the views, the list and its sticky headers, then asks for the channel
 * detail. onChannelDetailResponse builds the shared header data and only then requests page 1, so
 * onXZSResponse always finds mCommonHeadData set. Load-more raises mPageNum, and onError lowers it
 * again. mLastIndex carries item numbering across pages.
 */
package com.ks.kaishustory.pages.robot.smallknow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.adapter.robot.ChannelXZSListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.bean.robot.FixChannelDetailBean;
import com.ks.kaishustory.bean.robot.RobotXZSDay;
import com.ks.kaishustory.bean.robot.RobotXZSOne;
import com.ks.kaishustory.bean.robot.RobotXZSStroyWhole;
import com.ks.kaishustory.bean.robot.RobotXZSTypeSection;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.listner.OnHeaderLzmClickListener;
import com.ks.kaishustory.pages.robot.BaseRobotCommonAudioActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.scrollposition.AppBarManager;
import com.ks.kaishustory.view.scrollposition.RecyclerLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 小知识栏目详情
 */
@NBSInstrumented
public class SmallKnowageChannelsDetailActivity extends BaseRobotCommonAudioActivity implements AppBarManager,
        BaseQuickAdapter.RequestLoadMoreListener, SmallKnowContract.View {
    /**
     * Serves as both the middle title and the analytics page name.
     */
    private String title = "童话屋小知识";
    /**
     * Extra key written by startActivity and read back in setContentViewBefore.
     */
    private static final String KEY_CHANNEL_ID = "key_channel_id";
    public NBSTraceUnit _nbs_trace;
    private SimpleDraweeView mBackIv;
    private TextView mTitleTv;
    private ImageView mAudioIv;
    private Toolbar mToolBar;
    private AppBarLayout appBarLayout;
    private SimpleDraweeView mTopIv;
    private RecyclerView recyclerView;
    private ChannelXZSListAdapter mNormalAdapter;
    private int mChannelId;
    private SmallKnowPresenter mPresenter;
    /**
     * One-based page counter. Page 1 replaces the list and any higher page appends to it.
     */
    private int mPageNum = 1;
    /**
     * Stays null until the channel detail arrives. onXZSResponse and the header click handler
     * dereference it.
     */
    private CommonHeadData mCommonHeadData;
    StickyRecyclerHeadersDecoration headersDecor;
    /**
     * Next running number to give an item on the following page. For example, if page 1 has two
     * days with 3 and 2 items, they get 1 to 5 and this becomes 6.
     */
    private int mLastIndex;

    @Override
    protected String getMidTitleName() {
        return title;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_fixed_channel_activity;
    }

    @Override
    protected void setContentViewBefore() {
        mPresenter = new SmallKnowPresenter(this);
        // Bundle.getInt returns 0 when the key is absent, and startActivity never sends an id
        // below 1.
        mChannelId = getIntent().getExtras().getInt(KEY_CHANNEL_ID);
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.machine_zhishi_show();
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        ViewCompat.setElevation(appBarLayout, 1f);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        mBackIv = (SimpleDraweeView) findViewById(R.id.iv_back);
        mTitleTv = (TextView) findViewById(R.id.robot_bar_title_tv);
        // Hidden to match the initially expanded bar. The offset listener below switches it once
        // the state changes.
        mTitleTv.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mTitleTv, View.INVISIBLE);
        mAudioIv = (ImageView) findViewById(R.id.robot_title_audio_iv);
        mTopIv = (SimpleDraweeView) findViewById(R.id.fix_channel_detail_top_iv);


        recyclerView = (RecyclerView) findViewById(R.id.robot_fix_recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerLayoutManager mLayoutManager = new RecyclerLayoutManager(this.getContext());
        // Lets the layout manager call back into collapseAppBar, expandAppBar and
        // getVisibleHeightForRecyclerViewInPx.
        mLayoutManager.setAppBarManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        setOtherNormalRecycler();

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            // Expanded shows white icons over a gradient, and collapsed shows the title with dark
            // icons and no background. Other states leave the bar as it is.
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    mTitleTv.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mTitleTv, View.INVISIBLE);
                    mBackIv.setImageResource(R.drawable.robot_ic_title_back_white);
                    mAudioIv.setImageResource(R.drawable.robot_ic_equalizer1_white);
                    mToolBar.setBackgroundResource(R.drawable.robot_title_gradient_bg);
                } else if (state == State.COLLAPSED) {
                    mTitleTv.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mTitleTv, View.VISIBLE);
                    mBackIv.setImageResource(R.drawable.robot_title_back);
                    mAudioIv.setImageResource(R.drawable.robot_ic_equalizer1);
                    mToolBar.setBackground(null);
                }
            }
        });
        // Starts the load chain: detail first, then list page 1 from onChannelDetailResponse.
        mPresenter.getChannelDetail(this, mChannelId);
    }

    @Override
    public void collapseAppBar() {
        appBarLayout.setExpanded(false, true);
    }

    @Override
    public void expandAppBar() {
        appBarLayout.setExpanded(true, true);
    }

    @Override
    public int getVisibleHeightForRecyclerViewInPx() {
        // Window height minus the app bar height. The "+ 0" adds nothing.
        return getWindow().getDecorView().getHeight() - (appBarLayout.getHeight() + 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On finger lift, the bar snaps to whichever end is nearer. With a scroll range of 400, a
        // Y of -150 gives 0.375 and expands it, while -250 gives 0.625 and collapses it. The event
        // is still passed on in every case.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (null != appBarLayout) {
                float currX = Math.abs(appBarLayout.getY());
                float rate = currX / appBarLayout.getTotalScrollRange();
                boolean clickToRetract = rate <= 0.5f;
                appBarLayout.setExpanded(clickToRetract, true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void adapterFresh(List<RobotXZSTypeSection> load) {
        // Load-more is switched off while the first page replaces the data, then switched back on.
        getNormalAdapter().setEnableLoadMore(false);
        getNormalAdapter().setNewData(load);
        getNormalAdapter().setEnableLoadMore(true);
    }

    protected void adapterLoadMore(List<RobotXZSTypeSection> load) {
        getNormalAdapter().addData(load);
        // Marks this load finished so the adapter can request the next page when scrolled to the
        // end.
        getNormalAdapter().loadMoreComplete();
    }


    private void setOtherNormalRecycler() {
        if (recyclerView == null) return;
        recyclerView.setAdapter(getNormalAdapter());

        // Drops any earlier decoration so repeated setup does not stack two header layers.
        if (headersDecor != null) {
            recyclerView.removeItemDecoration(headersDecor);
        }
        headersDecor = new StickyRecyclerHeadersDecoration(getNormalAdapter());
        recyclerView.addItemDecoration(headersDecor);
        headersDecor.invalidateHeaders();
        // Only onChanged is overridden, so the header cache is rebuilt after a full data set
        // change, not after item-range notifications.
        getNormalAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        OnHeaderLzmClickListener headerListener = new OnHeaderLzmClickListener(recyclerView, headersDecor, getNormalAdapter()) {
            @Override
            public void onItemChildClick(View view) {
                //如果点击的是播放控制或者播放Item，启动播放控制器
                int viewId = view.getId();
                // Tapping the play area or the last-listened area posts a play request. A
                // lastIndex of 0 or below falls back to item 1.
                if (viewId == R.id.channel_detail_headplay_layout || viewId == R.id.channel_detail_head_lastlisten_layout) {
                    DibblingEventData eventData = new DibblingEventData();
                    eventData.isNeedToPlayer = true;
                    eventData.id = mCommonHeadData.channelId;
                    eventData.index = mCommonHeadData.lastIndex > 0 ? mCommonHeadData.lastIndex : 1;
                    BusProvider.getInstance().post(new DibblingEvent(eventData));
                }
            }

            @Override
            public void onItemClick(View view) {
                Log.e("lzm", "lzm-head item click....");
            }
        };
        recyclerView.addOnItemTouchListener(headerListener);
        recyclerView.addOnItemTouchListener(mNormalAdapter.innerItemListener);

    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request, and onError rolls it back so a retry asks for the
        // same page.
        mPageNum++;
        mPresenter.getXZSList(this, mChannelId, mPageNum);
    }


    private ChannelXZSListAdapter getNormalAdapter() {
        // The adapter is created lazily on first use, with this activity as its load-more
        // listener.
        if(mNormalAdapter ==null) {
            mNormalAdapter = new ChannelXZSListAdapter(getContext(),"");
            recyclerView.setHasFixedSize(true);
            mNormalAdapter.setLoadMoreView(new KSLoadMoreViewmeiyougengduo());
            mNormalAdapter.setOnLoadMoreListener(this);
        }
        return mNormalAdapter;
    }

    @Override
    protected String getUmPageRealName() {
        return title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void startActivity(Context context, int channelId) {
        // Channel ids below 1 are ignored, and nothing is started.
        if (channelId < 1) return;
        Intent intent = new Intent(context, SmallKnowageChannelsDetailActivity.class);
        intent.putExtra(KEY_CHANNEL_ID, channelId);
        // A context that is not an Activity, such as an application or service context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onChannelDetailResponse(FixChannelDetailBean data) {
        String coverUrl = data.getCoverurl();
        // An empty or null cover URL leaves the top image unset.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImagesUtils.bindFresco(mTopIv, coverUrl);
        }
        // Header data shared with the adapter: channel id, last-listened index and name.
        // totalCount is filled in later.
        mCommonHeadData = new CommonHeadData();
        mCommonHeadData.channelId = data.getId();
        mCommonHeadData.lastIndex = data.getLastIndex();
        mCommonHeadData.lastName = data.getLastName();
        getNormalAdapter().setCommonHeadData(mCommonHeadData);

        // mPageNum is still 1 on this call, so the result replaces the list.
        mPresenter.getXZSList(this, mChannelId, mPageNum);
    }

    @Override
    public void onError() {
        // First-page failures change nothing. Load-more failures undo the page increment and show
        // the adapter's fail state.
        if (mPageNum > 1) {
            mPageNum--;
            getNormalAdapter().loadMoreFail();
        }
    }

    @Override
    public void onXZSResponse(RobotXZSStroyWhole data) {
        // totalCount is taken from the first response whose count is at least 1, then left alone.
        if (mCommonHeadData.totalCount < 1) {
            mCommonHeadData.totalCount = data.totalCount;
            getNormalAdapter().setCommonHeadData(mCommonHeadData);
        }
        // An empty or missing page marks the end, and no further load-more is requested.
        if (data.list == null || data.list.isEmpty()) {
            getNormalAdapter().loadMoreEnd();
        } else {
            List<RobotXZSTypeSection> results = new ArrayList<>();
            // Page 1 numbers from 1, and later pages continue from mLastIndex.
            int lastindex = 1;
            if (mPageNum > 1) {
                lastindex = mLastIndex;
            }
            for (int i = 0; i < data.list.size(); i++) {
                RobotXZSDay day = data.list.get(i);
                // Each day adds one header section followed by one section per item. All of them
                // carry the day's saletime.
                results.add(new RobotXZSTypeSection(true, day.grouptitle, day.saletime));
                for (int j = 0; j < day.list.size(); j++) {
                    RobotXZSOne one = day.list.get(j);
                    one.dataIndex = lastindex;
                    lastindex++;
                    results.add(new RobotXZSTypeSection(one, day.saletime));
                }
            }
            mLastIndex = lastindex;
            // The first page replaces the adapter data, and later pages are appended.
            if (mPageNum == 1) {
                adapterFresh(results);
            } else {
                adapterLoadMore(results);
            }
        }
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured. The lifecycle
        // overrides below wrap their super calls in matching begin and end instrumentation calls.
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the monitoring agent, then keeps the default key handling.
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
        // Reports the stop before the superclass handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
