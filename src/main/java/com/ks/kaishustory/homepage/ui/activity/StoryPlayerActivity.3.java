package com.ks.kaishustory.homepage.ui.activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.WritableNativeMap;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.StoryPlayerFatherSelfCustomizeShareAndDownload;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.NotifyH5Event;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.StoryPlayerPresenter;
import com.ks.kaishustory.homepage.presenter.view.StoryPlayerView;
import com.ks.kaishustory.homepage.widgets.MySeekBar;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StoryPlayerListDialogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.rn.CommonEventEmitter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;

@Route(path = "/ks_home_center/story_player")
@NBSInstrumented
public class StoryPlayerActivity extends StoryPlayerFatherSelfCustomizeShareAndDownload implements View.OnClickListener,
        StoryPlayerListDialogUtil.StoryPlayerListListener, com.calvetix.app.libmedia.audio.Callback,
        MusicServiceUtil.TimeTickCallBack, OnClickListener, StoryPlayerView {
    private static final String TAG;
    /**
     * 记得要移除callback
     */
    private final Handler mHandler;
    private NetInfoModule mNetInfoModule;
    private StoryPlayerPresenter mStoryPlayerPresenter;
    private MySeekBar mSeekBar;
    private boolean isReloadComment;
    private boolean mHasCardPage;
    private DialogPlus mCloseModeDialog;
    private SimpleDraweeView mIvPlayModeStatus;
    private int mActivityPrice;
    private boolean isPageVisable;
    @Override
    protected void onResume() {
        // The instrumentation begin call is paired with activityResumeEndIns at the end, so any
        // early return added here must also call the end method.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        // The page counts as visible from here until onPause clears the flag.
        isPageVisable = true;
        mNetInfoModule.onHostResume();
        mStoryPlayerPresenter.doOnResume();

        refreshPlayerSwitchState();
        // This is a one-shot flag: it is cleared before the reload, so comments load at most once
        // per resume that finds it set.
        if (isReloadComment) {
            isReloadComment = false;
            mStoryPlayerPresenter.loadCommentData();
        }
        // Both callbacks are added on every resume and removed in onPause, so the page only gets
        // tick and playing events while in the foreground. Keep the add and remove calls paired,
        // or callbacks will pile up or be lost.
        MusicServiceUtil.addTickCallBack(this);
        MusicServiceUtil.addPlayingCallback(this);
        // The seek bar is only updated when both values are non-zero. A zero in either slot, as
        // when nothing has reported progress yet, leaves the bar as it was instead of drawing an
        // empty or divided-by-zero position.
        long[] times = MusicServiceUtil.getPlayProgress();
        if (times[0] != 0 && times[1] != 0) {
            updatePlayerSeekBarData(times[0], times[1], 0);
        }
        // Any loading spinner left on the seek bar from before the page went away is cleared on
        // return.
        if (null != mSeekBar) {
            mSeekBar.showLoading(false);
        }
        queryVipCenterShowPrice();
        setOverlayStatus();
        // super.onResume runs after this page's own setup, so code in the parent sees state that
        // is already refreshed.
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void queryVipCenterShowPrice() {
        mStoryPlayerPresenter.queryVipCenterShowPrice(this);
    }
    @Override
    protected void onPause() {
        isPageVisable = false;
        // The application-wide decode dialog flag is reset whenever this page leaves the
        // foreground.
        KaishuApplication.showDecodeDialog = false;
        mStoryPlayerPresenter.handleDaTiSoundPlayingEnterGame();

        // This is the counterpart of the registrations in onResume.
        MusicServiceUtil.removePlayingCallBack(this);
        MusicServiceUtil.removeTickCallBack(this);

        mNetInfoModule.onHostPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        // The loading dialog is dismissed on stop so it does not outlive the visible page.
        LoadingDialogUtil.get().dismissLoadingDialog();
        super.onStop();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Every exit from this method must call onClickEventExit to match this enter call. That is
        // why each early return below repeats it.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The parent handles its own clicks first. The branches below still run for every id,
        // including ones the parent may already have handled.
        super.onClick(v);
        StoryBean currentStory = PlayingControlHelper.getPlayingStory();
        // Without a playing story, no button on this page does anything beyond the parent's
        // handling.
        if (currentStory == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (v.getId() == R.id.iv_vip_close) {
            //关闭
            mStoryPlayerPresenter.closeVipTip();
        } else if (v.getId() == R.id.tv_show_vip) {
            //打开会员
            mStoryPlayerPresenter.gotoOpenMemberUI();
        } else if (v.getId() == R.id.view_custom_service_guide) {
            //客服引导
            mStoryPlayerPresenter.showCustomServiceUI();
        } else if (v.getId() == R.id.view_ban_du) {//阅读
            mStoryPlayerPresenter.showBanDuUI();
        } else if (v.getId() == R.id.view_ban_chang) {//covers
            mStoryPlayerPresenter.showBanChangUI();
        } else if (v.getId() == R.id.view_da_ti) {//答题
            mStoryPlayerPresenter.showDaTiUI();
        } else if (v.getId() == R.id.view_ducument_image) {//讲义
            mStoryPlayerPresenter.showDocumentActivity();
        } else if (v.getId() == R.id.view_column) {//专栏
            mStoryPlayerPresenter.showColumnUI();
        } else if (v.getId() == R.id.view_feedback) {//点击反馈问题
            AnalysisBehaviorPointRecoder.player_button_click("user_feedback", PlayingControlHelper.getPlayingStory());
            UsersFeedbackActivity.startActivity(this);
        } else if (v.getId() == R.id.view_share) {//发送到
            popShareSheet();
        } else if (v.getId() == R.id.playing_ad_image) {
            //广告
            mStoryPlayerPresenter.advertJump();
        } else if (v.getId() == R.id.view_lastlisten_here || v.getId() == R.id.view_lastlisten_here_2) {
            mStoryPlayerPresenter.handleSeekBarToHere();
        } else if (v.getId() == R.id.view_friends) {
            //邀请好友
            mStoryPlayerPresenter.inviteFriends();
        } else if (v.getId() == R.id.play_mid_to_list_iv || v.getId() == R.id.tv_switch_album_tip) {//播放列表 点击了
            AnalysisBehaviorPointRecoder.player_play_list_icon();
            showPlayListDialog();
        } else if (v.getId() == R.id.view_download) {//下载点击了
            // Offline, the download click does nothing and records no analytics event.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            AnalysisBehaviorPointRecoder.player_download(mStoryPlayerPresenter.getAdvertId(), "", PlayingControlHelper.getPlayingStory());
            KaishuDownUtils.addDownloadTask(getContext(), myFileDownloadListener);//添加下载
            // After the task is queued, the download state is shown as waiting if the manager
            // reports this story's key as waiting.
            if (AliyunKsDownManager.getInstance().isWaitingRRR(currentStory.getIdTypeKey())) {
                updateWait(null);
            }
        } else if (v.getId() == R.id.play_next) {//下一个点击了
            // The handler callbacks, cover, advert and close-timer callback are cleared before
            // switching, so nothing scheduled for the old story fires against the new one.
            removeHandlerCallback();
            mStoryPlayerPresenter.handlePlayNext();
            // Only the next button notifies the React Native side and the H5 bus of a story
            // change. The previous button does not send these events.
            CommonEventEmitter.sendEvent("storyChangeEvent", new WritableNativeMap());
            BusProvider.getInstance().post(new NotifyH5Event("onStoryChangeEvent"));
        } else if (v.getId() == R.id.play_pre) {//上一个点击了
            removeHandlerCallback();
            mStoryPlayerPresenter.handlePlayPrevious();
        } else if (v.getId() == R.id.play_control) {//播放暂停点击了
            mStoryPlayerPresenter.handlePlayOrPause();
        } else if (v.getId() == R.id.iv_play_mode_status) {
            //播放 循环
            playerSwitchMode();
        } else if (v.getId() == R.id.sdv_set_close_time) {
            //定时关闭
            Object mBooleanKey = SPUtils.get("CloseModeWhenStoryOver", false);
            // The first tap only stores the flag and shows the play-to-end explanation dialog. The
            // picker opens from the second tap on, because the flag then stays true.
            if ((Boolean) mBooleanKey) {
                popSleepCloseTime();
                // currentStory was already checked for null above, so this test always passes.
                if (currentStory != null) {
                    AnalysisBehaviorPointRecoder.player_time_off(mStoryPlayerPresenter.getAdvertId(), "", PlayingControlHelper.getPlayingStory());
                }
            } else {
                //第一次设置完播放完停止模式
                //同时更新状态
                SPUtils.put("CloseModeWhenStoryOver", true);
                showCloseModeWhenStoryOverDialog();
            }
        } else if (v.getId() == R.id.playing_comment_view) {//评论
            // This null check repeats the guard at the top of the method and never triggers.
            if (currentStory == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (!CommonBaseUtils.isNetworkAvailable()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            AnalysisBehaviorPointRecoder.player_comment_icon(mStoryPlayerPresenter.getAdvertId(), "", PlayingControlHelper.getPlayingStory());

            StoryOrSpecialCommentListActivity.showStoryCommentsWithComment(this, currentStory);
        } else if (v.getId() == R.id.input_comment_bottom_bar) {//底部输入栏 评论
            if (!CommonBaseUtils.isNetworkAvailable()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (currentStory == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            AnalysisBehaviorPointRecoder.player_comment_text_icon(mStoryPlayerPresenter.getAdvertId(), "", PlayingControlHelper.getPlayingStory());
            StoryOrSpecialCommentListActivity.showStoryCommentsWithComment(this, currentStory);
        } else if (v.getId() == R.id.open_vip_tip_view_bottom_bar) {//底部开通会员提示
            AnalysisBehaviorPointRecoder.player_button_click("yuan8", PlayingControlHelper.getPlayingStory());
            // With no card page, the general member screen opens. Otherwise the pre-pack purchase
            // flow runs through the presenter.
            if (!mHasCardPage) {
                KsRouterHelper.openMember("player");
            } else {
                mStoryPlayerPresenter.toPrePackMemberBuy();
            }
        } else if (v.getId() == R.id.ll_more_comment) {//全部评论
            if (!CommonBaseUtils.isNetworkAvailable()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            showCommentList();
        } else if (v.getId() == R.id.rl_story_player_album_info) {
            mStoryPlayerPresenter.handleAlbumJump();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void popShareSheet() {
        mStoryPlayerPresenter.doShare();
    }

    private void showPlayListDialog() {
        hideSwitchInnerAlbumGuide();//隐藏有内嵌专辑的引导

        StoryPlayerListDialogUtil.showPlayListDialog(this, mStoryPlayerPresenter.getAdvertId(), this);
    }
    /**
     * 清空handler里所有的回调和消息，并清除封面、隐藏广告、移除定时关闭回调
     */
    private void removeHandlerCallback() {
        LogUtil.d(TAG, "removeHandlerCallback");
        // Passing null as the token removes every pending callback and message on this handler,
        // not only one kind.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        clearStoryCoverWithAnimation();
        hideAdvert();
        removeCloseTimeCallback();
    }

    @Override
    public void refreshSeekbarProgress() {
        // Both the start time and the progress are reset to zero together, so the bar and its
        // label stay consistent.
        updateSeekBarBeginTime(0);
        updateSeekBarProgress(0, 0);
    }

    @Override
    public void showDefaultUfo() {
        resetUFOTag();
        showUFO(true);
    }

    /**
     * 切换 循环播放 顺序播放 随机播放 播放列表方式
     */
    private void playerSwitchMode() {
        AnalysisBehaviorPointRecoder.player_list_loop();
        // After the mode changes, the previous and next buttons are refreshed, since the play mode
        // can change whether they are available.
        StoryPlayerListDialogUtil.choicePlayMode(mIvPlayModeStatus, true);
        refreshPlayerPreviousAndNextStatus();
    }

    @Override
    public void showActivityPrice(int price) {
        // The price is only stored here. Nothing in this method redraws the page.
        mActivityPrice = price;
    }

    /**
     * 打开睡眠时间选择dialog
     */
    private void popSleepCloseTime() {
        AnalysisBehaviorPointRecoder.timeoffShow();

        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        ViewHolder viewHolder = null;
        // Three story kinds share the weike layout and all other stories use the default layout.
        // Both layouts must define every id looked up below, or findViewById yields null and the
        // casts or calls that follow fail.
        if (storyBean != null && storyBean.isMMWKVoiceType()) {
            viewHolder = new ViewHolder(R.layout.dialog_close_time_select_weike);
        } else if (storyBean != null && storyBean.getVoicetype() == 2) {
            viewHolder = new ViewHolder(R.layout.dialog_close_time_select_weike);
        } else if (storyBean != null && storyBean.getVoicetype() == 3) {
            viewHolder = new ViewHolder(R.layout.dialog_close_time_select_weike);
        } else {
            viewHolder = new ViewHolder(R.layout.dialog_close_time_select);
        }
        // Dismissing the dialog, by a choice or by cancelling, always refreshes the close-time
        // state on the page. This activity receives the option clicks.
        mCloseModeDialog = DialogPlus.newDialog(getContext())
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(dialog -> refreshCloseTimeState())
                .setOnCancelListener(null)
                .setOnClickListener(this)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        SimpleDraweeView mIvNoOpen = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_no_open);
        SimpleDraweeView iv_play_over_now = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_play_over_now);
        SimpleDraweeView mIvOpen15 = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_15);
        SimpleDraweeView mIvOpen30 = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_30);
        SimpleDraweeView mIvOpen60 = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_60);
        SimpleDraweeView mIvOpen90 = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_90);
        TextView mIvTimingDesc = (TextView) mCloseModeDialog.findViewById(R.id.tv_shi_name);

        TextView mTvNoOpen = (TextView) mCloseModeDialog.findViewById(R.id.tv_no_open);
        TextView mTvPlayOverNow = (TextView) mCloseModeDialog.findViewById(R.id.tv_play_over_now);
        TextView mTv15 = (TextView) mCloseModeDialog.findViewById(R.id.tv_15);
        TextView mTv30 = (TextView) mCloseModeDialog.findViewById(R.id.tv_30);
        TextView mTv60 = (TextView) mCloseModeDialog.findViewById(R.id.tv_60);
        TextView mTv90 = (TextView) mCloseModeDialog.findViewById(R.id.tv_90);
        // Close modes map to rows as follows: 0 is off, 1 stops after the current story, and 2 to
        // 5 stand for 15, 30, 60 and 90 minutes. Exactly one row is marked for these values. Any
        // other value leaves every row unmarked.
        switch (MusicServiceUtil.getCurrentCloseMode()) {
            case 0://不开启
                FrescoUtils.bindFrescoFromResource(mIvNoOpen, R.drawable.story_player_timing_choose);
                FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen15, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen30, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen60, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen90, R.drawable.close_time_default);

                mTvNoOpen.setSelected(true);
                mTvPlayOverNow.setSelected(false);
                mTv15.setSelected(false);
                mTv30.setSelected(false);
                mTv60.setSelected(false);
                mTv90.setSelected(false);
                break;
            case 1://播完当前
                FrescoUtils.bindFrescoFromResource(mIvNoOpen, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.story_player_timing_choose);
                FrescoUtils.bindFrescoFromResource(mIvOpen15, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen30, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen60, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen90, R.drawable.close_time_default);

                mTvNoOpen.setSelected(false);
                mTvPlayOverNow.setSelected(true);
                mTv15.setSelected(false);
                mTv30.setSelected(false);
                mTv60.setSelected(false);
                mTv90.setSelected(false);
                break;

            case 2://15分钟
                FrescoUtils.bindFrescoFromResource(mIvNoOpen, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen15, R.drawable.story_player_timing_choose);
                FrescoUtils.bindFrescoFromResource(mIvOpen30, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen60, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen90, R.drawable.close_time_default);

                mTvNoOpen.setSelected(false);
                mTvPlayOverNow.setSelected(false);
                mTv15.setSelected(true);
                mTv30.setSelected(false);
                mTv60.setSelected(false);
                mTv90.setSelected(false);
                break;
            case 3://30分钟
                FrescoUtils.bindFrescoFromResource(mIvNoOpen, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen15, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen30, R.drawable.story_player_timing_choose);
                FrescoUtils.bindFrescoFromResource(mIvOpen60, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen90, R.drawable.close_time_default);

                mTvNoOpen.setSelected(false);
                mTvPlayOverNow.setSelected(false);
                mTv15.setSelected(false);
                mTv30.setSelected(true);
                mTv60.setSelected(false);
                mTv90.setSelected(false);
                break;
            case 4://60分钟
                FrescoUtils.bindFrescoFromResource(mIvNoOpen, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen15, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen30, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen60, R.drawable.story_player_timing_choose);
                FrescoUtils.bindFrescoFromResource(mIvOpen90, R.drawable.close_time_default);

                mTvNoOpen.setSelected(false);
                mTvPlayOverNow.setSelected(false);
                mTv15.setSelected(false);
                mTv30.setSelected(false);
                mTv60.setSelected(true);
                mTv90.setSelected(false);
                break;
            case 5://90分钟
                FrescoUtils.bindFrescoFromResource(mIvNoOpen, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen15, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen30, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen60, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen90, R.drawable.story_player_timing_choose);

                mTvNoOpen.setSelected(false);
                mTvPlayOverNow.setSelected(false);
                mTv15.setSelected(false);
                mTv30.setSelected(false);
                mTv60.setSelected(false);
                mTv90.setSelected(true);
                break;
            default:
                FrescoUtils.bindFrescoFromResource(mIvNoOpen, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen15, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen30, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen60, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen90, R.drawable.close_time_default);

                mTvNoOpen.setSelected(false);
                mTvPlayOverNow.setSelected(false);
                mTv15.setSelected(false);
                mTv30.setSelected(false);
                mTv60.setSelected(false);
                mTv90.setSelected(false);
                break;
        }
        // A null playing list is treated as empty.
        int size = PlayingControlHelper.getPlayingList() != null ? PlayingControlHelper.getPlayingList().size() : 0;
        // The dialog is already built at this point, but it is only shown when the playing list
        // has items. With an empty list, a toast is shown instead and mCloseModeDialog keeps the
        // dialog that was never shown.
        if (size == 0) {
            ToastUtil.showMessage("\u6545\u4e8b\u4e3a\u7a7a\u5f02\u5e38");
            return;
        }

        mCloseModeDialog.show();
    }
}
