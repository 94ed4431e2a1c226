package com.ks.kaishustory.homepage.ui.activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.StoryPlayerFatherSelfCustomizeShareAndDownload;
import com.ks.kaishustory.bean.NotifyShowAwardGif;
import com.ks.kaishustory.bean.NotifyStoryPlayingBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.event.AudioDecodeBeginEvent;
import com.ks.kaishustory.event.AudioDecodeEndEvent;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.PlayingStoryCurrentProcess;
import com.ks.kaishustory.event.RemoveListStoryEvent;
import com.ks.kaishustory.event.UpdateDownLoadEvent;
import com.ks.kaishustory.event.vip.MemberInfoEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.FindPackageLimitInfo;
import com.ks.kaishustory.homepage.presenter.StoryPlayerPresenter;
import com.ks.kaishustory.homepage.presenter.view.StoryPlayerView;
import com.ks.kaishustory.homepage.ui.adapter.StoryPlayerCommentAdapter;
import com.ks.kaishustory.homepage.ui.dialog.StoryPlayObtainMemberGiftDialog;
import com.ks.kaishustory.homepage.utils.TreatToListenManager;
import com.ks.kaishustory.homepage.widgets.CustomPopWindow;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StoryPlayerInnerAlbumListDialogUtil;
import com.ks.kaishustory.utils.StoryPlayerListDialogUtil;
import com.calvetix.app.libmedia.audio.Callback;
import com.like.LikeButton;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_home_center/story_player")
@NBSInstrumented
public class StoryPlayerActivity extends StoryPlayerFatherSelfCustomizeShareAndDownload implements View.OnClickListener, StoryPlayerListDialogUtil.StoryPlayerListListener, Callback, MusicServiceUtil.TimeTickCallBack, OnClickListener, StoryPlayerView {

    private StoryPlayerPresenter mStoryPlayerPresenter;
    private LikeButton mBtnViewFavor;
    private SimpleDraweeView mIvPlayPre;
    private SimpleDraweeView mIvPlayNext;
    private SimpleDraweeView mIvPlayModeStatus;
    private View mViewSwitchAlbumTip;

    private boolean mHasInnerAlbum;
    private boolean showFriendsView;

    private final Handler mHandler;

    @Override
    public void onCompletion(String currentPath, int nextIndex, String nextPath) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // The monitor call comes before super.onStart and the end mark after it, so the measured
        // span covers the base class's start work.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        // The begin and end marks wrap super.onRestart so the timing covers only the restart
        // itself.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Holds the values a delayed image task reads when it runs; they are written to the shared
     * instance just before it is posted.
     */
    private abstract class ImageRunnable implements Runnable {
        String imageUrl;
        String defaultImageUrl;
        int imageIndex;
        long inProgress;
        boolean isAutoSeekTo;
    }

    private void showSwitchInnerAlbumGuide() {
        // Nothing happens until the tip view exists and the playing story has an inner album.
        if (mViewSwitchAlbumTip != null && mHasInnerAlbum) {
            Boolean aBoolean = (Boolean) SPUtils.get("is_hide_story_player_switch_album_guide", false);
            // The guide is hidden once the stored flag is set, and always hidden when the version
            // code is 500 or higher, whatever the flag says.
            int visibility = (aBoolean || DeviceUtils.getVersionCode() >= 500) ? View.GONE : View.VISIBLE;
            mViewSwitchAlbumTip.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(mViewSwitchAlbumTip, visibility);
        }
    }

    /**
     * A record is made only when a story is playing and has a non-empty name; otherwise the choice
     * is dropped without a trace.
     */
    private void analysisRecorde(String str) {
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if(playingStory!=null&&!TextUtils.isEmpty(playingStory.getStoryname())){
            JSONObject jobj = new JSONObject();
            jobj.put("poem", playingStory.getStoryname());
            jobj.put("poemContent", str);
            AnalysisBehaviorPointRecoder.player_set_bedtime_poem(jobj.toString());
        }
    }

    private boolean isReloadComment = false;

    @Subscribe
    public void OnCommentChangedEvent(CommentChangedEvent event) {
        // This only marks the comments as stale; the reload itself happens elsewhere.
        isReloadComment = true;
    }

    @Subscribe
    public void OnAudioDecodeBeginEvent(AudioDecodeBeginEvent event) {
        showLoadingDialog();
    }

