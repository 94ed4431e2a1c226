package com.ks.kaishustory.homepage.ui.activity;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.StoryPlayerFatherSelfCustomizeShareAndDownload;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.StoryPlayerPresenter;
import com.ks.kaishustory.homepage.presenter.view.StoryPlayerView;
import com.ks.kaishustory.homepage.widgets.MySeekBar;
import com.ks.kaishustory.storyaudioservice.MediaNotificationManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StoryPlayerListDialogUtil;
import com.ks.kaishustory.view.StoryBottomTimerView;
import com.calvetix.app.libmedia.audio.Callback;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * 全局播放页
 */
@Route(path = "/ks_home_center/story_player")
@NBSInstrumented
public class StoryPlayerActivity extends StoryPlayerFatherSelfCustomizeShareAndDownload implements View.OnClickListener, StoryPlayerListDialogUtil.StoryPlayerListListener, Callback, MusicServiceUtil.TimeTickCallBack, OnClickListener, StoryPlayerView {

	private static final String TAG = StoryPlayerActivity.class.getSimpleName();

	/**
	 * Animates from full scale 1.0 down to 0.75 over 1000 ms. It is final and never null;
	 * clearSmallStoryCoverAnimation only detaches its listeners and does not cancel it.
	 */
	private final ValueAnimator mShowSmallStoryCoverAnimator = ValueAnimator.ofFloat(1.0f, 0.75f).setDuration(1000);
	private boolean showFriendsView;

	private StoryBottomTimerView mllFreeListenTimerLayout;
	private View mllFreeListenTipLayout;
	private final Handler mHandler = new Handler();

	private void showCloseModeWhenStoryOverDialog() {
		ViewHolder viewHolder = new ViewHolder(R.layout.story_player_switch_mode_tip_layout);
		// A new dialog is built only when none exists or the current one is hidden. A dialog
		// already on screen is reused, so a second call neither stacks another dialog nor shows it
		// twice.
		if (mSwitchModeCloseTipDialog == null || !mSwitchModeCloseTipDialog.isShowing()) {
			mSwitchModeCloseTipDialog = DialogPlus.newDialog(this).setContentHolder(viewHolder).setContentWidth(-1).setContentHeight(-1)
					.setMargin(0, 0, 0, 0).setContentBackgroundResource(R.color.transparent).setGravity(Gravity.BOTTOM)
					.setOnDismissListener(dialog -> mSwitchModeCloseTipDialog = null).setOnCancelListener(null).setOnClickListener(null)
					.setExpanded(false)
					.setCancelable(true)
					.create();
		}
		// Both click targets are looked up and bound again on every call, which also covers a
		// reused dialog.
		TextView tvUndate = (TextView) mSwitchModeCloseTipDialog.findViewById(R.id.tv_updata_remind);
		ImageView tvBack = (ImageView) mSwitchModeCloseTipDialog.findViewById(R.id.iv_back);
		tvBack.setOnClickListener(v -> {
			VdsAgent.lambdaOnClick(v);
			if (mSwitchModeCloseTipDialog != null) {
				mSwitchModeCloseTipDialog.dismiss();
			}
		});
		tvUndate.setOnClickListener(v -> {
			VdsAgent.lambdaOnClick(v);
			if (mSwitchModeCloseTipDialog != null) {
				mSwitchModeCloseTipDialog.dismiss();
			}
		});

		// Shows the dialog only if it is not already visible. A reused, already showing dialog is
		// left as it is.
		if (mSwitchModeCloseTipDialog != null && !mSwitchModeCloseTipDialog.isShowing()) {
			mSwitchModeCloseTipDialog.show();
		}
	}

	private void showCommentList() {
		StoryBean story = PlayingControlHelper.getPlayingStory();

		// No story is playing, so there is nothing to open comments for.
		if (story == null) {
			return;
		}

		StoryOrSpecialCommentListActivity.showStoryComments(this, story);
	}

