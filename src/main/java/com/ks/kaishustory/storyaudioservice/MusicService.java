/*
 * Runs the app's audio playback as an Android Service. It builds one player manager in onCreate,
 * picking the ijk-backed or EXO-backed implementation from a stored preference, and registers
 * itself as that player's Callback. It then passes each player event on to the Callback listeners
 * that bound clients register, and also reports it through the event bus, React Native events and
 * the media notification. While a listener is attached or playback runs, a one-second Handler loop
 * pushes progress, detects stalled playback and advances a persisted morning-call countdown.
 * Progress thresholds start reward and listen-history uploads, which an LRU cache limits to once
 * per story. Every other method reads mPlaybackManager, so onCreate must have run first.
 */
package com.ks.kaishustory.storyaudioservice;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.WritableNativeMap;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.FavourBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.NotifyShowAwardGif;
import com.ks.kaishustory.bean.NotifyStoryPlayingBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ScreenLockBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.eden.EdenRewardInfo;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.NotifyH5Event;
import com.ks.kaishustory.event.PlayingStoryCurrentProcess;
import com.ks.kaishustory.event.RefreshPlayListEvent;
import com.ks.kaishustory.listener.MorningCallCountDownListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.playingcache.PlayCacheAndAnalysisBehaviorSPUtils;
import com.ks.kaishustory.receiver.MusicIntentReceiver;
import com.ks.kaishustory.receiver.NotificationReceiverPlayControlReceiver;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MorningCallStoryLisenterUtils;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.OverlayPermisssionUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.UploadStoryPlayerHelper;
import com.ks.rn.CommonEventEmitter;
import com.calvetix.app.libmedia.audio.Callback;
import com.calvetix.app.libmedia.audio.PlayerManagerImpl;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class MusicService extends Service implements Callback {

  private static String[] openActivityArr = new String[] { "HUAWEI", "OPPO", "VIVO", "ONEPLUS", "LEECO", "SMARTISAN" };
  private final String TAG = MusicService.class.getSimpleName();
  /**
   * Static, so the countdown is shared by every instance of the service and survives it being
   * recreated; it starts from the saved task time, and stopProgressCallback writes it back.
   */
  private static int mTimeCount = MorningCallStoryLisenterUtils.getCUrrentTaskTime();
  /**
   * Recomputed by each startProgressCallback call and read by every tick of progressRunnable.
   */
  private static boolean startCountDown = false;
  private boolean mScreenOn = true;

  private Handler mHandler = new Handler();
  /**
   * Counts the ticks of progressRunnable made while playing, so the stall check runs on every
   * fifth tick.
   */
  private int mTimeRecordCnt;
  /**
   * Counts consecutive stall checks in which the position did not move; it is reset when the
   * position changes or after an error is posted.
   */
  private int mBufferDurationCnt;
  private long mLastCheckProgress;
  /**
   * Set when a stall error is posted and cleared just before each stall check, so getTimeOutStatus
   * reports whether the most recent check timed out.
   */
  private boolean isManualTimeOut;
  /**
   * The story whose 80% event has already been posted; onPlayBegin clears it so the next story can
   * post again.
   */
  private StoryBean mHasPlayingStory;
  private BroadcastReceiver mScreenOffReceiver;
  private NotificationReceiverPlayControlReceiver mNotificationReceiverPlayControlReceiver;

  /**
   * 进度连续三次检查都没有变化时，按弱网超时处理
   */
  private void checkPlayProgress(long nowProgress) {
    // Runs about every 5 seconds (every fifth one-second tick), so three unchanged readings mean
    // roughly 15 seconds without progress. Example: with the last reading at 12000, three more
    // readings of 12000 take the counter 1, 2, 3; at 3 it returns to 0 and the error is posted.
    // Because the counter resets at 3, the modulo acts as an equality test.
    LogUtil.d("player_log", "检查进度状态 。。。" + nowProgress);
    if (mLastCheckProgress == nowProgress) {
      mBufferDurationCnt++;
      if (mBufferDurationCnt % 3 == 0) {
        mBufferDurationCnt = 0;
        resetPlayerAndPostError();
      }
    } else {
      mBufferDurationCnt = 0;
    }
    mLastCheckProgress = nowProgress;
  }

  /**
   * Only raises the timeout flag and sends onError with the "resetPlayTime" message to every
   * listener; it makes no call on the player itself.
   */
  private void resetPlayerAndPostError() {
    isManualTimeOut = true;
    LogUtil.d("player_log", "弱网错误，15s 提示... ");
    for (Callback callback : callbacks) {
      callback.onError(mPlaybackManager.getCurrentPlayUrl(), getCurrentVoiceId(), "resetPlayTime");
    }
  }

  private MorningCallCountDownListener morningCallCountDownLisenter;

  /**
   * Holds a single listener; a later call replaces the earlier one.
   */
  public void addMorningCallCountDownLisenter(MorningCallCountDownListener morningCallCountDownLisenter) {
    this.morningCallCountDownLisenter = morningCallCountDownLisenter;
  }

  public void removeMorningCallCountDownLisenter() {
    this.morningCallCountDownLisenter = null;
  }

  /**
   * Runs on the Handler created with the service and posts itself again every 1000 ms in every
   * state, until stopProgressCallback removes it. It does work only in player states 3 and 6.
   */
  private Runnable progressRunnable = new Runnable() {
    @Override
    public void run() {
      if (mPlaybackManager != null && (mPlaybackManager.getPlaybackState() == 3 || mPlaybackManager
          .getPlaybackState() == 6)) {
        mTimeRecordCnt++;
        if (mTimeRecordCnt % 5 == 0) {
          isManualTimeOut = false;
          checkPlayProgress(mPlaybackManager.getCurrentPosition());
        }

        // Each playing tick adds one second. At 300 the count resets, the task is marked complete
        // and the saved time is set back to 0; before that, the listener gets the running count.
        if (startCountDown) {
          mTimeCount++;

          if (mTimeCount >= 300) {
            mTimeCount = 0;
            startCountDown = false;
            if (morningCallCountDownLisenter != null) {
              morningCallCountDownLisenter.onCountDownComplete();
            }
            MorningCallStoryLisenterUtils.setCurrentTaskComplete();
            MorningCallStoryLisenterUtils.saveCurrentTaskTime(0);
          } else {
            if (morningCallCountDownLisenter != null) {
              morningCallCountDownLisenter.onCountDown(mTimeCount);
            }
          }
        }

        // Feeds the service's own onProgress, so the listeners, the playtime save and the
        // threshold uploads all run from this loop.
        onProgress(mPlaybackManager.getCurrentPlayUrl(), mPlaybackManager.getCurrentVoiceId(), mPlaybackManager
            .getCurrentPosition(), mPlaybackManager.getDuration(), mPlaybackManager.getBufferedPercentage());
      }

      mHandler.postDelayed(this, 1000);
    }
  };

  private boolean bProgressing = false;

  /**
   * Enables the countdown only if today's task is not complete and the playing story is in the
   * task's list; a story change therefore takes effect the next time the loop is started.
   */
  private void startProgressCallback() {
    if (!(MorningCallStoryLisenterUtils.getCurrentTaskComplete())) {
      StoryBean playingStory = PlayingControlHelper.getPlayingStory();
      if (playingStory != null && MorningCallStoryLisenterUtils.voiceIsInList(playingStory.getStoryid())) {
        startCountDown = true;
      } else {
        startCountDown = false;
      }
    } else {
      startCountDown = false;
    }

    // This guard keeps a second copy of the runnable off the queue; two copies would tick twice a
    // second and halve both the stall window and the countdown.
    if (!bProgressing) {
      bProgressing = true;
      mHandler.post(progressRunnable);
    }
  }

  private void stopProgressCallback() {
    // The count is saved even when the loop is not running, so every pause, stop or end stores the
    // countdown progress.
    MorningCallStoryLisenterUtils.saveCurrentTaskTime(mTimeCount);
    if (bProgressing) {
      bProgressing = false;
      mHandler.removeCallbacks(progressRunnable);
    }
  }

  private ArrayList<Callback> callbacks = new ArrayList<Callback>();
  private AudioManager mAudioManager;
  private PlayerManagerImpl mPlaybackManager;
  private ComponentName mMediaButtonReceiverComponent;

  private KaishuService mKaishuService;

  /**
   * Keeps only a weak reference, so a client that holds the binder does not keep a destroyed
   * service in memory; getService can return null once the service has been collected.
   */
  public static class MusicBinder extends Binder {
    private final WeakReference<MusicService> mWeakService;

    private MusicBinder(MusicService service) {
      mWeakService = new WeakReference<>(service);
    }

    public MusicService getService() {
      return mWeakService.get();
    }
  }

  private RemoteControlClientCompat mRemoteControlClientCompat;

  @Override
  public void onCreate() {
    super.onCreate();
    // With the preference missing, the default "ijk" selects BiliBiliPlayerManager; any other
    // stored value selects EXOPlayerManager.
    if (mPlaybackManager == null) {
      String libPlayer = (String)SPUtils.get("key_player_config_value", "ijk");
      Log.e("IJKMEDIA", "music service player:" + libPlayer);
      if (libPlayer != null && libPlayer.equals("ijk")) {
        mPlaybackManager = new BiliBiliPlayerManager(this);
      } else {
        mPlaybackManager = new EXOPlayerManager(this);
      }
    }
    // Sends every player event to this service, which passes it on to the registered listeners.
    mPlaybackManager.setCallback(this);
    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    mMediaButtonReceiverComponent = new ComponentName(
            getPackageName(),
            MusicIntentReceiver.class.getName());

    // Sends media button presses to MusicIntentReceiver.
    MediaButtonHelper.registerMediaButtonEventReceiverCompat(
            mAudioManager, mMediaButtonReceiverComponent);

    initScreenLock();
    // Needed for the @Subscribe handler onEventFavourClick to receive FavourBean events.
    BusProvider.getInstance().register(this);

    //通知栏的多点操作按钮
    mNotificationReceiverPlayControlReceiver = new NotificationReceiverPlayControlReceiver();
    NotificationReceiverPlayControlReceiver.registerReceiver(mNotificationReceiverPlayControlReceiver, this);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY asks the system to recreate the service after it is killed; onCreate then
    // builds a fresh player.
    VdsAgent.onServiceStartCommand(this, intent, flags, startId);
    LogUtil.e("onStartCommand");
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    // Tears down roughly in the reverse order of onCreate; the loop is stopped before the player
    // releases its resources, so no tick queries a released player.
    BusProvider.getInstance().unregister(this);
    stopProgressCallback();
    mPlaybackManager.relaxResources(true);
    MediaButtonHelper.unregisterMediaButtonEventReceiverCompat(
            mAudioManager, mMediaButtonReceiverComponent);
    unregisterScreenLock();
    stopForeground(true);
    //通知栏的多点操作按钮
    unregisterReceiver(mNotificationReceiverPlayControlReceiver);
  }

  @Override
  public void onRebind(Intent intent) {
    super.onRebind(intent);
    LogUtil.e("onRebind");
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    // Each bind sets up the notification view again and returns a new binder.
    LogUtil.e("onBind");
    MediaNotificationManager.initNotificationView(this);
    return new MusicBinder(this);
  }

  @Override
  public boolean onUnbind(Intent intent) {
    // Returning true makes the system call onRebind when a client binds again after all clients
    // have unbound.
    LogUtil.e("onUnbind");
    return true;
  }

  /**
   * Duplicates are skipped by equals. Each call also starts the progress loop, which stays idle
   * until the player is in state 3 or 6.
   */
  public void addCallback(Callback callback) {
    if (!callbacks.contains(callback)) {
      callbacks.add(callback);
    }
    startProgressCallback();
  }

  public void addCallback(ArrayList<Callback> cbs) {
    for (Callback cb : cbs) {
      addCallback(cb);
    }
  }

  public void removeCallBack(Callback callback) {
    callbacks.remove(callback);
  }

  public void removeAllCallBack() {
    callbacks.clear();
  }

  /**
   * Sets the player's isStopPlayNext flag; clearStopPlayNextTag resets it.
   */
  public void stopPlayNext() {
    if (mPlaybackManager != null) {
      mPlaybackManager.isStopPlayNext = true;
    }
  }

  public void clearStopPlayNextTag() {
    if (mPlaybackManager != null) {
      mPlaybackManager.isStopPlayNext = false;
    }
  }

  public boolean isBiliPlayException() {
    if (mPlaybackManager != null) {
      return mPlaybackManager.isBiliPlayException();
    }
    return false;
  }

  public long getBiliPlayExceptionPosition() {
    if (mPlaybackManager != null) {
      return mPlaybackManager.getBiliPlayExceptionPosition();
    }
    return 0;
  }

  /**
   * The remote-control states 1, 2 and 3 match the stop, pause and play cases handled in
   * onPlaybackStatusChanged.
   */
  public void stop(boolean notifyListeners) {
    if (mPlaybackManager != null) {
      mPlaybackManager.stop(notifyListeners);
      stopProgressCallback();
    }
    if (mRemoteControlClientCompat != null) {
      mRemoteControlClientCompat.setPlaybackState(1);
    }
  }

  public void pause() {
    if (mPlaybackManager != null) {
      mPlaybackManager.pause();
      stopProgressCallback();
    }

    if (mRemoteControlClientCompat != null) {
      mRemoteControlClientCompat.setPlaybackState(2);
    }
  }


  public void reStart() {
    if (mPlaybackManager != null) {
      mPlaybackManager.reStart();
      startProgressCallback();
    }

    if (mRemoteControlClientCompat != null) {
      mRemoteControlClientCompat.setPlaybackState(3);
    }
  }

  public void seedTo(long position) {
    if (mPlaybackManager != null) {
      mPlaybackManager.seekto(position);
    }
  }

  public void seekToAsync(long position) {
    if (mPlaybackManager != null) {
      mPlaybackManager.seekToAsync(position);
    }
  }

  public void setKsSpeed(boolean isNormal, float floatMax) {
    if (mPlaybackManager != null) {
      mPlaybackManager.setKsSpeed(isNormal,floatMax);
    }
  }

  /**
   * Needs the player from onCreate. The story is stored in the listened-story database with the
   * start time only when it is found and is either not a voice-type story or there is no network.
   */
  public void play(int voiceId, int type, long playtime) {
    mPlaybackManager.playUri(voiceId, type, playtime);
    StoryBean playingStory = PlayingControlHelper.getStoryByStoryId(voiceId);
    if (playingStory != null && (!playingStory.isStoryVoiceType() || !CommonBaseUtils.isNetworkAvailableNoTip())) {
      playingStory.setPlaytime(playtime);
      KSStoryDatabaseHelper.getInstance().saveListnedStory(playingStory, PlayingControlHelper.getBelongProduct());
    }

    if (mRemoteControlClientCompat != null) {
      mRemoteControlClientCompat.setPlaybackState(3);
    }
  }

  public int getPlaybackState() {
    return mPlaybackManager.getPlaybackState();
  }

  public int getPlayerBufferState() {
    return mPlaybackManager.getPlayerBufferState();
  }

  /**
   * Returns 0 outside states 1, 2 and 3; the upload methods treat a duration of 0 or less as a
   * reason to skip.
   */
  public long getDuration() {
    if (getPlaybackState() == 3 || getPlaybackState() == 1 || getPlaybackState() == 2) {
      return mPlaybackManager.getDuration();
    }

    return 0;
  }

  public long getPosition() {
    return mPlaybackManager.getCurrentPosition();
  }

  public int getCurrentVoiceId() {
    return mPlaybackManager.getCurrentVoiceId();
  }

  public boolean getTimeOutStatus() {
    return isManualTimeOut;
  }

  @Override
  public void onCompletion(String playUrl, int voiceId, String category) {
    for (int i = 0; i < callbacks.size(); i++) {
      Callback callback = callbacks.get(i);
      if (callback != null) {
        callback.onCompletion(playUrl, voiceId, category);
      }
    }
  }

  @Override
  public void onPlayBegin(String playUrl, int voiceId) {
    // Clearing this lets uploadPrecentEighty post its one event for the new story.
    mHasPlayingStory = null;
    // These events are sent once per play start.
    CommonEventEmitter.sendStoryChangeEvent(voiceId);
    UploadStoryPlayerHelper.getInstance().uploadLastStoryDuration(voiceId);
    BusProvider.getInstance().post(new NotifyH5Event("onStoryChangeEvent"));
    for (int i = 0; i < callbacks.size(); i++) {
      Callback callback = callbacks.get(i);
      if (callback != null) {
        callback.onPlayBegin(playUrl, voiceId);
      }
    }
    MediaNotificationManager.setTextAndImageDelayDelay(this);
    //播放监听发送通知刷新播放列表中的故事数据
    BusProvider.getInstance().post(new RefreshPlayListEvent());
  }

  @Override
  public void onPlayOver() {
    // Ends the one-second loop and saves the countdown time.
    stopProgressCallback();
  }

  @Override
  public void onSeekStart(long position) {
    if (callbacks != null) {
      for (Callback callback : callbacks) {
        callback.onSeekStart(position);
      }
    }
  }

  @Override
  public void onSeekComplete(long position) {
    if (callbacks != null) {
      for (Callback callback : callbacks) {
        callback.onSeekComplete(position);
      }
    }
  }

  @Override
  public void onPlaybackStatusChanged(String playUrl, int voiceId, int state) {
    BusProvider.getInstance().post(new EXOPlayStateEvent(voiceId, state));

    for (int i = 0; i < callbacks.size(); i++) {
      Callback callback = callbacks.get(i);

      if (callback != null) {
        callback.onPlaybackStatusChanged(playUrl, voiceId, state);
      }
    }

    switch (state) {
      case 1:
        LogUtil.e("dev_a", "播放-停止");
        CommonEventEmitter.sendEvent("playEndEvent", new WritableNativeMap());
        UploadStoryPlayerHelper.getInstance().uploadCurrentstoryDuration(voiceId);
        BusProvider.getInstance().post(new NotifyH5Event("onPauseEvent"));
        uploadListenHistory();
        MediaNotificationManager.setPauseOrStartDelay(KaishuApplication.getContext(), true);
        BusProvider.getInstance().post(new ScreenLockBean());
        break;
      case 2:
        LogUtil.e("dev_a", "播放-暂停 getPosition=" + getPosition());
        uploadListenHistory();
        UploadStoryPlayerHelper.getInstance().uploadCurrentstoryDuration(voiceId);
        BusProvider.getInstance().post(new NotifyH5Event("onPauseEvent"));
        CommonEventEmitter.sendEvent("pauseEvent", new WritableNativeMap());
        // A one-shot flag: when it is set, this pause clears it and returns before the
        // notification update and the lock-screen post.
        if (MusicServiceUtil.CLOSE_NOTIFICATION) {
          MusicServiceUtil.CLOSE_NOTIFICATION = false;
          return;
        }
        //通知栏的多点操作按钮
        MediaNotificationManager.setPauseOrStartDelay(KaishuApplication.getContext(), true);
        BusProvider.getInstance().post(new ScreenLockBean());
        break;
      case 3:
        //通知半屏状态
        startProgressCallback();
        MediaNotificationManager.setPauseOrStartDelay(KaishuApplication.getContext(), false);
        LogUtil.e("dev_a", "播放-开始" +" getPosition=" + getPosition());
        uploadListenHistory();
        CommonEventEmitter.sendEvent("playEvent", new WritableNativeMap());
        //锁屏
        BusProvider.getInstance().post(new ScreenLockBean());
        break;
    }
  }

  @Override
  public void onError(String playUrl, int votedId, String error) {
    LogUtil.e("player_log", error + "播放出错 error, " + error);
    for (int i = 0; i < callbacks.size(); i++) {
      Callback callback = callbacks.get(i);
      if (callback != null) {
        callback.onError(playUrl, votedId, error);
      }
    }
  }

  //进度回调
  @Override
  public void onProgress(String playUrl, int voiceId, long position, long duration, long bufferedPosition) {

    UploadStoryPlayerHelper.getInstance().savePlayDuration(voiceId, position);

    long currentPos = mPlaybackManager.getCurrentPosition();
    long currentDuration = mPlaybackManager.getDuration();
    long bufferPos = mPlaybackManager.getBufferedPercentage();
    LogUtil.e("player_log", currentPos + "   进度 " + currentDuration + " duration " + duration + "   " + bufferPos);
    for (int i = 0; i < callbacks.size(); i++) {
      Callback callback = callbacks.get(i);
      callback.onProgress(playUrl, voiceId, currentPos, currentDuration, bufferPos);
    }

    final long iCurrentStreamPosition = currentPos;
    final StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
    // The playtime is stored on an io thread, and only when the position is past 0 and the
    // reported voice id is the story the helper says is playing.
    if (iCurrentStreamPosition > 0 && currentPlayingStory != null && currentPlayingStory.getStoryid() == voiceId) {
      Single.create(new SingleOnSubscribe<StoryBean>() {

        @Override
        public void subscribe(SingleEmitter<StoryBean> e) throws Exception {
          PlayCacheAndAnalysisBehaviorSPUtils.updateStoryPlaytime(iCurrentStreamPosition, currentPlayingStory.getStoryid(), currentPlayingStory);
        }
      }).subscribeOn(Schedulers.io()).subscribe();
    }

    //播放完成要提前预留10s
    long progressAtBufferPos = duration - position;
    double currentProgressRate = ((position + 0.0) / duration);

    try {
      // The try block catches exceptions thrown by the 80% post and by either upload, so an
      // exception there does not escape the progress tick.
      uploadPrecentEighty(progressAtBufferPos, currentProgressRate);

      if (progressAtBufferPos >= 10 && currentProgressRate >= 0.9 || progressAtBufferPos <= 10 && progressAtBufferPos > 0) {
        uploadStoryInfo();

        LogUtil.e("dev_a", "播放-完成");
        uploadFinishListenHistory();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  //播放进度达到80%时，每个故事只发送一次事件（仅亮屏时）
  private void uploadPrecentEighty(long progressAtBufferPos, double currentProgressRate) {
    // Posts PlayingStoryCurrentProcess once per story while the screen is on, using the same
    // clauses as onProgress but at 80%. While the screen is off the event waits and can fire after
    // the screen turns on, if the story is still below the end window.
    StoryBean playingStory = PlayingControlHelper.getPlayingStory();
    if (playingStory == null) {
      return;
    }
    if (mScreenOn) {
      if (mHasPlayingStory != null && playingStory.getStoryid() == mHasPlayingStory.getStoryid()) {
        return;
      }

      if (progressAtBufferPos >= 10 && currentProgressRate >= 0.8 || progressAtBufferPos <= 10 && progressAtBufferPos > 0) {
        mHasPlayingStory = playingStory;
        BusProvider.getInstance().post(new PlayingStoryCurrentProcess());
      }
    }
  }

  /**
   * Holds up to 1000 entries keyed by story id plus a suffix: the upload markers for story info
   * and finish history, and one error counter shared by both. When an entry is evicted, its story
   * can upload again.
   */
  private LruCache<String, Integer> cacheUploadStoryInfo = new LruCache<>(1000);


  @SuppressLint("CheckResult")
  private void uploadStoryInfo() {
    if (!(LoginController.isLogined())) {
      return;
    }
    final StoryBean playingStory = PlayingControlHelper.getPlayingStory();
    if (playingStory == null) {
      return;
    }
    Integer iUpload = cacheUploadStoryInfo.get(playingStory.getStoryid() + "-uploadStoryInfo");
    Integer iTimeouts = cacheUploadStoryInfo.get(playingStory.getStoryid() + "-uploadRequestError");
    if (iTimeouts != null && iTimeouts >= 10) {
      return;
    }
    if (iUpload != null && iUpload > 0) {
      return;
    } else {//避免过程中冲刷
      cacheUploadStoryInfo.put(playingStory.getStoryid() + "-uploadStoryInfo", 1);
    }

    if (!CommonBaseUtils.isNetworkAvailableNoTip()) {//没有网络直接记为失败
      uploadStoryFail(playingStory, "-uploadRequestError", "-uploadStoryInfo");
    } else {
      checkKaishuService();
      mKaishuService.uploadStoryInfo(playingStory.getStoryid(), playingStory.iscolumn)
        .compose(CustomSchedulers.getInstance().<EdenRewardInfo>applyDefaultSchedulers())
        .subscribe(new Consumer<EdenRewardInfo>() {
          @Override
          public void accept(EdenRewardInfo rewardInfo) throws Exception {
            // A non-null result resets the shared error count and posts the reward star count for
            // the award animation.
            if (rewardInfo != null) {
              cacheUploadStoryInfo.put(playingStory.getStoryid() + "-uploadRequestError", 0);
              BusProvider.getInstance().post(new NotifyShowAwardGif(rewardInfo.rewardStar));
              AnalysisBehaviorPointRecoder.player_show_star(PlayingControlHelper.getPlayingStory());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            uploadStoryFail(playingStory, "-uploadRequestError", "-uploadStoryInfo");
          }
        });
    }
  }

  /**
   * Adds one to the counter under key, starting from 0 when it is absent, and sets the marker
   * under key1 back to 0 so a later tick can try again. Example: a third failure raises the
   * counter from 2 to 3.
   */
  private void uploadStoryFail(StoryBean playingStory, String key, String key1) {
    Integer iTimeouts = cacheUploadStoryInfo.get(playingStory.getStoryid() + key);
    if (iTimeouts == null) {
      iTimeouts = 0;
    }
    cacheUploadStoryInfo.put(playingStory.getStoryid() + key, iTimeouts + 1);
    cacheUploadStoryInfo.put(playingStory.getStoryid() + key1, 0);
  }


  @SuppressLint("CheckResult")
  public void uploadListenHistory() {
    final StoryBean playingStory = PlayingControlHelper.getPlayingStory();
    if (!LoginController.isLogined() || playingStory == null) {
      return;
    }

    String albumId = playingStory.uploadAlbumId > 0 ? String.valueOf(playingStory.uploadAlbumId) : null;
    String productId = playingStory.uploadProductId > 0 ? String.valueOf(playingStory.uploadProductId) : null;
    String voiceId = playingStory.getStoryid() > 0 ? String.valueOf(playingStory.getStoryid()) : null;

    // With neither an album id nor a product id, a story whose fee type is "01" is not uploaded.
    if (albumId == null && productId == null) {
      if ("01".equals(playingStory.getFeetype())) {
        return;
      }
    }
    long duration = getDuration() / 1000;
    long position = getPosition() / 1000;
    if (!CommonBaseUtils.isNetworkAvailableNoTip() || TextUtils.isEmpty(voiceId) || duration <= 0) {
      return;
    }
    checkKaishuService();
    mKaishuService.uploadListenHistory(albumId, productId, voiceId, duration, position)
        .compose(CustomSchedulers.getInstance().<PublicUseBean>applyDefaultSchedulers())
        .subscribe(new Consumer<PublicUseBean>() {
          @Override
          public void accept(PublicUseBean baseResp) throws Exception {
            if (baseResp != null) {
              LogUtil.d(TAG, "upload play history result " + baseResp.errcode);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
          }
        });
  }


  @SuppressLint("CheckResult")
  public void uploadFinishListenHistory() {
    final StoryBean playingStory = PlayingControlHelper.getPlayingStory();
    if (!LoginController.isLogined() || playingStory == null) {
      return;
    }

    Integer iUpload = cacheUploadStoryInfo.get(playingStory.getStoryid() + "-uploadFinishListenHistory");
    Integer iTimeouts = cacheUploadStoryInfo.get(playingStory.getStoryid() + "-uploadRequestError");
    if (iTimeouts != null && iTimeouts >= 10) {
      return;
    }
    if (iUpload != null && iUpload > 0) {
      return;
    }
    LogUtil.e("dev_a", "uploadFinishListenHistory storyName=" + playingStory.getStoryname() + "   duration=" + (getDuration() / 1000) + "   position=" + (getPosition() / 1000));
    // Copies the album's id onto the story through setAblumId before the upload ids are read.
    if (playingStory.album != null && playingStory.album.getAblumid() > 0) {
      playingStory.setAblumId(playingStory.album.getAblumid());
    }
    String albumId = playingStory.uploadAlbumId > 0 ? String.valueOf(playingStory.uploadAlbumId) : null;
    String productId = playingStory.uploadProductId > 0 ? String.valueOf(playingStory.uploadProductId) : null;
    String voiceId = playingStory.getStoryid() > 0 ? String.valueOf(playingStory.getStoryid()) : null;
    if (albumId == null && productId == null) {
      if ("01".equals(playingStory.getFeetype())) {
        return;
      }
    }
    // The marker is set after the duration and voice id checks, so a later tick can retry if
    // either check returns.
    final long duration = getDuration() / 1000;
    if (TextUtils.isEmpty(voiceId) || duration <= 0) {
      return;
    }
    cacheUploadStoryInfo.put(playingStory.getStoryid() + "-uploadFinishListenHistory", 1);//避免过程中冲刷
    if (!CommonBaseUtils.isNetworkAvailableNoTip()) {//没有网络直接记为失败
      uploadStoryFail(playingStory, "-uploadRequestError", "-uploadFinishListenHistory");
    } else {
      checkKaishuService();
      mKaishuService.uploadListenHistory(albumId, productId, voiceId, duration, getPosition() / 1000)
          .compose(CustomSchedulers.getInstance().<PublicUseBean>applyDefaultSchedulers())
          .subscribe(new Consumer<PublicUseBean>() {
            @Override
            public void accept(PublicUseBean baseResp) throws Exception {
              cacheUploadStoryInfo.put(playingStory.getStoryid() + "-uploadRequestError", 0);
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
              uploadStoryFail(playingStory, "-uploadRequestError", "-uploadFinishListenHistory");
            }
          });
    }
  }


  private void initScreenLock() {
    // On screen on, if a story is in play state 3 and the lock_screen preference (true by default)
    // is set, the lock-screen page opens. It does not open for Motorola brands or the two listed
    // user ids, and from API 28 it opens only with overlay permission. On screen off, mScreenOn is
    // cleared, which holds back the 80% event.
    mScreenOffReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
          mScreenOn = true;
          StoryBean playingStory = PlayingControlHelper.getPlayingStory();
          if (playingStory != null && MusicServiceUtil.getCurrentPlayState() == 3) {
            boolean lock_state = (boolean) SPUtils.get("lock_screen", true);
            if (!isMotorola() && !isCrashUser() && lock_state) {
              // API 28 及以上需有悬浮窗权限才打开锁屏页
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (OverlayPermisssionUtil.checkOverlayPermission(KaishuApplication.getContext())) {
                  KsRouterHelper.lockScreen();
                }
              } else {
                KsRouterHelper.lockScreen();
              }
            }
          }
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
          mScreenOn = false;
        }
      }
    };
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
    intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    registerReceiver(mScreenOffReceiver, intentFilter);
  }

  private boolean isSamsung() {
    // True for a brand string containing "SAMSUNG" on SDK 23 or 24.
    return (DeviceUtils.getDeviceBrand().indexOf("SAMSUNG") > -1) && (DeviceUtils.getVersionSDKInt() >= 23) && (DeviceUtils.getVersionSDKInt() <= 24);
  }

  private boolean isMotorola() {
    return DeviceUtils.getDeviceBrand() != null && (DeviceUtils.getDeviceBrand().indexOf("Motorola") > -1);
  }


  /**
   * True only for the two listed user ids; with no logged-in user it returns false.
   */
  private boolean isCrashUser() {
    MasterUser user = LoginController.getMasterUser();
    if (user == null) {
      return false;
    }
    String id = user.getUserid();
    return "100000001".equals(id) ||
      "100000002".equals(id);
  }

  private boolean isMi6or7() {
    // True for a brand string containing "MI" on SDK 23 or 24.
    return (DeviceUtils.getDeviceBrand().indexOf("MI") > -1) && (DeviceUtils.getVersionSDKInt() >= 23) && (DeviceUtils.getVersionSDKInt() <= 24);
  }

  private void unregisterScreenLock() {
    if (mScreenOffReceiver != null) {
      unregisterReceiver(mScreenOffReceiver);
    }
  }

  /**
   * Receives FavourBean events through the bus registration made in onCreate.
   */
  @Subscribe
  public void onEventFavourClick(FavourBean bean) {
    LogUtil.d("dev_b", "enter11111");
    addToMyFaver(bean.isfavour);
  }

  //添加到我的收藏
  @SuppressLint("CheckResult")
  private void addToMyFaver(boolean isFavour) {
    // Returns when logged out.
    if (!LoginController.isLogined()) {
      return;
    }

    final StoryBean playingStory = PlayingControlHelper.getPlayingStory();
    if (playingStory == null) {
      return;
    }

    // Whether to add or cancel is decided from the local favourite cache, not from the argument; a
    // success updates that cache so the next click takes the other branch.
    final boolean faved = FavorStoryCacheUtil.containInFavorStoryList(playingStory.getStoryid());
    // Holds true when nothing is playing, matching the second argument that the stop and pause
    // cases pass to setPauseOrStartDelay, so the notification keeps its play or pause look after
    // the refresh.
    final boolean playing = !MusicServiceUtil.isPlaying();
    checkKaishuService();

    if (!faved) {
      mKaishuService.favoriteStory(playingStory.getStoryid())
          .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
          .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object baseResp) throws Exception {
              if (baseResp != null) {
                FavorStoryCacheUtil.addFovorStoryId(playingStory.getStoryid());
                BusProvider.getInstance().post(new NotifyStoryPlayingBean(true));
                //通知栏的多点操作按钮
                MediaNotificationManager.setPauseOrStartDelay(KaishuApplication.getContext(), playing);

              }
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
          });
    } else {
      mKaishuService.favoriteStoryCancel(playingStory.getStoryid())
          .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
          .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object baseResp) throws Exception {
              if (baseResp != null) {
                FavorStoryCacheUtil.removeFovorStoryId(playingStory.getStoryid());
                BusProvider.getInstance().post(new NotifyStoryPlayingBean(false));
                //通知栏的多点操作按钮
                MediaNotificationManager.setPauseOrStartDelay(KaishuApplication.getContext(), playing);
              }
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
          });
    }
  }

  /**
   * Creates the service client lazily on first use; every network call in this class calls this
   * first.
   */
  private void checkKaishuService() {
    if (mKaishuService == null) {
      mKaishuService = new KaishuServiceImpl();
    }
  }


}