    @Subscribe
    public void OnAudioDecodeEndEvent(AudioDecodeEndEvent event) {
        dismissLoadingDialog();
    }

    @Override
    public void onSwitchInnerAlbumListener() {
        // The album list dialog opens 500 ms after the switch is chosen instead of at once.
        mHandler.postDelayed(() -> StoryPlayerInnerAlbumListDialogUtil.showInnerAlbumListDialog(this, null), 500);
    }

    @Override
    public void onSwitchPlayModeListener() {
        StoryPlayerListDialogUtil.choicePlayMode(mIvPlayModeStatus, false);
        refreshPlayerPreviousAndNextStatus();
    }

    @Override
    public void onSwitchPlayStoryListener() {
        mStoryPlayerPresenter.refreshUI();
        refreshPlayerPreviousAndNextStatus();
    }

    @Override
    public void onSwitchRecentlyPlayListListener() {
        mStoryPlayerPresenter.refreshUI();
        refreshPlayerPreviousAndNextStatus();
    }

    private DialogPlus mCloseModeDialog;
    private TextView mTvToastContent;

    private StoryPlayerCommentAdapter mStoryPlayerCommentAdapter;
    // 底部占位
    private View mItemFooterPlaceholderView;
    View mItemFooterPlaceholderViewCommentInput, mItemFooterPlaceholderViewOpenVipTip;

