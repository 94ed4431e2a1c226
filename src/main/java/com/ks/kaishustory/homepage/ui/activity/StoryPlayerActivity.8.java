package com.ks.kaishustory.homepage.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.StoryPlayerFatherSelfCustomizeShareAndDownload;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.ScreenLockBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.DaTiGuide;
import com.ks.kaishustory.homepage.presenter.StoryPlayerPresenter;
import com.ks.kaishustory.homepage.presenter.view.StoryPlayerView;
import com.ks.kaishustory.homepage.utils.TreatToListenManager;
import com.ks.kaishustory.homepage.widgets.CustomPopWindow;
import com.ks.kaishustory.homepage.widgets.MySeekBar;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StoryPlayerListDialogUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import java.util.Date;

@Route(path = "/ks_home_center/story_player")
public class StoryPlayerActivity extends StoryPlayerFatherSelfCustomizeShareAndDownload implements View.OnClickListener, StoryPlayerListDialogUtil.StoryPlayerListListener, com.calvetix.app.libmedia.audio.Callback, MusicServiceUtil.TimeTickCallBack, OnClickListener, StoryPlayerView {
    private static final String TAG;
    private static final int MAX_BUFFER_SIZE = 5;
    public static boolean bFirstEnter;
    private boolean isSeekComplete;
    private long mSeekStartProgress;
    private View mViewCustomServiceTwoGuide;
    private View mViewBanDu;
    private View mViewBanChang;
    private View mViewDaTi;
    private SimpleDraweeView mIvCustomServiceGuide;
    private SimpleDraweeView mIvSmallDaTiGuide;
    private SimpleDraweeView mIvSetCloseTime;
    private TextView mTvCloseTime;
    private MySeekBar mSeekBar;
    private final Handler mHandler;
    private SimpleDraweeView mIvStoryIconView;
    private View mIvStoryIconViewShadow;
    CustomPopWindow playExceptionPopWindow;

    private final Runnable mTvCloseTimeRunnable;
    private StoryPlayerPresenter mStoryPlayerPresenter;

    private final ValueAnimator mShowSmallStoryCoverAnimator = ValueAnimator.ofFloat(1f, 0.75f).setDuration(1000);
    private int mCustomServiceType;
    private String mCustomServiceImageUrl;
    private String mCustomServiceGifUrl;

    private int checkCompleteSecond;
    private boolean isPageVisable;
    private int loadCnt = 0;
    private long[] progressBuffer;