	private View mViewShare, mViewColumn, mViewBlank, mViewFeedback;

	private SimpleDraweeView mViewFriends;

	private void hideSwitchInnerAlbumGuide() {
		// The guide is hidden only when the story has an inner album. The persisted flag is
		// written at the same moment, so the flag is never set while the guide stays visible.
		if (mViewSwitchAlbumTip != null && mHasInnerAlbum) {
			mViewSwitchAlbumTip.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mViewSwitchAlbumTip, View.GONE);
			SPUtils.put("is_hide_story_player_switch_album_guide", true);
		}
	}

	@Override
	public void clearStoryCoverWithAnimation() {
		clearCustomServiceAnimation();
		hideAwardGif();
		clearSmallStoryCoverAnimation();
	}

	private long mSeekToProgress;//快退、快进后的起点
	private long mCurrentStoryDuration;//当前故事的时长
	private TextView mCommentCountTv;

	private View mViewOpenVipTipBottomBar;
	View mItemFooterPlaceholderViewOpenVipTip;
	private TextView mTvOpenVip;

	private MySeekBar mSeekBar;
	private SimpleDraweeView mIvPlayPre, mIvPlayNext;
	private boolean bSeekBarTouching;
	private View mViewSwitchAlbumTip;
	private boolean mHasInnerAlbum;
	private SimpleDraweeView mIvSetCloseTime;
	private TextView mTvCloseTime;
	private final Runnable mTvCloseTimeRunnable = new Runnable() {

		@Override
		public void run() {
			refreshCloseTimeState();
			// Reposts itself every second, so the countdown keeps refreshing until
			// removeCloseTimeCallback removes it.
			mHandler.postDelayed(this, 1 * 1000);
		}

	};

	private ImageView mIvAward;
	private TextView mTvAward;
	private final ImageRunnable mIvAwardRunnable = new ImageRunnable() {

		@Override
		public void run() {
			mIvAward.setVisibility(View.INVISIBLE);
		}
	};

	private final Runnable mTvAwardRunnable = new Runnable() {

		@Override
		public void run() {
			hideAwardTip();
		}
	};

	private StoryPlayerPresenter mStoryPlayerPresenter;


	private void refreshCloseTimeState() {
		// Mode 1 is the only mode that shows a countdown. The other branches do not null-check
		// mTvCloseTime; mode 0 calls setText on it directly.
		if (MusicServiceUtil.getCurrentCloseMode() == 1 && mTvCloseTime != null) {

			// Remaining time is index 1 minus index 0 of the play progress array, in ms. For
			// example, 300000 - 120000 = 180000 ms, which is 180 s and is what gets passed to the
			// formatter.
			long leftTime = MusicServiceUtil.getPlayProgress()[1] - MusicServiceUtil.getPlayProgress()[0];
			Integer[] hms = new Integer[2];
			String timeString = DateTimeUtil.timeExchangeV2(leftTime / 1000, hms);

			// The formatter fills hms[0] and hms[1]. When both are zero, the text is cleared and
			// the icon goes back to its idle state.
			if (hms[0] == 0 && hms[1] == 0) {
				mTvCloseTime.setText("");
				FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing);
			} else {
				mTvCloseTime.setText(timeString);
				FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing_pressed);
			}
		} else if (MusicServiceUtil.getCurrentCloseMode() == 0) {
			// 不定时的时候不需要显示时间
			mTvCloseTime.setText("");
			FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing);
		} else {
			// 章节定时的时候不需要显示时间
			FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing_pressed);
		}
	}

	private void removeCloseTimeCallback() {
		LogUtil.d(TAG, "removeCloseTimeCallback");
		if (mHandler != null)
			mHandler.removeCallbacks(mTvCloseTimeRunnable);
	}

	/**
	 * 清除自定义客服需要的动画
	 */
	private void clearCustomServiceAnimation() {
		LogUtil.d(TAG, "clearCustomServiceAnimation");
		hideCustomServiceGuideGif();
		hideBanDuAndDaTiGuideGif();
		hideBanChangAndDaTiGuideGif();
	}

	private void clearSmallStoryCoverAnimation() {
		LogUtil.d(TAG, "clearSmallStoryCoverAnimation");
		if (mShowSmallStoryCoverAnimator != null) {
			mShowSmallStoryCoverAnimator.removeAllListeners();
			mShowSmallStoryCoverAnimator.removeAllUpdateListeners();
		}
	}

	/**
	 * 隐藏奖杯的
	 */
	private void hideAwardTip() {
		if (mTvAward != null) {
			// Both pending hide runnables are removed first, so a queued one cannot fire after
			// this immediate hide.
			mHandler.removeCallbacks(mTvAwardRunnable);
			mHandler.removeCallbacks(mIvAwardRunnable);
			mTvAward.setVisibility(View.INVISIBLE);
			VdsAgent.onSetViewVisibility(mTvAward, View.INVISIBLE);
			mIvAward.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void refreshPlayerPreviousAndNextStatus() {
		// Prev and next stay clickable in every mode. Only a single-item list swaps in the
		// disabled icons, and even then the listeners stay attached. A null or empty list leaves
		// the buttons untouched.
		if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() > 1) {

			if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
				if (PlayingControlHelper.isLastStory()) {
					FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next);
					mIvPlayNext.setOnClickListener(this);
				} else {
					FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next);
					mIvPlayNext.setOnClickListener(this);
				}
				if (PlayingControlHelper.isFirstStory()) {
					FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev);
					mIvPlayPre.setOnClickListener(this);
				} else {
					FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev);
					mIvPlayPre.setOnClickListener(this);
				}
			} else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
				FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev);
				mIvPlayPre.setOnClickListener(this);
				FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next);
				mIvPlayNext.setOnClickListener(this);
			} else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
				FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev);
				mIvPlayPre.setOnClickListener(this);
				FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next);
				mIvPlayNext.setOnClickListener(this);
			}

		} else if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() == 1) {
			FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev_disable);
			FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next_disable);
			mIvPlayPre.setOnClickListener(this);
			mIvPlayNext.setOnClickListener(this);
		}

		// Runs on every refresh, whatever the list size, so the notification's play or pause state
		// follows the service.
		MediaNotificationManager.setPauseOrStartDelay(getApplicationContext(), !MusicServiceUtil.isPlaying());
	}

	@Override
	public boolean rightToolBarAllHide() {
		// mViewFriends acts as the marker that the toolbar views are bound. The other views are
		// dereferenced without their own checks.
		if (mViewFriends != null) {
			if (mViewFriends.getVisibility() == View.GONE &&
					mViewShare.getVisibility() == View.GONE &&
					mViewColumn.getVisibility() == View.GONE
					&& mViewFeedback.getVisibility() == View.GONE
			) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean rightToolBarAllShow() {
		if (mViewFriends != null) {
			// Friends and share are alternatives in the same slot, so either one being visible
			// counts.
			if ((mViewFriends.getVisibility() == View.VISIBLE ||
					mViewShare.getVisibility() == View.VISIBLE) &&
					mViewColumn.getVisibility() == View.VISIBLE
					&& mViewFeedback.getVisibility() == View.VISIBLE
			) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void showRightBlankView() {
		if (mViewShare != null) {
			// INVISIBLE, not GONE, so the slot still takes up its space as a blank area.
			mViewShare.setVisibility(View.INVISIBLE);
			VdsAgent.onSetViewVisibility(mViewShare, View.INVISIBLE);
		}
	}

	private DialogPlus mSwitchModeCloseTipDialog;

	@Override
	public void showColumnView() {
		if (mViewColumn != null) {
			mViewColumn.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(mViewColumn, View.VISIBLE);
		}
	}

	public void showFeedbackView(boolean isShow) {
		if (mViewColumn == null) {
			return;
		}
		// This toggles mViewColumn, the same view that showColumnView and hideColumnView control.
		int visibility = isShow ? View.VISIBLE : View.GONE;
		mViewColumn.setVisibility(visibility);
		VdsAgent.onSetViewVisibility(mViewColumn, visibility);
	}


	@Override
	public void hideColumnView() {
		if (mViewColumn != null) {
			mViewColumn.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mViewColumn, View.GONE);
		}
	}

	@Override
	public void showLeftBlankView() {
		if (mViewBlank != null) {
			mViewBlank.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(mViewBlank, View.VISIBLE);
		}
	}

	@Override
	public void hideLeftBlankView() {
		if (mViewBlank != null) {
			mViewBlank.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mViewBlank, View.GONE);
		}
	}

	@Override
	public void refreshStoryDownloadStatus() {
		subUpdateDownLoadState(null);
	}

	/**
	 * 显示开通VIP提示
	 */
	@Override
	public void showOpenVipTip(String openVipTipString) {
		if (mViewOpenVipTipBottomBar != null) {
			mViewOpenVipTipBottomBar.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(mViewOpenVipTipBottomBar, View.VISIBLE);
			// The bottom placeholder is made INVISIBLE rather than GONE, so the layout keeps its
			// space while the VIP bar is shown.
			View bottomPlaceholderView = getBottomPlaceholderView();
			bottomPlaceholderView.setVisibility(View.INVISIBLE);
			VdsAgent.onSetViewVisibility(bottomPlaceholderView, View.INVISIBLE);

			//如果服务端返回未使用的免费试听时间戳大于当前时间，则显示免费试听布局，否则展示立即开通布局
			StoryBean playStory = mStoryPlayerPresenter.getPlayingStory();
			if (playStory != null){
				// The timer layout and the tip layout are mutually exclusive. Exactly one is
				// visible when a playing story exists.
				if (remainSecondsGreatThanZero(playStory.giftResidueTime)){
					mllFreeListenTimerLayout.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(mllFreeListenTimerLayout, View.VISIBLE);
					mllFreeListenTipLayout.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(mllFreeListenTipLayout, View.GONE);
					// The visibility check reads the story's giftResidueTime, but the countdown
					// starts from the presenter's value.
					startTimer(mStoryPlayerPresenter.getGiftResidueTime());
				}else{
					mllFreeListenTipLayout.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(mllFreeListenTipLayout, View.VISIBLE);
					mllFreeListenTimerLayout.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(mllFreeListenTimerLayout, View.GONE);
				}
				//埋点
				AnalysisBehaviorPointRecoder.player_popup_show("open_vip",String.valueOf(playStory.getStoryid()),
						"00".equals(playStory.getFeetype())?"free":"pay");
			}

			if (ChannelUtils.isLianYunFenBao()) {
				mTvOpenVip.setText("立即开通");
			} else {
				mTvOpenVip.setText(openVipTipString);
			}

			// Requested every time the tip is shown, even when there is no playing story.
			mStoryPlayerPresenter.requestIsHasPreBuyMemberInfo();
		}
	}
	private boolean remainSecondsGreatThanZero(String remainSeconds){
		if (!TextUtils.isEmpty(remainSeconds)){
			try {
				// The input is read as a timestamp in epoch seconds and compared with now. Values
				// that are empty or not numeric return false, and the parse error is only printed.
				long remainSecondL = Long.parseLong(remainSeconds) * 1000;
				long currentTimestamp = System.currentTimeMillis();
				long seconds = remainSecondL - currentTimestamp;
				// Integer division means less than one whole second remaining counts as not
				// greater than zero.
				seconds = seconds/1000;
				if (seconds > 0){
					return true;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return false;

	}
	private void startTimer(String grantExpiredTimeWithSecond){
		mllFreeListenTimerLayout.startTimer(StoryPlayerActivity.this, grantExpiredTimeWithSecond, new StoryBottomTimerView.OnTimerFinishCallback() {
			@Override
			public void onTimerFinished() {
				// When the free-listen countdown expires, the story info is reloaded so the view
				// can refresh.
				mStoryPlayerPresenter.loadStoryInfo();
			}
		});
	}

	private void setHourMinuteMsView(TextView tvHour,TextView tvMinute,TextView tvSecond,
									int hourInt,int minuteInt,int secondInt){
		// Each unit is zero-padded to two digits, for example 5 becomes "05". Values of 100 or
		// more print in full.
		if (hourInt < 10){
			tvHour.setText("0"+hourInt);
		}else{
			tvHour.setText(""+hourInt);
		}
		if (minuteInt < 10){
			tvMinute.setText("0"+minuteInt);
		}else{
			tvMinute.setText(""+minuteInt);
		}
		if (secondInt < 10){
			tvSecond.setText("0"+secondInt);
		}else{
			tvSecond.setText(""+secondInt);
		}
	}

	/**
	 * 隐藏开通VIP提示
	 */
	@Override
	public void hideOpenVipTip() {
		// Both views must be bound. If either is null, neither one is hidden.
		if (mViewOpenVipTipBottomBar != null && mItemFooterPlaceholderViewOpenVipTip != null) {
			mViewOpenVipTipBottomBar.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mViewOpenVipTipBottomBar, View.GONE);
			mItemFooterPlaceholderViewOpenVipTip.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mItemFooterPlaceholderViewOpenVipTip, View.GONE);
		}
	}

	@Override
	public void showFriendsView() {
		// The flag is set even when the views are not bound yet.
		showFriendsView = true;
		if (mViewFriends != null) {
			mViewFriends.setVisibility(View.VISIBLE);
			mViewShare.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mViewShare, View.GONE);
		}
	}

	@Override
	public void showShareView() {
		if (mViewFriends != null) {
			mViewFriends.setVisibility(View.GONE);
			mViewShare.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(mViewShare, View.VISIBLE);
		}
	}

	@Override
	public void hideFriendView() {
		showFriendsView = false;
		if (mViewFriends != null) {
			mViewFriends.setVisibility(View.GONE);
		}
	}

	@Override
	public void hideShareView() {
		if (mViewShare != null) {
			mViewShare.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mViewShare, View.GONE);
		}
	}

	@Override
	public void setSeekToPlayerSeekBarProgress(long mSeekToProgress) {
		if (mSeekBar == null)
			return;
		// The seek target is clamped to the current duration. It is kept until the next
		// updatePlayerSeekBarData resets it to 0.
		if (mSeekToProgress > mCurrentStoryDuration) {
			mSeekToProgress = mCurrentStoryDuration;
		}
		this.mSeekToProgress = mSeekToProgress;
		updateSeekBarProgress(mSeekToProgress, 0);
		updateSeekBarBeginTime(mSeekToProgress);
	}

	@Override
	public void updatePlayerSeekBarData(long position, long duration, long bufferPosition) {
		// Every condition is joined with &&, so this returns early only when all four hold at
		// once.
		if (mSeekBar == null && !bSeekBarTouching && position < mSeekToProgress && duration < 0) {
			return;
		}
		// Any progress update that is accepted clears the pending seek target.
		this.mSeekToProgress = 0;
		this.mCurrentStoryDuration = duration;
		// Position is clamped so the bar never goes past the duration.
		if (position > duration) {
			position = duration;
		}
		updateSeekBarProgress(position, bufferPosition);
		updateSeekBarBeginTime(position);
		updateSeekBarEndTime(duration);
	}

	@Override
	public void showCommentTotalNumber(int totalNumber) {
		if (mCommentCountTv!=null){
			mCommentCountTv.setText(String.valueOf(totalNumber));
		}
	}

}