    @Override
    public void onClick(DialogPlus dialog, View view) {
        int i = view.getId();
        // Each option is matched on its row, icon and label ids, so a tap anywhere on the row
        // counts.
        if (i == R.ViewIds.relativeLayout_no_open || i == R.ViewIds.iv_no_open || i == R.ViewIds.tv_no_open) {
            AnalysisBehaviorPointRecoder.timeoff_noopen();
            if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                // Mode 0 turns the timer off; the "no open" choice only applies while the dialog
                // is still showing.
                MusicServiceUtil.setCountdownTimer(0);
                if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                    mCloseModeDialog.dismiss();
                }
            }
        } else if (i == R.ViewIds.relativeLayout_play_over_now || i == R.ViewIds.iv_play_over_now || i == R.ViewIds.tv_play_over_now) {
            analysisRecorde("当前故事后停止播放");
            // Modes 1 to 5 map to stopping after the current story, then after 15, 30, 60 and 90
            // minutes, in that order; the label sent to analytics must stay in step with the mode
            // number.
            MusicServiceUtil.setCountdownTimer(1);
            if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                mCloseModeDialog.dismiss();
            }
        } else if (i == R.ViewIds.relativeLayout_15 || i == R.ViewIds.iv_15 || i == R.ViewIds.tv_15) {
            analysisRecorde("15分钟后停止播放");
            MusicServiceUtil.setCountdownTimer(2);
            if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                mCloseModeDialog.dismiss();
            }
        } else if (i == R.ViewIds.relativeLayout_30 || i == R.ViewIds.iv_30 || i == R.ViewIds.tv_30) {
            analysisRecorde("30分钟后停止播放");
            MusicServiceUtil.setCountdownTimer(3);
            if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                mCloseModeDialog.dismiss();
            }
        } else if (i == R.ViewIds.relativeLayout_60 || i == R.ViewIds.iv_60 || i == R.ViewIds.tv_60) {
            analysisRecorde("60分钟后停止播放");
            MusicServiceUtil.setCountdownTimer(4);
            if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                mCloseModeDialog.dismiss();
            }
        } else if (i == R.ViewIds.relativeLayout_90 || i == R.ViewIds.iv_90 || i == R.ViewIds.tv_90) {
            analysisRecorde("90分钟后停止播放");
            MusicServiceUtil.setCountdownTimer(5);
            if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                mCloseModeDialog.dismiss();
            }
        } else if (i == R.ViewIds.tv_close) {
            analysisRecorde("不设置");
            if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                mCloseModeDialog.dismiss();
            }
        }
    }

    @Subscribe
    public void OnEventNotify(NotifyStoryPlayingBean bean) {
        // The like button and the presenter's favoured state are set together so the two never
        // disagree.
        if (bean.isfavour) {
            mBtnViewFavor.setLiked(true);
            mStoryPlayerPresenter.setFavored(true);
        } else {
            mBtnViewFavor.setLiked(false);
            mStoryPlayerPresenter.setFavored(false);
        }
    }

    @Subscribe
    public void OnEventNotify(NotifyShowAwardGif showAwardGif) {
        if(showAwardGif!=null){
            showAwardGif(showAwardGif.star);
        }
    }

    private final ImageRunnable mIvAwardRunnable;

    /**
     * Removing the pending runnable first means only the latest call fires; calls made within 3
     * seconds of each other reset the delay, and only the last index is used.
     */
    private void showAwardTip(int time) {
        mHandler.removeCallbacks(mIvAwardRunnable);
        mIvAwardRunnable.imageIndex = time;
        mHandler.postDelayed(mIvAwardRunnable, 3 * 1000);
    }

    private void showPlayExceptionPopWindow(View pv) {
        // Every step of building and showing the popup is wrapped, so a failure here only prints a
        // stack trace and never escapes to the caller.
        try {
            // Any popup already showing is dismissed before it is shown again, so repeated
            // exceptions move one popup rather than stacking several.
            if (playExceptionPopWindow != null && !this.isFinishing()) {
                playExceptionPopWindow.dissmiss();
            }
            // The popup and its text view are built once and then reused; tapping its content sets
            // the field back to null, so the next call builds a fresh one.
            if (playExceptionPopWindow == null) {
                playExceptionPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(R.layout.toast_play_exception)
                        .setFocusable(true)
                        .setOutsideTouchable(true)
                        .create();
                View con = playExceptionPopWindow.getContentView();
                if (con != null) {
                    mTvToastContent = (TextView) con.findViewById(R.ViewIds.toast_tv);
                    con.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            if (playExceptionPopWindow != null && !StoryPlayerActivity.this.isFinishing()) {
                                playExceptionPopWindow.dissmiss();
                                playExceptionPopWindow = null;
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
            // Centres the popup horizontally over pv and lifts it by its own height plus pv's
            // height, so it sits above the anchor rather than below it; e.g. pv 100 px wide and 40
            // high with a 300 by 80 popup gives offsets x = -150 + 50 = -100 and y = -(40 + 80) =
            // -120.
            playExceptionPopWindow.showAsDropDown(pv, -playExceptionPopWindow.getWidth() / 2 + pv.getWidth() / 2, -(pv.getHeight() + playExceptionPopWindow.getHeight()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventPlayingStoryCurrentProcess(PlayingStoryCurrentProcess playingStoryCurrentProcess) {
        // This runs on every progress event, so each guard returns early and cheaply; the invite
        // count is requested at most once per story, because the story is marked as shown right
        // after.
        if (!showFriendsView)
            return;
        StoryBean story = PlayingControlHelper.getPlayingStory();
        if (story == null) {
            return;
        }
        TreatToListenManager treatToListenManager = TreatToListenManager.getInstance();
        if (treatToListenManager == null) {
            return;
        }
        // Once the award has been shown for this story, the treat-to-listen check is skipped.
        if (treatToListenManager.getOneStroyAwardHasShow(story.getStoryid())) {
            return;
        }
        if (treatToListenManager.isShouldShowB(story)) {
            boolean showPlanB = treatToListenManager.isShowPlanB();
            if (showPlanB) {
                mStoryPlayerPresenter.requestInviteLastCount(false);
                treatToListenManager.setOneStroyTreatToListenHasShow(story.getStoryid(), true);
            }
        }
    }

    @Subscribe
    public void onEventRemoveListStoryEvent(RemoveListStoryEvent event) {
        if (event != null) {
            // When only one story is left in the list there is no previous or next to move to, so
            // both buttons switch to their disabled images.
            if (event.mListSize == 1) {
                FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev_disable);
                FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next_disable);
            }
        }
    }

    @Subscribe
    public void onSubUpdateDownLoadStateEvent(UpdateDownLoadEvent eventData) {
        subUpdateDownLoadState(eventData.story);
    }

    /**
     * The footer is removed before it is added, so calling this more than once never attaches the
     * same footer twice.
     */
    private void showBottomPlaceholderView() {
        hideBottomPlaceholderView();

        if (mStoryPlayerCommentAdapter != null) {
            mStoryPlayerCommentAdapter.addFooterView(getBottomPlaceholderView());
        }
    }

    private void hideBottomPlaceholderView() {
        if (mStoryPlayerCommentAdapter != null) {
            mStoryPlayerCommentAdapter.removeFooterView(getBottomPlaceholderView());
        }
    }

    /**
     * The footer is inflated once and cached; every call resets it to INVISIBLE, so it keeps its
     * space in the list while drawing nothing.
     */
    private View getBottomPlaceholderView() {
        if (mItemFooterPlaceholderView == null) {
            // The list's parent is passed only so layout params resolve, and attachToRoot is false
            // because the adapter attaches the view itself.
            mItemFooterPlaceholderView = getLayoutInflater().inflate(R.layout.activity_story_player_bottom_placeholder,
                    (ViewGroup) getRecyclerView().getParent(), false);
            mItemFooterPlaceholderViewCommentInput = mItemFooterPlaceholderView.findViewById(R.ViewIds.comment_input_placeholder_view);
            mItemFooterPlaceholderViewOpenVipTip = mItemFooterPlaceholderView.findViewById(R.ViewIds.open_vip_tip_placeholder_view);
            TextView tvOpenVip = (TextView) mItemFooterPlaceholderView.findViewById(R.ViewIds.tv_open_vip);
            if (ChannelUtils.isLianYunFenBao()) {
                tvOpenVip.setText("立即开通");
            } else {
                // The price is read when the footer is first inflated; a later change to
                // mActivityPrice does not update the text already set.
                tvOpenVip.setText(String.format("首月%d元 立即开通", mActivityPrice));
            }
        }
        mItemFooterPlaceholderView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mItemFooterPlaceholderView, View.INVISIBLE);
        return mItemFooterPlaceholderView;
    }

    CustomPopWindow playExceptionPopWindow;

    private int mActivityPrice;

    @Subscribe
    public void onRefreshMemberInfo(MemberInfoEvent memberInfoEvent) {
        // A change in membership reloads the story info, but only once the presenter exists.
        if (mStoryPlayerPresenter != null) {
            mStoryPlayerPresenter.loadStoryInfo();
        }
    }

    @Subscribe
    public void onEventLogin(LoginOrOutEvent event) {
        if (!event.isLogOutEvent()) {
            // After a login the callback gift flag is cleared so it can be requested again for the
            // new account, and then the story info is reloaded.
            mStoryPlayerPresenter.hasRequestedCallbackGift = false;
            mStoryPlayerPresenter.loadStoryInfo();
        }

    }

    /**
     * @return 页面 UFO 大数据打点类型
     */
    @Override
    public String getUFOType() {
        return "play";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "player";
    }

    /**
     * Every tap hides the UFO first; after the member gift or first gift dialog is dismissed, the
     * UFO is shown again with the package GIF and this same listener.
     */
    @NBSInstrumented
    class UfoClickListener implements View.OnClickListener {

        FindPackageLimitInfo findPackageLimitInfo;

        UfoClickListener(FindPackageLimitInfo findPackageLimitInfo) {
            this.findPackageLimitInfo = findPackageLimitInfo;

        }

        @Override
        @Instrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            showUFO(false);
            if (findPackageLimitInfo.isMemberGift()) {
                final StoryPlayObtainMemberGiftDialog dialog = new StoryPlayObtainMemberGiftDialog(StoryPlayerActivity.this, findPackageLimitInfo, PlayingControlHelper.getPlayingStory());
                dialog.setDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        setUFOImageUrl(findPackageLimitInfo.getPackageGifUrl(), UfoClickListener.this);
                    }
                });
                dialog.show();
            } else if (findPackageLimitInfo.isSevenPackGift()) {
                SevenPackBean eventData = new SevenPackBean();
                eventData.setShowSevenPack(1);
                eventData.setSourceActivity(StoryPlayerActivity.this);
                BusProvider.getInstance().post(eventData);
            } else {
                mStoryPlayerPresenter.showKaishuFirstGift(StoryPlayerActivity.this, new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        setUFOImageUrl(findPackageLimitInfo.getPackageGifUrl(), UfoClickListener.this);
                    }
                });
            }
            AnalysisBehaviorPointRecoder.player_popup_click_recall_ufo(PlayingControlHelper.getPlayingStory(), "ufo_click");
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    protected String getUmPageName() {
        return "播放页";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }
}