    @Override
    public void onProgress(String musicId, int index, long progress, long duration, long bufferedPercentage) {
        LogUtil.e("audio_service_callback", "progress= " + progress + " dur= " + duration + " bufferedPercentage===  " + bufferedPercentage + " playerStatus= " + MusicServiceUtil.getCurrentPlayState() + " buffer= " + MusicServiceUtil.getBufferStatus() + " isSeekComplete " + isSeekComplete);
        if (progressBuffer == null) {
            progressBuffer = new long[MAX_BUFFER_SIZE];
        }
        // Shifts the last five progress samples one slot toward the end so slot 0 can hold the
        // newest; the new value is never written here, so slot 0 keeps the previous sample and the
        // order only changes as the shift runs.
        System.arraycopy(progressBuffer, 0, progressBuffer, 1, progressBuffer.length - 1);

        checkNetworkErrorTip();
        // Full seek bar and countdown updates run only after a seek has settled; before that only
        // the time labels change, and only while playing, so the bar does not jump back to a stale
        // position.
        if (isSeekComplete) {
            updatePlayerSeekBarData(progress, duration, bufferedPercentage);
            refreshCloseTime(duration, progress);

            // 如有需要，跳转到上次收听进度
            mStoryPlayerPresenter.needSeekToLastListenStoryProgress();
            // Resets the fallback counter so a later seek gets a fresh 20-callback window.
            checkCompleteSecond = 0;
        } else {
            if (MusicServiceUtil.isPlaying()) {
                updateSeekBarBeginTime(progress);
                updateSeekBarEndTime(duration);
            }

            // Counts progress callbacks that arrive before a seek has been confirmed complete;
            // past 20 of them, a playing or buffering player is treated as settled, so the seek
            // bar is not stuck waiting for an onSeekComplete that never comes.
            checkCompleteSecond++;
            if (checkCompleteSecond > 20) {
                if (MusicServiceUtil.isPlaying() || MusicServiceUtil.getBufferStatus() == 2) {
                    isSeekComplete = true;
                    mSeekStartProgress = 0;
                }
            }
        }

        // Guards the percentage division below against a zero duration; with duration 1 a progress
        // of 0 gives a threshold of 2 percent.
        if (duration == 0) {
            duration = 1;
        }
        LogUtil.d(TAG, "buffState= " + (MusicServiceUtil.getBufferStatus() == 2) + " showBuf= " + loadCnt + " isPlay= " + MusicServiceUtil.isPlaying() + " pageVis= " + isPageVisable + " dur " + duration + " buffP= " + bufferedPercentage + " pro= " + (((1f * progress) * 100f / duration) + 2) + " seek= " + mSeekStartProgress);
        // showbuff= 1 如果之前在loading则二次拉去bufferpercent，如果bufferpercent依然在进度之前，则loading
        if (MusicServiceUtil.getBufferStatus() == 2 && loadCnt < 2 && MusicServiceUtil.isPlaying() && isPageVisable && duration > 0 && (bufferedPercentage <= ((1f * progress) * 100f / duration) + 2 || bufferedPercentage < mSeekStartProgress)) {
            mSeekBar.showLoading(true);
            loadCnt++;
        } else if (MusicServiceUtil.getBufferStatus() != 2) { //播放器说没有进行buff，则隐藏loading
            mSeekBar.showLoading(false);
            loadCnt = 0;
        } else if (!MusicServiceUtil.isPlaying() || !isPageVisable) {
            mSeekBar.showLoading(false);
            loadCnt = 0;
        }

    }
    private void checkNetworkErrorTip() {
        // Closes the playback exception popup only when the five buffered samples rise strictly
        // from index 0 to 4; any equal or falling pair, including the all-zero start, keeps the
        // popup.
        if (progressBuffer != null && progressBuffer.length >= MAX_BUFFER_SIZE && progressBuffer[0] < progressBuffer[1] && progressBuffer[1] < progressBuffer[2] && progressBuffer[2] < progressBuffer[3] && progressBuffer[3] < progressBuffer[4]) {
            if (playExceptionPopWindow != null && !isFinishing()) {
                LogUtil.d("player_log", "close network tip while progress is update.");
                playExceptionPopWindow.dissmiss();
            }
        }
    }

    @Override
    public void onPlayBegin(String musicId, int index) {
        LogUtil.d("audio_service_callback", "onPlayBegin");
        TreatToListenManager manager = TreatToListenManager.getInstance();
        if (manager != null) {
            manager.cleanOneStroyHasShow(index);
        }
        inviteFriendsLayoutReset();
        // Story info is reloaded on each new track except during the first entry, when it is
        // loaded on another path.
        if (!bFirstEnter) {
            mStoryPlayerPresenter.loadStoryInfo();
        }

        BusProvider.getInstance().post(new ScreenLockBean(true));
    }

    @Override
    public void onPlayOver() {
        LogUtil.d("audio_service_callback", "onPlayOver");
    }

    @Override
    public void onSeekStart(long progress) {
        // Holds the seek target until the seek completes; the loading check compares the buffered
        // percent against it.
        mSeekStartProgress = progress;
    }

    @Override
    public void onSeekComplete(long musicPosition) {
        // Marks the seek as settled so onProgress goes back to full seek bar updates.
        isSeekComplete = true;
        mSeekStartProgress = 0;
        LogUtil.d("seek_complete", "seek complete time " + musicPosition);
    }


