/*
 * Shows the stories of one collection channel as a paged list under a collapsing app bar, and lets
 * the user play the channel or remove a story from favourites. The channel id arrives as an intent
 * extra. Once the views are wired, the presenter fetches channel detail first; its response builds
 * the header data and then requests list page one. List responses either replace the adapter data
 * or append to it, capped at 100 stories. Removing a story repeats the detail request with
 * isNeedRefreshlist cleared, so that response only lowers the header count. On finger lift the app
 * bar snaps fully open or shut, and the toolbar styling swaps between the expanded and collapsed
 * states.
 */
package com.ks.kaishustory.pages.robot.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.adapter.robot.ChannelDetailListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.bean.robot.FixChannelDetailBean;
import com.ks.kaishustory.bean.robot.RobotAblumBeanDataStoryList;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.OnHeaderLzmClickListener;
import com.ks.kaishustory.listner.RobotUpdateNotify;
import com.ks.kaishustory.pages.robot.BaseRobotCommonAudioActivity;
import com.ks.kaishustory.pages.robot.RobotNeedBuyDialogActivity;
import com.ks.kaishustory.pages.robot.dbhome.DibblingHomeActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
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

import java.util.List;

@NBSInstrumented
public class CollectionChannelDetailActivity extends BaseRobotCommonAudioActivity implements AppBarManager, BaseQuickAdapter.RequestLoadMoreListener, RobotUpdateNotify<StoryBean>, CollectionContract.View {

    /**
     * Intent extra key that startActivity writes and setContentViewBefore reads, so both must use
     * this same constant.
     */
    private static final String KEY_CHANNEL_ID = "key_channel_id";
    public NBSTraceUnit _nbs_trace;
    private Toolbar mToolBar;
    private SimpleDraweeView mBackIv;
    private ImageView mAudioIv;
    private TextView mTitleTv;
    private SimpleDraweeView mTopIv;

    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;

    /**
     * Serves as both the middle title and the page name returned by getUmPageRealName.
     */
    private String title = "故事收藏";
    private CollectionPresenter mPresenter;
    /**
     * mTotalCount is the story count shown in the header, capped at 100 by onChannelListResponse
     * and lowered by one for each removal in onDetailResponse.
     */
    private int mChannelId, mTotalCount;
    private CommonHeadData mCommonHeadData;
    private ChannelDetailListAdapter mNormalAdapter;
    /**
     * Kept as a field so setOtherNormalRecycler can remove the previous decoration before adding a
     * new one, and so the data observer can invalidate the current one.
     */
    StickyRecyclerHeadersDecoration headersDecor;

    // 空页面

    private View notDataView;
    /**
     * 1-based page index. onLoadMoreRequested advances it before a request is sent, and the
     * failure paths step it back.
     */
    private int mPageNum = 1;

    /**
     * True when a detail response must be followed by a list request. False after a removal, when
     * only the header count needs updating.
     */
    private boolean isNeedRefreshlist;

    @Override
    protected String getMidTitleName() {
        return title;
    }


    @Override
    protected void setContentViewBefore() {
        // The presenter and channel id must be set before initContentView, which uses both.
        // getExtras() is non-null when the screen is opened through startActivity, which always
        // puts the id.
        mPresenter = new CollectionPresenter(this);
        mChannelId = getIntent().getExtras().getInt(KEY_CHANNEL_ID);
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        AnalysisBehaviorPointRecoder.machine_my_like_show();

        appBarLayout = findViewById(R.id.appbar);
        ViewCompat.setElevation(appBarLayout, 1);

        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        mBackIv = findViewById(R.id.iv_back);
        mTitleTv = findViewById(R.id.robot_bar_title_tv);
        mTitleTv.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mTitleTv, View.INVISIBLE);
        mAudioIv = findViewById(R.id.robot_title_audio_iv);

        mTopIv = findViewById(R.id.fix_channel_detail_top_iv);

        recyclerView = findViewById(R.id.robot_fix_recycler_view);
        // Combined with the presenter request at the end of this method, the detail call starts
        // only after the adapter, decoration and app bar listener are in place.
        recyclerView.setHasFixedSize(true);

        RecyclerLayoutManager layoutManager = new RecyclerLayoutManager(getContext());
        // The layout manager calls back into this activity's AppBarManager methods to collapse or
        // expand the bar and to ask for the visible height.
        layoutManager.setAppBarManager(this);
        recyclerView.setLayoutManager(layoutManager);

