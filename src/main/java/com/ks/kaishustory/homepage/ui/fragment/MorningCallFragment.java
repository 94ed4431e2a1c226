/*
 * Runs the morning-call page of the broadcasting station. It shows the wake-up window and a month
 * of history, lists the stories, and counts down a five-minute listening task. It also opens a
 * gift dialog when the week's task is done. onCreateView registers the fragment for music-service
 * countdown events and creates the presenter, and initView binds views and requests data. The
 * presenter answers through loadTimeDataSuccess, loadStoryListSuccess, finishTask and
 * showWeekTaskCompleteDialog. Shared state joins them: canZoom picks the large or small play
 * button, isUp tracks the scroll zoom, mLastRecordTime holds elapsed task seconds, and
 * startTime/entTime feed every presenter.startActivity call.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.GiftHatInfo;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.MoringCallHistoryListData;
import com.ks.kaishustory.homepage.data.protocol.MorningCallBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallMoreTypeSection;
import com.ks.kaishustory.homepage.presenter.MorningCallDataPresenter;
import com.ks.kaishustory.homepage.presenter.view.MorningCallDataListView;
import com.ks.kaishustory.homepage.ui.activity.BroadcastingStationActivity;
import com.ks.kaishustory.homepage.ui.activity.GiftHatActivity;
import com.ks.kaishustory.homepage.ui.activity.MorningCallTipActivity;
import com.ks.kaishustory.homepage.ui.adapter.MorningCallHistoryAdapter;
import com.ks.kaishustory.homepage.ui.adapter.MorningCallStoryListAdapter;
import com.ks.kaishustory.homepage.utils.GiftHatCardUtil;
import com.ks.kaishustory.listener.MorningCallCountDownListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.MorningCallStoryLisenterUtils;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.BetterRecyclerView;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.ObservableScrollView;
import com.ks.kaishustory.view.frame_view.ImageFrameCustomView;
import com.ks.kaishustory.view.frame_view.ImageFrameHandler;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MorningCallFragment extends BaseBroadcastStationFragment implements View.OnClickListener, MorningCallStoryListAdapter.ItemClick ,MorningCallCountDownListener, MorningCallDataListView {
    public NBSTraceUnit _nbs_trace;
    private TextView mTvCurrentMonth;
    private KsAvatarView mIvICon;
    private TextView mTvNameAndCount;
    private ImageView mIvToGif;
    private ImageFrameCustomView mIvPlay;
    private RecyclerView mRecyclerView;
    private ObservableScrollView mScrollView;
    private DialogPlus mDialog;
    private AnimationDrawable animationDrawable;
    private View mView;
    private View mHeaderView;
    private MorningCallHistoryAdapter mMorningCallHistoryAdapter;
    /**
     * Copy of the day history shown in the horizontal list; cleared and refilled on every
     * loadTimeDataSuccess, so no stale days remain after a refresh.
     */
    private List<MoringCallHistoryListData> mMonthList = new ArrayList<>();
    private ImageFrameCustomView mIvPlaySmall;
    private MorningCallStoryListAdapter mAdapter;
    /**
     * Story list used for playback; initStoryRecyclerview clears it, then loadStoryListSuccess
     * replaces the reference with the presenter's list, so holders of the old list object do not
     * see the new one.
     */
    private List<StoryBean> mList = new ArrayList<>();

    /**
     * Length of the daily listening task in milliseconds: 5 * 60 * 1000 = 300000. Remaining time
     * is this minus elapsed seconds times 1000, e.g. 120 s elapsed leaves 180000 ms.
     */
    private final long EVERY_TASK_DURATION =  5 * 60 * 1000;
    /**
     * Elapsed task seconds last reported by onCountDown; persisted through
     * MorningCallStoryLisenterUtils when the page goes invisible and on every playback status
     * change.
     */
    private int mLastRecordTime;
    /**
     * Text put in the countdown label whenever no remaining time should be shown (task finished or
     * countdown complete).
     */
    private final String mInitialTime = "";

    private TextView mTvRecorderTime;

    private long mRemindTime;
    /**
     * Set by finishTask; while true, onCountDown stops recording elapsed seconds and shows
     * mInitialTime instead of a remaining time.
     */
    private boolean mIsFinishTask;

    private Resources resources;
    private MorningCallDataPresenter mPresenter;

    /**
     * True when the current time lies inside the wake-up window (set in loadTimeDataSuccess, true
     * until then); it selects the large play button and enables the scroll zoom, otherwise the
     * small button is used.
     */
    private boolean canZoom = true;
    /**
     * True while the large play button is at full size; the scroll listener flips it so each zoom
     * in or out runs once per crossing rather than on every scroll event.
     */
    private boolean isUp = true;
    /**
     * "HH:mm" start and end of the wake-up window, filled in finishTask; they stay null until
     * finishTask has run and are passed to every presenter.startActivity call.
     */
    private String startTime;
    private String entTime;
    /**
     * Set true by the play buttons and false by a story item click; only reported to analytics in
     * startPlayAnimation and stopPlayAnimation.
     */
    private boolean isList;//是否是列表播放

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_moringcall;
    }

    /**
     * initView and the later callbacks dereference mPresenter, so it is assigned before the base
     * view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ks.kaishustory.homepage.ui.fragment.MorningCallFragment", container);
        // The fragment instance survives configuration changes, so fields such as mList, canZoom
        // and the wake-up times persist while views are rebuilt.
        setRetainInstance(true);
        // Makes this fragment the receiver of onCountDown and onCountDownComplete; onDestroy
        // removes the registration.
        MusicServiceUtil.setMusicServiceCountDownLisenter(this);
        mPresenter = new MorningCallDataPresenter(this,this);
        View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ks.kaishustory.homepage.ui.fragment.MorningCallFragment");
        return onCreateView;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // resources must be set before initViews, which reads the static play drawable from it.
        resources = getActivity().getResources();
        initViews(view);
        // From Lollipop on, windowfitview is padded by the status bar height so the content starts
        // below the status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            View viewById = view.findViewById(R.id.windowfitview);
            viewById.setPadding(0,ScreenUtil.getStatusBarHeight(mContext),0,0);
        }
        //初始化月份日期列表
        initBetterRecyclerview(view);
        //初始化故事列表
        initStoryRecyclerview(view);
        initScorllLisenter();
        //进入打开任务完成去领礼物弹窗
        mPresenter.openGiveGiftCompleteDialogBox();
        initImageFrameView();
    }

    /**
     * Binds header views and click targets; the avatar callback and rl_icon clicks both record
     * "head" and open the presenter's activity with the wake-up times.
     */
    private void initViews(View view) {
        mTvCurrentMonth = (TextView) view.findViewById(R.id.tv_month);
        mIvICon = (KsAvatarView) view.findViewById(R.id.ksavatar);
        mTvNameAndCount = (TextView) view.findViewById(R.id.tv_name_and_daycount);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_icon);
        relativeLayout.setOnClickListener(this);
        mIvToGif = (ImageView) view.findViewById(R.id.iv_to_gift);
        mIvToGif.setOnClickListener(this);
        mIvPlay = (ImageFrameCustomView) view.findViewById(R.id.iv_play);
        mIvPlay.setOnClickListener(this);
        mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
        mIvPlaySmall = (ImageFrameCustomView) view.findViewById(R.id.iv_play_small);
        mIvPlaySmall.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
        mIvPlaySmall.setOnClickListener(this);
        mScrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);
        mTvRecorderTime = (TextView) view.findViewById(R.id.tv_recoder_time);
        mIvToGif.setImageResource(R.drawable.animation_list_morningcall_gift);
        // The cast relies on the animation-list set on the previous line, so the order of these
        // two statements matters; onVisible starts this animation.
        animationDrawable = (AnimationDrawable) mIvToGif.getDrawable();
        mIvICon.setOnKsAvatarClickLisenter(() -> {
            AnalysisBehaviorPointRecoder.radio_morning_button_click("head");
            if(null != mPresenter){
                mPresenter.startActivity(startTime,entTime);
            }
        });
    }
    //播放按钮帧动画
    private void initImageFrameView() {
        // Each button gets its own handler with the same settings, 30 frames per second, looping,
        // LRU cache enabled; startPlayAnimation later starts the handler of whichever button
        // canZoom selects.
        ImageFrameHandler handler2 = new ImageFrameHandler.ResourceHandlerBuilder(getResources(), getRes())
                .setFps(30)
                .setLoop(true)
                .openLruCache(true)
                .build();
        mIvPlaySmall.startImageFrame(handler2);

        ImageFrameHandler handler = new ImageFrameHandler.ResourceHandlerBuilder(getResources(), getRes())
                .setFps(30)
                .setLoop(true)
                .openLruCache(true)
                .build();
        mIvPlay.startImageFrame(handler);
    }

    @Override
    protected int getIdArray() {
        return R.array.moringcall_animation_list;
    }

    /**
     * Sizes are converted from dp to pixels once. With a density of 2, maxScrollHeight is 110 px:
     * scrolling from y=100 to y=120 gives diff 20 with y above 110, so both views zoom in once;
     * scrolling back from 120 to 100 gives diff -20 with y below 110, so they zoom out again.
     */
    private void initScorllLisenter() {
        final int maxScrollHeight = ScreenUtil.dp2px(55);
        final int maxWidth = ScreenUtil.dp2px(90);//小播放按钮的最大宽度
        final int playLength = ScreenUtil.dp2px(172);
        final int radioLength = ScreenUtil.dp2px(140);
        final int recoderPadding = ScreenUtil.dp2px(206);
        mScrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            // Zooming only applies inside the wake-up window (canZoom) and for non-negative scroll
            // positions, including the top itself.
            if(canZoom && y >= 0) {
                if(x < maxWidth){//x轴的宽度小于90dp会执行效果
                    int diff = y - oldy;
                    // A downward move only shrinks when already past the threshold, and an upward
                    // move only restores below it, so small moves around the threshold do not
                    // toggle repeatedly.
                    if (diff > 0 && y > maxScrollHeight) {//向下滑动
                        if (isUp ) {//且播放按钮还没缩小
                            zoomViewIn(mIvPlay,playLength, radioLength,true);
                            zoomViewIn(mTvRecorderTime,recoderPadding,maxWidth,false);
                            isUp = false;//播放按钮缩小
                        }
                    } else if (diff < 0 && y < maxScrollHeight) {//向上滑动
                        if (!isUp) {
                            isUp = true;
                            zoomViewOut(mIvPlay,true);
                            zoomViewOut(mTvRecorderTime,false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Persists elapsed task seconds so countdown progress is kept while the page is not shown.
     */
    @Override
    protected void onInvisible() {
        //保存数据
        isVisible = false;
        MorningCallStoryLisenterUtils.saveCurrentTaskTime(mLastRecordTime);
    }

    /**
     * The cast assumes the host is BroadcastingStationActivity; when its isFromTimeAndToCoax flag
     * is set, the refresh, analytics and gift animation are all skipped.
     */
    @Override
    protected void onVisible() {
        if(((BroadcastingStationActivity)getActivity()).isFromTimeAndToCoax){
            return;
        }
        super.onVisible();
        isVisible = true;
        AnalysisBehaviorPointRecoder.radio_morning_show();
        if(null != mPresenter && null != mPresenter && null != mRecyclerView && null != mIvICon){
            // Results return through this fragment's MorningCallDataListView callbacks, which
            // redraw the window, history and task state.
            mPresenter.requestTimeData(false,false);//可见后更新数据
            mPresenter.updataStatus(MorningCallFragment.this,mList,mRecyclerView);
            mIvICon.setLoginNormalIcon(false);
        }
        // Starting only when stopped avoids restarting the gift animation in the middle of a
        // cycle.
        if(null != animationDrawable && !animationDrawable.isRunning()){
            animationDrawable.start();
        }
    }

    /**
     * 初始化故事列表
     * @param view
     */
    private void initStoryRecyclerview(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.story_recyclerview);
        mAdapter = new MorningCallStoryListAdapter();
        // The adapter gets the item click callback and its own touch listener; the list stays
        // empty until the presenter answers requestStoryList.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitsener(this);
        mRecyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
        addHeader();
        mList.clear();
        mPresenter.requestStoryList();
    }

    private void addHeader() {
        // The header is inflated for each new adapter, because the retained fragment rebuilds its
        // views and adapter after a configuration change; only one header is ever added.
        mHeaderView = View.inflate(getActivity(), R.layout.header_morningcall, null);
        mView = mHeaderView.findViewById(R.id.view);
        mAdapter.removeAllHeaderView();
        mAdapter.addHeaderView(mHeaderView);//添加hedaer
    }

    /**
     * 获取月份日期列表
     * @param view
     */
    private void initBetterRecyclerview(View view) {
        BetterRecyclerView mBetterRecyclerView = (BetterRecyclerView) view.findViewById(R.id.better_recyclerview);
        mMorningCallHistoryAdapter = new MorningCallHistoryAdapter();
        mBetterRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mBetterRecyclerView.setLayoutManager(mLayoutManager);
        mBetterRecyclerView.setAdapter(mMorningCallHistoryAdapter);
    }

    /**
     * 首次进入显示tip使用帮助
     */
    @Override
    protected void showTipDialog() {
        //首次进入显示tip使用帮助
        Boolean isFirst = (Boolean) SPUtils.get("first_enter_moringcall", true);
        if (!isFirst) {
            return;
        }
        SPUtils.put("first_enter_moringcall", false);
        CommonUtils.startActivity(MorningCallTipActivity.class, mContext);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int vId = v.getId();
        if(vId == R.id.iv_play_small || vId == R.id.iv_play){
            isList = true;
            dealWithPlayControl(mList,0);//从第一条故事播放
        }
        else if(vId == R.id.iv_to_gift){//去领帽子
            AnalysisBehaviorPointRecoder.radio_morning_button_click("gift_get");
            if (null != getActivity()) {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    Intent giftHatActivity = new Intent(getActivity(), GiftHatActivity.class);
                    startActivity(giftHatActivity);
                }
            }
        }
        else if(vId == R.id.rl_icon){
            AnalysisBehaviorPointRecoder.radio_morning_button_click("head");
            mPresenter.startActivity(startTime,entTime);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * isStartAnimation keeps repeated play events from restarting the frames; only the button
     * chosen by canZoom animates, and its static drawable is cleared so the frames are visible.
     */
    @Override
    protected void startPlayAnimation() {
        AnalysisBehaviorPointRecoder.radio_morning_play_click("play",isList);
        if(!isStartAnimation){
            isStartAnimation = true;
            if(canZoom){//如果是放大的状态
                if(null != mIvPlay){
                    mIvPlay.setImageDrawable(null);
                    if(null != mIvPlay.getImageFrameHandler()){
                        mIvPlay.getImageFrameHandler().start();
                    }
                }
            }else{//缩小的状态
                if(null != mIvPlaySmall){
                    mIvPlaySmall.setImageDrawable(null);
                    if(null != mIvPlaySmall.getImageFrameHandler()){
                        mIvPlaySmall.getImageFrameHandler().start();
                    }
                }
            }
        }
    }

    /**
     * Mirror of startPlayAnimation: pauses the chosen button's frames and puts back the static
     * play drawable; it does nothing unless an animation was recorded as started.
     */
    @Override
    protected void stopPlayAnimation() {
        AnalysisBehaviorPointRecoder.radio_morning_play_click("pause",isList);
        if(isStartAnimation){
            isStartAnimation = false;
            if(canZoom){//如果是放大的状态
                if(null != mIvPlay){
                    if(null != mIvPlay.getImageFrameHandler()){
                        mIvPlay.getImageFrameHandler().pause();
                    }
                    mIvPlay.clearAnimation();
                    if(null != resources){
                        mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
                    }
                }
            }else{//缩小的状态
                if(null != mIvPlaySmall){
                    if(null != mIvPlaySmall.getImageFrameHandler()){
                        mIvPlaySmall.getImageFrameHandler().pause();
                    }
                    mIvPlaySmall.clearAnimation();
                    if(null != resources){
                        mIvPlaySmall.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
        // Only the button that canZoom currently selects is reset to the static play image.
        if(canZoom){//如果是放大的状态
            if(null != mIvPlay){
                mIvPlay.clearAnimation();
                if(null != resources){
                    mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
                }
            }
        }else{//缩小的状态
            if(null != mIvPlaySmall){
                mIvPlaySmall.clearAnimation();
                if(null != resources){
                    mIvPlaySmall.setImageDrawable(resources.getDrawable(R.drawable.morningcall_play));
                }
            }
        }
    }

    /**
     * Unregisters the countdown listener, detaches the header from the adapter and stops both
     * frame handlers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MusicServiceUtil.removeMusicServiceCountDownLisenter();
        if(null != mHeaderView && null != mAdapter){
            mAdapter.removeHeaderView(mHeaderView);
        }
        if(null != mIvPlay){
            mIvPlay.clearAnimation();
            if(null != mIvPlay.getImageFrameHandler()){
                mIvPlay.getImageFrameHandler().stop();
            }
        }
        if(null != mIvPlaySmall){
            mIvPlaySmall.clearAnimation();
            if(null != mIvPlaySmall.getImageFrameHandler()){
                mIvPlaySmall.getImageFrameHandler().stop();
            }
        }

    }

    /**
     * Network errors show no view on this page.
     */
    @Override
    public void showNeworkErrorView() {

    }

    /**
     * Saves elapsed seconds on each status change so progress survives, then refreshes the playing
     * marks in the list.
     */
    @Override
    public void onPlaybackStatusChanged(String storyId, int currentPrepareIndex, int totalCount) {
        MorningCallStoryLisenterUtils.saveCurrentTaskTime(mLastRecordTime);//保存数据
        if(null != mAdapter){
            updatePlayingStatus(mList);
        }
    }

    /**
     * Highlights the story at the prepared index and starts the play animation for the visible
     * button.
     */
    @Override
    public void onPlayBegin(String storyId, int currentPrepareIndex) {
        changeStoryItemColor(mAdapter,mList,currentPrepareIndex);
        startPlayAnimation();
    }

    /**
     * Plays one chosen story instead of the list; ignored for a null item or while the story list
     * is empty.
     */
    @Override
    public void onClickItem(StoryBean storyBean) {
        if(null == storyBean){
            return;
        }
        isList = false;
        if(null != mList && !mList.isEmpty()){
            playOneStory(mList , storyBean,false);//播放单条故事
        }
    }
    //执行倒计时
    @Override
    public void onCountDown(int currentTime) {//单位秒
        if(!mIsFinishTask){
            mLastRecordTime = currentTime;
            mTvRecorderTime.setText(DateTimeUtil.parseString(((int)(EVERY_TASK_DURATION - currentTime * 1000))));
        }else{
            mTvRecorderTime.setText(mInitialTime);
        }
    }

    /**
     * Clears the countdown label and has the presenter report the finished task.
     */
    @Override
    public void onCountDownComplete() {
        mTvRecorderTime.setText(mInitialTime);
        //任务完成，执行请求
        mPresenter.showTaskTip();
    }

    /**
     * Reuses a dialog that is still showing; otherwise builds a full-screen bottom dialog whose
     * dismiss listener clears mDialog, so the next call creates a fresh one. Views are looked up
     * and bound on every call.
     */
    @Override
    public void showWeekTaskCompleteDialog(MorningCallDayTaskFinishBean data) {
        if(null == data || null == getActivity()){
            return;
        }
        ViewHolder viewHolder = new ViewHolder(R.layout.morningcall_gif_show_dialog);
        //保存弹窗
        if(null == this.mDialog || !this.mDialog.isShowing()){
            this.mDialog = DialogPlus.newDialog(getActivity())
                    .setContentHolder(viewHolder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(dialog -> {
                        mDialog = null;
                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }

        // The back image and the remind text act the same: record the layer click, open the
        // presenter's activity and dismiss the dialog.
        ImageView imageView = (ImageView) mDialog.findViewById(R.id.iv_back);
        imageView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.radio_morning_layer_click(true, true);
            mPresenter.startActivity(startTime,entTime);

            if(null != mDialog){
                mDialog.dismiss();
                mDialog = null;
            }
        });
        TextView title = (TextView) mDialog.findViewById(R.id.tv_title);
        String gifTipString = mPresenter.getGifTipString(data);
        title.setText(gifTipString);

        TextView tvUpdataRemind = (TextView) mDialog.findViewById(R.id.tv_updata_remind);

        final KsAvatarView ksAvatarView = (KsAvatarView) mDialog.findViewById(R.id.ksavatar);
        //有礼物信息时显示带礼物的头像和礼物名
        GiftHatInfo giftInfo = data.giftInfo;
        // With gift data the avatar shows the user's head image with the gift image, and the text
        // becomes "take <gift name>"; without it the layout's defaults stay.
        if(giftInfo != null){
            MasterUser masterUser = LoginController.getMasterUser();
            if(null != masterUser){
                ksAvatarView.setSuperBigIcon(masterUser.getHeadimgurl(),giftInfo.giftImgUrl);
            }
            tvUpdataRemind.setText(String.format("收下%s", giftInfo.giftName));
        }
        tvUpdataRemind.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.radio_morning_layer_click(true, true);
            mPresenter.startActivity(startTime,entTime);
            if(null != mDialog){
                mDialog.dismiss();
                mDialog = null;
            }
        });

        TextView tvTellOther = (TextView) mDialog.findViewById(R.id.tv_tell_other);
        tvTellOther.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The dialog is dismissed at once in this click, and the share card opens 500 ms
            // later.
            tvTellOther.postDelayed(() -> GiftHatCardUtil.showDialog(getActivity(),false),500);
            if(null != mDialog){
                mDialog.dismiss();
                mDialog = null;
            }
        });
        //更新外面头像
        MasterUser masterUser = LoginController.getMasterUser();
        if(masterUser == null){
            //未登录不进行操作
        }else {
            CommonUtils.initHatGiftInfo(masterUser);
        }

        // The show event is recorded only when the dialog is actually being shown, not when an
        // open dialog is reused.
        if(null != mDialog && !mDialog.isShowing()){
            AnalysisBehaviorPointRecoder.radio_morning_layer_show(true);
            mDialog.show();
        }
    }

    /**
     * Replaces the month label and history, then decides canZoom from the wake-up window,
     * inclusive at both ends. With a window of 06:00 to 08:00, 07:30 shows the header view, the
     * large play button and the countdown; 08:01 shows only the small play button. Each VdsAgent
     * call mirrors a visibility change for the analytics SDK. The result is passed on through
     * MorningCallStoryLisenterUtils.isMorningTime.
     */
    @Override
    public void loadTimeDataSuccess(MorningCallBean data) {
        mTvCurrentMonth.setText(String.format("%d",data.currentMonth));
        mMonthList.clear();
        mMorningCallHistoryAdapter.clear();
        if(null != data.historyList && !data.historyList.isEmpty()){
            mMonthList.addAll(data.historyList);
            mMorningCallHistoryAdapter.addAll(mMonthList);
        }
        //判断当前时间是否能放大
        long systemTime = System.currentTimeMillis();
        canZoom = systemTime >= data.wakeUpBeginTime && systemTime <= data.wakeUpEndTime;
        if(!canZoom){
            mView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mView, View.GONE);
            mIvPlay.setVisibility(View.GONE);
            mIvPlaySmall.setVisibility(View.VISIBLE);
            mTvRecorderTime.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTvRecorderTime, View.GONE);
        }else {
            mView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mView, View.VISIBLE);
            mIvPlay.setVisibility(View.VISIBLE);
            mIvPlaySmall.setVisibility(View.GONE);
            mTvRecorderTime.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTvRecorderTime, View.VISIBLE);
        }
        MorningCallStoryLisenterUtils.isMorningTime(canZoom);
    }


    @Override
    public void loadStoryListSuccess(List<StoryBean> storyList, List<MorningCallMoreTypeSection> datas) {
        // The presenter's list becomes mList; only the first story whose id matches the playing
        // story is marked checked.
        mList = storyList;
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();//更新播放状态
        if(null != playingStory){
            for(int i = 0 , s = mList.size(); i < s ; i++){
                StoryBean storyBean = mList.get(i);
                if(storyBean.getStoryid() == playingStory.getStoryid()){
                    storyBean.isCheck = true;
                    break;
                }
            }
        }
        if(null != mAdapter){
            // The adapter receives the section list, while playback and status updates use the
            // flat story list.
            mAdapter.setNewData(datas);
        }
        MorningCallStoryLisenterUtils.setMorningCallList(mList);
        mPresenter.updataStatus(MorningCallFragment.this,mList,mRecyclerView);
        //定时延迟开始播放任务
        mRecyclerView.postDelayed(()->{
            autoPlay(mList , false);
        },500);
    }

    /**
     * Records the finished flag and formats the wake-up times. The label has three cases: outside
     * the window it invites the user to listen daily between startTime and entTime; inside and
     * finished it shows "got up early N days this week" with N in bold orange through Html; inside
     * and unfinished it says five minutes of listening finishes today's task.
     */
    @Override
    public void finishTask(MorningCallBean data, boolean isFinish) {
        if(null == data){
            return;
        }
        mIsFinishTask = isFinish;
        //判断时间是否早起
        long systemCurrentTimeMillis = System.currentTimeMillis();
        boolean isMorningTime = systemCurrentTimeMillis >= data.wakeUpBeginTime && systemCurrentTimeMillis <= data.wakeUpEndTime;
        StringBuilder stringBuilder = new StringBuilder();
        startTime = DateTimeUtil.getDateStringByPattern(data.wakeUpBeginTime, "HH:mm");
        entTime = DateTimeUtil.getDateStringByPattern(data.wakeUpEndTime, "HH:mm");
        if(!isMorningTime){
            stringBuilder.append("每天");
            stringBuilder.append("(");
            stringBuilder.append(startTime);
            stringBuilder.append("-");
            stringBuilder.append(entTime);
            stringBuilder.append(")");
            stringBuilder.append("早起听故事吧 》");
        }else if(isFinish){
            stringBuilder.append("本周已经早起");
            stringBuilder.append(" ");
            stringBuilder.append("<b><font color=#ffb307>");
            stringBuilder.append(data.completeCount);
            stringBuilder.append("</font></b>");
            stringBuilder.append(" 天 》");
        }else{
            stringBuilder.append("听故事5分钟可完成今日任务 》");
        }
        mTvNameAndCount.setText(Html.fromHtml(stringBuilder.toString()));

        if(!isFinish){
            // Stored elapsed seconds become remaining milliseconds: 60 s stored gives 300000 -
            // 60000 = 240000 ms.
            mRemindTime = EVERY_TASK_DURATION - MorningCallStoryLisenterUtils.getCUrrentTaskTime() * 1000;//实际播放剩余秒数转换成毫秒
            mTvRecorderTime.setText(DateTimeUtil.parseString((int)mRemindTime));
        }else{
            MorningCallStoryLisenterUtils.setCompleteStatus();
            mTvRecorderTime.setText(mInitialTime);
        }
    }

    ///////////////////////////////外部调用
    /**
     * 更新是否显示礼帽
     */
    public void updateAvatarHat(){
        if(null != mIvICon){
            mIvICon.setLoginNormalIcon(false);
        }
    }

    /**
     * For outside callers: plays the story list from index 0 without changing isList.
     */
    public void morningAutoPlay(){
        //直接从第一条故事开始播放
        dealWithPlayControl(mList , 0);
    }

    /**
     * The lifecycle methods below wrap the super calls with the NBS session and trace hooks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ks.kaishustory.homepage.ui.fragment.MorningCallFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ks.kaishustory.homepage.ui.fragment.MorningCallFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ks.kaishustory.homepage.ui.fragment.MorningCallFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ks.kaishustory.homepage.ui.fragment.MorningCallFragment");
    }

    /**
     * Supplies the page's background key and colour to the base class.
     */
    @Override
    protected String pageBgGif() {
        return "morningcall";
    }

    @Override
    protected String pageBgColor() {
        return "#064774";
    }
}