    /**
     * 专辑、定时任务倒计时
     */
    private void refreshCloseTime(long totalDur, long currentPos) {
        // Runs only in close mode 1, counting down against the current track's remaining time; the
        // time array is filled by the call below with minutes in slot 0 and seconds in slot 1.
        if (MusicServiceUtil.getCurrentCloseMode() == 1 && mTvCloseTime != null) {
            Integer[] time = new Integer[2];
            String currentText = DateTimeUtil.timeExchangeV3(totalDur, currentPos, time);
            if (time[0] != 0 || time[1] != 0) {//当前剩余时间不为0分钟0秒，否则UI不更新
                // At exactly one second left the text is shown and the reset runnable is scheduled
                // one second later; removing it first keeps a single pending copy when this runs
                // again.
                if (time[0] == 0 && time[1] == 1) { //剩余时间为1s，展示后延时1s执行mTvCloseTimeRunnable
                    mTvCloseTime.setText(currentText);
                    FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing_pressed);
                    mHandler.removeCallbacks(mTvCloseTimeRunnable);
                    mHandler.postDelayed(mTvCloseTimeRunnable, 1000);
                } else {//剩余时间绑定文字和图片
                    mTvCloseTime.setText(currentText);
                    FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing_pressed);
                }
            }
        }
    }

    /**
     * 显示答题引导对话框，用户关闭次数少于5次时才展示
     */
    private void showDaTiGuideDialog() {
        String dataStr = (String) SPUtils.get("is_hide_story_player_da_ti_guide", StringUtils.bean2Json(new DaTiGuide()));
        DaTiGuide daTiGuide = BeanParseUtil.parse(dataStr, DaTiGuide.class);
        // On a new day the guide may show again, even if it was hidden for the rest of a previous
        // day.
        if (!DateTimeUtil.isSameDay(daTiGuide.date)) {
            daTiGuide.todayIsShow = true;
        }
        // The guide stops for good once the user has closed it five times.
        if (daTiGuide.todayIsShow && daTiGuide.closeTimes < 5) {
            daTiGuide.times = daTiGuide.times + 1;
            if (DateTimeUtil.isSameDay(daTiGuide.date)) {
                // On the same day the third attempt hides the guide for the rest of the day and
                // resets the count, without showing it.
                if (daTiGuide.times > 2) {
                    daTiGuide.todayIsShow = false;
                    daTiGuide.times = 0;
                    SPUtils.put("is_hide_story_player_da_ti_guide", StringUtils.bean2Json(daTiGuide));
                    return;
                }
            } else {
                // The first show on a new day restarts the daily count at 1.
                if (daTiGuide.times >= 2) {
                    daTiGuide.times = 1;
                }
            }
            mStoryPlayerPresenter.clearPreviousGameInfo();
            mStoryPlayerPresenter.playDaTiSoundGuide();
            daTiGuide.date = new Date();
            SPUtils.put("is_hide_story_player_da_ti_guide", StringUtils.bean2Json(daTiGuide));
            ViewHolder holder = new ViewHolder(R.layout.dialog_story_player_da_ti_guide);
            DialogPlus mDialog = ((DialogPlus.newDialog(getContext())).setContentHolder(holder)
                    .setCancelable(false)
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(R.drawable.radius_shape)
                    .setContentWidth(-2)
                    .setContentHeight(-2))
                    .create();
            View.OnClickListener listener = view -> {
                int id = view.getId();
                if (id == R.id.iv_close) {
                    // Reads the stored state again instead of using the outer copy, which was
                    // already saved with this show's updates.
                    DaTiGuide daTiGuide1 = BeanParseUtil.parse((String) SPUtils.get("is_hide_story_player_da_ti_guide", StringUtils.bean2Json(new DaTiGuide())), DaTiGuide.class);
                    daTiGuide1.closeTimes += 1;
                    SPUtils.put("is_hide_story_player_da_ti_guide", StringUtils.bean2Json(daTiGuide1));
                    mDialog.dismiss();
                    AnalysisBehaviorPointRecoder.player_popup_click_close(PlayingControlHelper.getPlayingStory());
                } else if (id == R.id.tv_make_sure) {
                    mDialog.dismiss();
                    mStoryPlayerPresenter.showDaTiUI();
                    AnalysisBehaviorPointRecoder.player_popup_click_answer(PlayingControlHelper.getPlayingStory());
                }
            };
            mDialog.findViewById(R.id.iv_close).setOnClickListener(listener);
            mDialog.findViewById(R.id.tv_make_sure).setOnClickListener(listener);
            mDialog.show();

            StoryBean playingStory = PlayingControlHelper.getPlayingStory();
            String storyId = "-";
            String payType = "-";
            if (playingStory != null) {
                storyId = String.valueOf(playingStory.getStoryid());
                // Fee type "00" counts as free for the tracking event; any other value, null
                // included, counts as pay.
                if ("00".equals(playingStory.getFeetype())) {
                    payType = "free";
                } else {
                    payType = "pay";
                }
            }
            // 埋点
            AnalysisBehaviorPointRecoder.player_popup_show("answer", storyId, payType);
        }
    }

    /**
     * 隐藏大图片
     */
    private void hideBigStoryCover() {
        LogUtil.d(TAG, "hideBigStoryCover");
        if (mIvStoryIconView != null) {
            mIvStoryIconView.setVisibility(View.INVISIBLE);
            mIvStoryIconViewShadow.setVisibility(View.INVISIBLE);
        }
    }


    private void initSmallStoryCoverAnimator() {
        LogUtil.d(TAG, "initSmallStoryCoverAnimator");
        mShowSmallStoryCoverAnimator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            if (mIvStoryIconView != null) {
                mIvStoryIconView.setScaleX(value);
                mIvStoryIconView.setScaleY(value);
                // The shadow only matches the full-size cover, so it is hidden as soon as scaling
                // starts.
                if (mIvStoryIconViewShadow.getVisibility() == View.VISIBLE) {
                    mIvStoryIconViewShadow.setVisibility(View.INVISIBLE);
                }
            }
        });
        mShowSmallStoryCoverAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                showSmallStoryCover();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Shows the small cover again at the end in case the start callback did not run,
                // then hides the large cover before picking the guide for the service type.
                showSmallStoryCover();
                hideBigStoryCover();

                //显示自定义服务
                switch (mCustomServiceType) {
                    case 0:
                        showBanDuGuideGif(mCustomServiceImageUrl, mCustomServiceGifUrl);
                        break;
                    case 1:
                        showBanChangGuideGif(mCustomServiceImageUrl, mCustomServiceGifUrl);
                        break;
                    case 2:
                        showDaTiGuideGif(mCustomServiceImageUrl, mCustomServiceGifUrl);
                        break;
                    case 3:
                        showBanDuAndDaTiGuideGif();
                        break;
                    case 4:
                        showBanChangAndDaTiGuideGif();
                        break;
                    case 5:
                        showColumnDaTiGuideGif(mCustomServiceImageUrl, mCustomServiceGifUrl);
                        break;
                }
            }
        });
    }

    /**
     * 显示自定义服务
     */
    public void showCustomServiceGuide(String imageUrl) {
        switch (mCustomServiceType) {
            default: {
                break;
            }
            case 0: {
                String url = imageUrl;
                if (TextUtils.isEmpty(url)) {
                    url = "res://com.ks.kaishustory/" + R.drawable.story_player_ban_du_guide;
                }
                setCustomServiceUrl(url);
                break;
            }
            case 1: {
                String url = imageUrl;
                if (TextUtils.isEmpty(url)) {
                    url = "res://com.ks.kaishustory/" + R.drawable.story_player_ban_chang_guide;
                }
                setCustomServiceUrl(url);
                break;
            }
            case 2: {
                String url = imageUrl;
                if (TextUtils.isEmpty(url)) {
                    // Type 2 uses the same fallback drawable as type 1.
                    url = "res://com.ks.kaishustory/" + R.drawable.story_player_ban_chang_guide;
                }
                setCustomServiceUrl(url);
                break;
            }
            case 3: {
                showBanDuAndDaTiGuide(imageUrl);
                break;
            }
            case 4: {
                showBanChangAndDaTiGuide(imageUrl);
                break;
            }
            case 5: {
                String url = imageUrl;
                if (TextUtils.isEmpty(url)) {
                    url = "res://com.ks.kaishustory/" + R.drawable.story_player_column_da_ti_guide;
                }
                setCustomServiceUrl(url);
                break;
            }
        }
    }

    private void setCustomServiceUrl(String url) {
        if (null != mIvCustomServiceGuide) {
            mIvCustomServiceGuide.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(mIvCustomServiceGuide, url);
        }
    }

    private void setSmallDaTiUrl(String url) {
        if (mIvSmallDaTiGuide != null) {
            ImagesUtils.bindFresco(mIvSmallDaTiGuide, url);
        }
    }

    /**
     * 同时显示伴读和答题引导
     */
    public void showBanDuAndDaTiGuide(String smallDaTiGuideUrl) {
        if (mViewCustomServiceTwoGuide != null) {
            mViewCustomServiceTwoGuide.setVisibility(View.VISIBLE);
            mViewBanDu.setVisibility(View.VISIBLE);
            mViewBanChang.setVisibility(View.GONE);
            mViewDaTi.setVisibility(View.VISIBLE);
            String smallDaTiUrl = smallDaTiGuideUrl;
            if (TextUtils.isEmpty(smallDaTiUrl)) {
                smallDaTiUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_da_ti_small_guide;
            }
            setSmallDaTiUrl(smallDaTiUrl);
        }
    }

    /**
     * 同时显示伴唱和答题引导
     */
    public void showBanChangAndDaTiGuide(String smallDaTiGuideUrl) {
        if (mViewCustomServiceTwoGuide != null) {
            // Unlike the read-along variant, this clears the running service animation before
            // showing both guides.
            clearCustomServiceAnimation();
            mViewCustomServiceTwoGuide.setVisibility(View.VISIBLE);
            mViewBanDu.setVisibility(View.GONE);
            mViewBanChang.setVisibility(View.VISIBLE);
            mViewDaTi.setVisibility(View.VISIBLE);
            String smallDaTiUrl = smallDaTiGuideUrl;
            if (TextUtils.isEmpty(smallDaTiUrl)) {
                smallDaTiUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_da_ti_small_guide;
            }
            setSmallDaTiUrl(smallDaTiUrl);
        }
    }

    @Override
    public void onTimeTick(long time) {
        if (mTvCloseTime != null) {
            // Converts milliseconds to whole seconds, dropping any remainder; 5999 ms shows as 5
            // seconds.
            Integer seconds = Long.valueOf(time / 1000).intValue();
            Integer[] timeStr = new Integer[2];
            String currentText = DateTimeUtil.timeExchangeV2(seconds, timeStr);
            mTvCloseTime.setText(currentText);
            FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing_pressed);
        }
    }

    /*
    * hide txt
    */
    @Override
    public void onTimeFinish() {
        // Clears the countdown in the service before resetting the label and icon to the idle
        // state.
        MusicServiceUtil.setCountdownTimer(0);
        mTvCloseTime.setText("");
        FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing);
    }

    private void showCommentListGuide() {
        // Counts player visits in storage starting at 1; the dialog shows only on the second visit
        // and only below the given app version, so it appears at most once.
        int cont = (int) SPUtils.get("is_hide_story_player_guide", 1);
        SPUtils.put("is_hide_story_player_guide", cont + 1);

        if (cont == 2 && DeviceUtils.getVersionCode() < GlobalConstant.KAISHU_VERION_480) {
            ViewHolder holder = new ViewHolder(R.layout.story_player_guide_dialog);
            DialogPlus mDialog = ((DialogPlus.newDialog(this))
                    .setContentHolder(holder)
                    .setContentWidth(-1)
                    .setContentHeight(-2)
                    .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                    .setContentBackgroundResource(R.drawable.radius_shape)
                    .setGravity(Gravity.CENTER)
                    .setExpanded(false)
                    .setCancelable(false))
                    .create();
            View.OnClickListener onClickListener = view -> {
                int id = view.getId();
                if (id == R.id.iv_story_player_close_guide || id == R.id.tv_story_player_make_sure) {
                    mDialog.dismiss();
                }
            };
            View mInflatedView = holder.getInflatedView();

            mInflatedView.findViewById(R.id.iv_story_player_close_guide).setOnClickListener(onClickListener);
            mInflatedView.findViewById(R.id.tv_story_player_make_sure).setOnClickListener(onClickListener);

            mDialog.show();
        }
    }


}