        setOtherNormalRecycler();

        // Only the fully expanded and fully collapsed states change the styling. Intermediate
        // states leave whatever the last full state set.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    mTitleTv.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mTitleTv, View.INVISIBLE);
                    mBackIv.setImageResource(R.drawable.robot_ic_title_back_white);
                    mAudioIv.setImageResource(R.drawable.robot_ic_equalizer1_white);
                    mToolBar.setBackgroundResource(R.drawable.robot_title_gradient_bg);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mTitleTv.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mTitleTv, View.VISIBLE);
                    mBackIv.setImageResource(R.drawable.robot_title_back);
                    mAudioIv.setImageResource(R.drawable.robot_ic_equalizer1);
                    mToolBar.setBackground(null);
                }
            }
        });

        // Set to true so that the detail response goes on to load list page one, not just the
        // header.
        isNeedRefreshlist = true;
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
        //recyclerView Height = decorView.height - (0 + appBar.height)
        //这里不处理ToolBar，只需要处理appBar
        int actionBarHeight = 0;
        // The action bar height is fixed at 0, so the result is the decor view height minus the
        // app bar height. For example, a 1920 px decor and a 600 px app bar give 1320.
        return getWindow().getDecorView().getHeight() - (actionBarHeight + appBarLayout.getHeight());
    }


    /**
     * 手指抬起时，根据 AppBar 当前偏移量决定展开还是折叠。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (appBarLayout != null) {
                // Expands when the bar is scrolled up by at most half its range. With a range of
                // 400, y = -150 gives 0.375 and expands, while y = -300 gives 0.75 and collapses.
                // The division is float, so a zero range causes no exception.
                boolean expanded = Math.abs(appBarLayout.getY()) / appBarLayout.getTotalScrollRange() <= 0.5f;
                appBarLayout.setExpanded(expanded, true);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_fixed_channel_activity;
    }


    /**
     * @desc 打开此页面
     * @param: context 上下文环境
     * @param: id      频道id
     */
    public static void startActivity(Context context, int id) {
        // Ids below 1 are ignored and no screen is opened.
        if (id < 1) return;
        Intent intent = new Intent(context, CollectionChannelDetailActivity.class);
        intent.putExtra(KEY_CHANNEL_ID, id);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(StoryBean storyBean) {
        // Callback from the adapter's update notifier. It drops the story id from the favourite
        // cache and then refreshes only the header through the detail request, without reloading
        // the list.
        if (null == mNormalAdapter || null == storyBean) return;
        FavorStoryCacheUtil.removeFovorStoryId(storyBean.getStoryid());
        isNeedRefreshlist=false;
        mPresenter.getChannelDetail(this,mChannelId);
        // Checks the adapter's data at the moment of the click and shows the empty view with a
        // browse button once nothing is left.
        if (null == mNormalAdapter.getData() || mNormalAdapter.getData().isEmpty())
            adapterEmpty("去逛逛看", R.drawable.robot_ic_my_liked, RobotCommonUtil.getString(R.string.robot_like_empty_txt));
    }

    protected void adapterFresh(List<StoryBean> list) {
        // Load more is switched off while setNewData replaces the list and switched back on
        // afterwards, so paging restarts after page one.
        getNormalAdapter().setEnableLoadMore(false);
        getNormalAdapter().setNewData(list);
        getNormalAdapter().setEnableLoadMore(true);
    }

    protected void adapterLoadMore(List<StoryBean> list) {
        List<StoryBean> data = getNormalAdapter().getData();
        // Holds the list at 100 items. With 90 loaded and a page of 20, result is 10, so only the
        // first 10 are added and loading ends. With 60 loaded, result is 40, so all 20 are added
        // and more can be requested. If exactly the remainder arrives, for example 80 plus 20, all
        // are added and loading still ends.
        if (data.size() < 100) {
            int result = 100 - data.size();
            if (result <= list.size()) {
                List<StoryBean> listNew = list.subList(0, result);
                getNormalAdapter().addData(listNew);
                getNormalAdapter().loadMoreEnd();
            } else {
                getNormalAdapter().addData(list);
                getNormalAdapter().loadMoreComplete();
            }
        } else {
            getNormalAdapter().loadMoreEnd();
        }
    }

    /**
     * 设置专辑详情、最近在听等 Adapter
     */
    private void setOtherNormalRecycler() {
        // Requires recyclerView to be assigned, because getNormalAdapter inflates the empty view
        // against its parent.
        if (recyclerView == null) return;
        recyclerView.setAdapter(getNormalAdapter());

        if (headersDecor != null) recyclerView.removeItemDecoration(headersDecor);
        headersDecor = new StickyRecyclerHeadersDecoration(getNormalAdapter());

        recyclerView.addItemDecoration(headersDecor);
        headersDecor.invalidateHeaders(); //Reset the headers
        // Only onChanged is overridden here, so the sticky headers are recomputed on full data-set
        // changes.
        getNormalAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        // Routes taps on the sticky header's play and last-listened areas to clickPlayRobot. Taps
        // elsewhere on the header do nothing.
        OnHeaderLzmClickListener headerLzmClickListener = new OnHeaderLzmClickListener(recyclerView, headersDecor, getNormalAdapter()) {
            @Override
            public void onItemChildClick(View view) {
                switch (view.getId()) {
                    case R.id.channel_detail_headplay_layout:
                    case R.id.channel_detail_head_lastlisten_layout://继续播放，播放整个专辑
                        clickPlayRobot();
                        break;
                }
            }

            @Override
            public void onItemClick(View view) {
            }
        };
        //添加子view响应点击事件
        recyclerView.addOnItemTouchListener(headerLzmClickListener);
        // mNormalAdapter is non-null here because getNormalAdapter was already called above.
        recyclerView.addOnItemTouchListener(mNormalAdapter.innerItemListener);
    }


    /**
     * Needs mCommonHeadData, which onDetailResponse sets. The list is only filled after that, so a
     * non-empty list implies the header data exists.
     */
    private void clickPlayRobot() {
        List<StoryBean> storyBeans = getNormalAdapter().getData();
        if (storyBeans == null || storyBeans.isEmpty()) return;


        // Android播放器播放
        DibblingEventData data = new DibblingEventData();
        data.isNeedToPlayer = true;
        data.id = mCommonHeadData.channelId;
        // lastIndex is 1-based. With lastIndex 3 the story at list position 2 is used, and a value
        // of 0 or less falls back to the first story.
        data.index = mCommonHeadData.lastIndex > 0 ? mCommonHeadData.lastIndex : 1;// 从第一个开始

        int index = data.index - 1;
        // A remembered index past the loaded stories does nothing. For example, lastIndex 30 with
        // 20 stories loaded returns at this check.
        if (index < 0 || index >= storyBeans.size()) return;

        StoryBean storyBean = storyBeans.get(index);
        // Stories that need purchase open the buy dialog instead of posting the play event for the
        // whole channel.
        if (MemberStoryPlayUtils.isNeedToBuy(storyBean)) {// 该条故事需要购买
            RobotNeedBuyDialogActivity.startActivity(this, storyBean.getIconurl(), getString(R.string.robot_dianbo_append_text), storyBean.getProduct());
        } else {
            DibblingEvent event = new DibblingEvent(data);
            BusProvider.getInstance().post(event);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, so onError and onChannelListResponse step it
        // back when the request fails.
        mPageNum++;
        mPresenter.getChannelList(this, mChannelId, mPageNum);
    }

    private ChannelDetailListAdapter getNormalAdapter() {
        // Created lazily on first use. The empty view is inflated alongside the adapter and is
        // only attached by adapterEmpty.
        if (mNormalAdapter == null) {
            mNormalAdapter = new ChannelDetailListAdapter(true, "");
            recyclerView.setHasFixedSize(true);   // 若设置该项为true, 则不要再设置setDrawingCacheSize，setDrawingCacheEnabled
            mNormalAdapter.setUpNotify(this);
            mNormalAdapter.setLoadMoreView(new KSLoadMoreViewmeiyougengduo());
            mNormalAdapter.setOnLoadMoreListener(this);

            notDataView = getLayoutInflater().inflate(R.layout.robot_view_adapter_empty, (ViewGroup) recyclerView.getParent(), false);
        }
        return mNormalAdapter;
    }


    @Override
    protected String getUmPageRealName() {
        return title;
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }


    // 空页面
    protected void adapterEmpty(String btnTxt, int drawableId, String tipTxt) {
        // Does nothing until getNormalAdapter has created both the empty view and the adapter.
        if (null == notDataView) return;
        if (null == mNormalAdapter) return;

        SimpleDraweeView ivIcon = notDataView.findViewById(R.id.simple_icon_drawwview);
        if (null != ivIcon) {
            // A drawableId of -1 hides the icon instead of binding an image.
            if (drawableId == -1) ivIcon.setVisibility(View.GONE);
            else {
                ivIcon.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(ivIcon, drawableId);
            }
        }

        TextView tvDesc = notDataView.findViewById(R.id.tv_empty);
        if (null != tvDesc) {
            tvDesc.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvDesc, View.VISIBLE);
            if (!TextUtils.isEmpty(tipTxt)) tvDesc.setText(tipTxt);
        }

        TextView tvGoHome = notDataView.findViewById(R.id.tv_go_home);
        if (!TextUtils.isEmpty(btnTxt)) tvGoHome.setText(btnTxt);
        if (null != tvGoHome) {
            tvGoHome.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvGoHome, View.VISIBLE);
            // The button opens the home screen and finishes this activity, so back does not return
            // to the empty list.
            tvGoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    DibblingHomeActivity.startActivity(getContext());
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        mNormalAdapter.setEmptyView(notDataView);
    }

    @Override
    public void onError() {
        // A failure on the first page shows the empty view, while later failures mark load-more as
        // failed.
        if (mPageNum == 1)
            adapterEmpty("去逛逛看", R.drawable.robot_ic_my_liked, RobotCommonUtil.getString(R.string.robot_like_empty_txt));
        else getNormalAdapter().loadMoreFail();
        // Steps back the page counter that onLoadMoreRequested advanced.
        mPageNum--;
    }

    @Override
    public void onDetailResponse(FixChannelDetailBean dataBean) {
        // dataBean is dereferenced without a check, so the presenter must pass a non-null bean.
        String coverurl = dataBean.getCoverurl();
        if (!TextUtils.isEmpty(coverurl)) ImagesUtils.bindFresco(mTopIv, coverurl);

        // Each response builds a new header object. In the removal branch the count is therefore
        // written explicitly, and in the refresh branch onChannelListResponse fills it in.
        mCommonHeadData = new CommonHeadData();
        mCommonHeadData.channelId = dataBean.getId();
        mCommonHeadData.lastIndex = dataBean.getLastIndex();
        mCommonHeadData.lastName = dataBean.getLastName();
        if (isNeedRefreshlist){
            mPresenter.getChannelList(this, mChannelId, mPageNum);
        }else {
            // Reached after a removal. For example, a header showing 12 now shows 11, and the new
            // header object is handed to the adapter before it is redrawn.
            mTotalCount = mTotalCount - 1;
            mCommonHeadData.totalCount = mTotalCount;
            getNormalAdapter().setCommonHeadData(mCommonHeadData);
            mNormalAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onChannelListResponse(RobotAblumBeanDataStoryList response) {
        // An error code or missing result on page one shows the empty view. On later pages the
        // page number is rolled back and load-more is marked as failed.
        if (null == response || null == response.result || response.errcode != 0) {
            if (mPageNum == 1)
                adapterEmpty("去逛逛看", R.drawable.robot_ic_my_liked, RobotCommonUtil.getString(R.string.robot_like_empty_txt));
            else {
                mPageNum--;
                getNormalAdapter().loadMoreFail();
            }
            return;
        }

        mTotalCount = response.result.totalCount;
        // The server total is capped to match the 100-item limit in adapterLoadMore, so a total of
        // 250 is shown as 100.
        mTotalCount = mTotalCount > 100 ? 100 : mTotalCount;
        // The header count is written only while it is still unset, so later pages do not
        // overwrite it.
        if (mCommonHeadData.totalCount < 1) {
            mCommonHeadData.totalCount = mTotalCount;
            getNormalAdapter().setCommonHeadData(mCommonHeadData);
        }

        List<StoryBean> list = response.result.getList();
        if (null == list || list.isEmpty()) {
            // An empty page one shows the empty view. In every case loading ends here, because no
            // further pages are expected.
            if (mPageNum == 1)
                adapterEmpty("去逛逛看", R.drawable.robot_ic_my_liked, RobotCommonUtil.getString(R.string.robot_like_empty_txt));
            getNormalAdapter().loadMoreEnd();
            return;
        }

        // Page one replaces the adapter data, and later pages are appended subject to the 100-item
        // cap.
        if (mPageNum == 1)
            adapterFresh(list);
        else adapterLoadMore(list);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the creation-end hook runs after it. The other
        // lifecycle overrides below bracket their super calls in the same way.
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
