/*
 * Plays story audio through an IjkMediaPlayer and keeps its status in ExoPlayer-style fields for
 * play state, play-when-ready and buffering, which getPlaybackState maps to PlaybackStateCompat
 * values for the callback. A play request goes from playUri through a play-token query to
 * playLogic. playLogic picks a finished download, decoding an encoded file on the io scheduler, or
 * else the network URL, then takes audio focus and the locks and prepares the player in
 * initializePlayer. Player listeners and the playback controls write the shared state fields and
 * then call onPlayerStateChanged, which applies a pending seek on READY and hands off to
 * switchNextAction. switchNextAction reports status, moves to the next story on ENDED, or retries
 * after an error. Audio focus changes pause, duck or resume playback, and player info and error
 * events are collected in two alternating lists and uploaded at most once every five seconds.
 */
package com.ks.kaishustory.storyaudioservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.HlsToken;
import com.ks.kaishustory.bean.PlayerLogBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.AudioDecodeBeginEvent;
import com.ks.kaishustory.event.AudioDecodeEndEvent;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.playingcache.PlayCacheAndAnalysisBehaviorSPUtils;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.Mp3EncoderDecoder;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.VipPlayPostionUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.calvetix.app.libmedia.audio.Callback;
import com.calvetix.app.libmedia.audio.PlayerManagerImpl;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The ExoPlayer listener interface and its STATE_ constants serve as this class's state
 * vocabulary, while the sound itself comes from the IjkMediaPlayer held in player; the instance
 * passes itself to AudioManager as the focus listener in tryToGetAudioFocus.
 */
public class BiliBiliPlayerManager extends PlayerManagerImpl implements ExoPlayer.EventListener, AudioManager.OnAudioFocusChangeListener {

    private Context context;
    /**
     * Set by player errors to silence status callbacks and auto-advance in switchNextAction;
     * cleared by playLogic, seekto, reStart and the prepared listener. It is public, so code
     * outside this class can also change it.
     */
    public  boolean    isStopPlayNext    = false;
    /**
     * Source actually handed to the player: a local file path for downloads or the network URL.
     * initializePlayer loads nothing while it is empty.
     */
    private String     mCurrentPlayUri   = "";
    /**
     * Network URL of the current story, or empty when a downloaded file is played; it is what the
     * callback and getCurrentPlayUrl receive. switchNextAction compares it with mCurrentPlayUri to
     * tell a failed network play from a local one.
     */
    private String     mWebVoiceUri = "";
    /**
     * Stays -1 until the first play request sets a story id.
     */
    private int        mVoiceId          = -1;
    private int mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
    /**
     * Created lazily by initializePlayer and reused for every later source; only releasePlayer
     * sets it back to null.
     */
    private IjkMediaPlayer  player;
    /**
     * Pending seek position stored by seekToAsync; switchDoSeekAction applies it on the next READY
     * report and zeroes it, so 0 means no seek is pending.
     */
    private long historyProgress = 0;
 // 是否是点击了或者进度条等操作的 跳转缓存文件
    private boolean        isSeekTo            = false;
    /**
     * One more than the last buffering percent reported by the player, or 0 for a source that has
     * had no buffering update yet.
     */
    private long           bufferedProgress    = 0;
    /**
     * Starts at IDLE, which getPlaybackState reads as STATE_NONE.
     */
    private int            exoPlayState        = ExoPlayer.STATE_IDLE;
    /**
     * Separate buffering indicator returned by getPlayerBufferState; it has no effect on
     * getPlaybackState.
     */
    private int            exoPlayBufferState  = ExoPlayer.STATE_READY;
    /**
     * With READY, true means playing and false means paused; with ENDED it decides whether
     * switchNextAction advances to the next story.
     */
    private boolean        exoPlayWhenReady    = true;
    /**
     * Speed settings remembered by setKsSpeed and applied again by initializePlayer to each new
     * source while isRunSpeed is true.
     */
    private boolean          isRunSpeed  = false;
        private float            ksSpeed  = 1f;
    /**
     * Focus states kept in mAudioFocus: configMediaPlayerState pauses on NO_DUCK, lowers the
     * volume to VOLUME_DUCK on CAN_DUCK, and resumes or restores the volume on FOCUSED.
     */
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;

    private static final int AUDIO_FOCUSED = 2;
    /**
     * Time of the last log upload in milliseconds; because it starts at 0, the first reportIjkLog
     * call uploads at once.
     */
    private long lastReportTime;

    /**
     * 因失去Audio Focus而发起的pause
     */
    private boolean mAudioFocusLossLeadToPause = false;

    /**
     * Set by the error listener, and cleared again by the prepared, buffering-update and info
     * listeners.
     */
    private boolean isBiliPlayException = false;
    /**
     * Player position when the last error arrived, or 0 when the error came without a player.
     */
    private long biliPlayExceptionPosition  = 0;

    /**
     * implcount is static and grows with each instance, so each instance's locks get distinct
     * tags, such as uAmp_lock1 and EXOPlayerManager1 for the first. Only the wifi lock creation is
     * guarded; a failure there leaves mWifiLock null, which the lock helpers check.
     */
    public BiliBiliPlayerManager(Context context) {
        this.context = context;
        implcount++;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            WifiManager wfm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mWifiLock = wfm.createWifiLock(getWifiLockMode(), "uAmp_lock" + implcount);
            // Not reference counted, so a single release frees it however many acquire calls came
            // before.
            mWifiLock.setReferenceCounted(false);
        } catch (Exception e){
            e.printStackTrace();
        }
        PowerManager mgr = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off. PowerManager wake locks
        // are reference counted by default, which is why every caller of acquireWifiLock runs
        // relaxWifiLock first.
        wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EXOPlayerManager" + implcount);
    }

    /**
     * Receives begin, status, seek, error and play-over notices; set through setCallback.
     */
    private Callback mCallback;
    private WifiManager.WifiLock mWifiLock;
    private PowerManager.WakeLock wakeLock;
    private final AudioManager mAudioManager;
    /**
     * Created on first need by checkKaishuService and kept for later token queries and log
     * uploads.
     */
    private KaishuServiceImpl mKaishuService;

    public static int implcount;
    /**
     * Volume used while focus is lost but ducking is allowed; VOLUME_NORMAL restores full level.
     */
    public static final float VOLUME_DUCK = 0.2f;
    public static final float VOLUME_NORMAL = 1.0f;

    /**
     * 获得wifi锁类型
     */
    @SuppressLint("InlinedApi")
    private static final int getWifiLockMode() {
        // HONEYCOMB_MR1 is API 12, the level that added WIFI_MODE_FULL_HIGH_PERF, so older systems
        // get WIFI_MODE_FULL.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1 ?
                WifiManager.WIFI_MODE_FULL : WifiManager.WIFI_MODE_FULL_HIGH_PERF;
    }

    /**
     * 请求获取焦点
     */
    private void tryToGetAudioFocus() {
        LogUtil.e("tryToGetAudioFocus");
        // Skips the request when focus is already held. A denied request leaves mAudioFocus
        // unchanged, and callers go on to prepare or start the player either way.
        if (mAudioFocus != AUDIO_FOCUSED) {
            int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = AUDIO_FOCUSED;
            }
        }
    }

    @Override
    public void setVolume(boolean isOpen) {
        // true silences the player and false restores VOLUME_NORMAL. Without a player the call is
        // dropped and not remembered, and reStart and initializePlayer set full volume again, so a
        // silence lasts only until the next restart or new source.
        if (player != null) {
            if (isOpen) {
                player.setVolume(0.0f, 0.0f);
            }else {
                player.setVolume(VOLUME_NORMAL, VOLUME_NORMAL);
            }
        }
    }

    @Override
    public void setKsSpeed(boolean isRunSpeed, float ksSpeed) {
        // The speed is stored only when a player exists, so a call made before the first play is
        // lost. The soundtouch option is set before setSpeed on each call.
        if (player != null) {
            this.ksSpeed = ksSpeed;
            this.isRunSpeed  = isRunSpeed;
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1L);
            player.setSpeed(this.ksSpeed);
        }
    }

    @Override
    public void playUri(int voiceId, int voiceType, long progress) {
        // Uses onlyLocal false, so a story without a finished download may be streamed.
        playUriRRR(voiceId, voiceType, false, progress);
    }

    @Override
    public long getBufferedPercentage() {
        // Once buffering updates arrive the value runs from 1 to 101; it is 0 without a player or
        // before the first update for a new source.
        long bufferProgress = 0;
        if (player != null) {
            bufferProgress = bufferedProgress;
        }
        return bufferProgress;
    }

    @Override
    public int getPlaybackState() {
        int state;
        // initializePlayer sets READY with playWhenReady true before prepareAsync, so a story that
        // is still preparing already reads as STATE_PLAYING. IDLE and BUFFERING both read as
        // STATE_NONE.
        if (exoPlayWhenReady &&  exoPlayState == ExoPlayer.STATE_READY) {
            state = PlaybackStateCompat.STATE_PLAYING;
        } else if (!exoPlayWhenReady &&  exoPlayState == ExoPlayer.STATE_READY) {
            state = PlaybackStateCompat.STATE_PAUSED;
        }  else if (exoPlayState == ExoPlayer.STATE_ENDED) {
            state = PlaybackStateCompat.STATE_STOPPED;
        } else {
            state = PlaybackStateCompat.STATE_NONE;
        }
        return state;
    }

    @Override
    public int getPlayerBufferState() {
        return exoPlayBufferState;
    }

    @Override
    public void seekToAsync(long progress) {
        // Only records the position. The seek itself happens in switchDoSeekAction at the next
        // READY report, for example from the prepared listener, and a value of 0 or less is never
        // applied.
        historyProgress = progress;
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtil.e("onAudioFocusChange. focusChange=" + focusChange);
        // Both kinds of loss without ducking map to AUDIO_NO_FOCUS_NO_DUCK. An unsupported value
        // keeps the old state but still runs configMediaPlayerState again.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mAudioFocus = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ?
                        AUDIO_NO_FOCUS_CAN_DUCK : AUDIO_NO_FOCUS_NO_DUCK;
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                mAudioFocus = AUDIO_FOCUSED;
                break;
            default:
                LogUtil.e("onAudioFocusChange: Ignoring unsupported focusChange: " + focusChange);
                break;
        }
        configMediaPlayerState();
    }


    /**
     * Applies mAudioFocus to the player; onAudioFocusChange calls it after every focus change.
     */
    private void configMediaPlayerState() {
        LogUtil.e("configMediaPlayerState. mAudioFocus=" + mAudioFocus);
        switch (mAudioFocus) {
            case AUDIO_NO_FOCUS_NO_DUCK:
                // We have no audio focus. Pause the player.
                if (getPlaybackState() == PlaybackStateCompat.STATE_PLAYING) {
                    // Marks the pause as focus-caused so a later AUDIOFOCUS_GAIN resumes it.
                    // mAudioFocus is already not AUDIO_FOCUSED here, so the giveUpAudioFocus call
                    // inside pause does not abandon focus, and this listener still receives the
                    // gain.
                    mAudioFocusLossLeadToPause = true;
                    pause();
                }
                break;
            case AUDIO_NO_FOCUS_CAN_DUCK:
                if (player != null) {
                    player.setVolume(VOLUME_DUCK, VOLUME_DUCK);
                } else {
                    Log.e("exception", "configMediaPlayerState() AUDIO_NO_FOCUS_CAN_DUCK player is null while execute setVolume function.");
                }
                break;
            case AUDIO_FOCUSED:
                // Resumes only a pause caused by focus loss, so a pause the user made stays paused
                // when focus returns; while playing, the duck volume is undone.
                if (getPlaybackState() != PlaybackStateCompat.STATE_PLAYING && mAudioFocusLossLeadToPause) {
                    reStart();
                } else if (player != null && getPlaybackState() == PlaybackStateCompat.STATE_PLAYING) {
                    player.setVolume(VOLUME_NORMAL, VOLUME_NORMAL);
                }
                break;
        }
    }

    /**
     * 请求获取wifi锁，此方法保证播放在线音乐的同时熄屏
     */
    private void acquireWifiLock() {
        // Callers run relaxWifiLock first, so the reference-counted wake lock is never held more
        // than once at a time.
        if (mWifiLock != null) {
            mWifiLock.acquire();
        }

        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    /**
     * True only for an existing, non-empty file, so a zero-length download counts as absent.
     */
    private boolean isExis(String path) {
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     *
     * @param storyId
     * @param onlyLocal  是否只播放本地的
     * @param progress 播放的进度
     */
    @SuppressLint("CheckResult")
    private void playUriRRR(final int storyId, int voiceType, final boolean  onlyLocal, final long progress) {
        // Story ids of 0 or less are ignored.
        if (storyId <= 0) {
            return;
        }
        // Download key in the form storyId@voiceType, with a voiceType of 0 or less counted as 1;
        // for example, story 52 with type 0 gives 52@1. playLogic builds the same key.
        final String userID = storyId + "@" + (voiceType <= 0 ? 1 : voiceType);
        // A request for the story that is already playing does nothing.
        if (getPlaybackState() == PlaybackStateCompat.STATE_PLAYING) {
            if (storyId == mVoiceId) {
                return;
            }
        }
        if (getPlaybackState() == PlaybackStateCompat.STATE_STOPPED) {
            if (storyId == mVoiceId) {
            }
        }
        // Without a network the token query is skipped: the player is reset and playLogic is asked
        // for the downloaded copy only, so nothing plays when there is none.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            resetPlayerStatus();
            mVoiceId = storyId;
            mWebVoiceUri = "";
            playLogic(mWebVoiceUri, mVoiceId, voiceType, true, progress);
            return;
        }
        // Decides whether the token query asks for the secrecy URL, and whether that URL is
        // preferred below.
        boolean btPlaySecrecy = MediaPlayerConfig.onlyRequestSecrecyUrl();
        checkKaishuService();
        mKaishuService.queryMtstokenForPlay(storyId, 1, btPlaySecrecy).subscribe(new Consumer<HlsToken>() {
            @Override
            public void accept(HlsToken hlsToken) throws Exception {
                if (hlsToken != null) {
                    // A paused player on the same story is resumed rather than reloaded, which
                    // keeps its position.
                    if (getPlaybackState() == PlaybackStateCompat.STATE_PAUSED) {
                        if (storyId == mVoiceId) {
                            reStart();
                            return;
                        }
                    }
                    StoryBean story = AliyunKsDownManager.getInstance().getItem(userID);
                    // A finished download is played with an empty network URL and onlyLocal true,
                    // even when the token carries URLs.
                    if (story != null && !TextUtils.isEmpty(story.getPath()) && AliyunKsDownManager.getInstance().isFinishRRR(userID, story.getPath())) {
                        mVoiceId = storyId;
                        mWebVoiceUri = "";
                        playLogic(mWebVoiceUri, mVoiceId, voiceType, true, progress);
                    } else {
                        mVoiceId = storyId;
                        // The secrecy URL is used only when it was requested and is non-empty;
                        // otherwise the plain voice URL is used.
                        if (btPlaySecrecy && !TextUtils.isEmpty(hlsToken.getSecrecyUrl())) {
                            mWebVoiceUri = hlsToken.getSecrecyUrl();
                        } else {
                            mWebVoiceUri = hlsToken.getVoiceUrl();
                        }
                        playLogic(mWebVoiceUri, mVoiceId, voiceType, onlyLocal, progress);

                    }
                    mVoiceId = storyId;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only an ApiException gives feedback: 2002 shows a retry toast and resets the
                // player, while -1 and 4008 show the server message if there is one. Other codes
                // and other throwables are only printed.
                if (throwable instanceof ApiException) {
                    int errorCode = ((ApiException) throwable).getCode();
                    String errorMsg = ((ApiException) throwable).getDisplayMessage();
                    if (errorCode == 2002) {
                        ToastUtil.showMessage("当前网络不稳定，请重试");
                        resetPlayerStatus();
                    } else if (errorCode == -1) {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.showMessage(errorMsg);
                        }
                    } else if (errorCode == 4008) {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.showMessage(errorMsg);
                        }
                    }
                }
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Marks ENDED without calling onPlayerStateChanged, so no status change is reported and no
     * next story is started; the callback gets onError with the current URL and id instead. On the
     * offline path of playUriRRR it runs before mVoiceId is updated, so the error carries the
     * previous story's id.
     */
    private void resetPlayerStatus() {
        if (player != null) {
            player.reset();
            exoPlayState = ExoPlayer.STATE_ENDED;
        }
        LogUtil.d("player_status","resetPlayerStatus STATE_ENDED");
        if (mCallback != null) {
            mCallback.onError(mWebVoiceUri, mVoiceId, "resetPlayTime");
        }
    }

    private void checkKaishuService() {
        if (mKaishuService == null) {
            mKaishuService = new KaishuServiceImpl();
        }
    }

    /**
     * Chooses between a finished download and the network URL, then takes focus and locks and
     * starts preparation; onlyLocal keeps it from falling back to the network.
     */
    private void playLogic(final String playUri,final int storyid, int voiceType, final boolean onlyLocal, final long progressLong) {
        // Clearing the flag lets the next state change reach the callback and allows auto-advance
        // again.
        isStopPlayNext = false;
        mVoiceId  = storyid;
        mWebVoiceUri  = playUri;
        String userID = storyid + "@" + (voiceType <= 0 ? 1 : voiceType);
        final StoryBean story = AliyunKsDownManager.getInstance().getItem(userID);
        boolean isEncode = false;
        boolean isLocalFile = false;
        String localPath = "";
        // A finished download plays from the encoded file when one exists, otherwise from the
        // plain file if it is non-empty. A zero-length plain file leaves both flags false, and the
        // story takes the network branch.
        if (story != null && !TextUtils.isEmpty(story.getPath()) && AliyunKsDownManager.getInstance().isFinishRRR(userID, story.getPath())) {
            isEncode = Mp3EncoderDecoder.isEncodeFileExis(story.getPath());
            if (isEncode) {
                localPath = story.getPath();
            } else {
                isLocalFile = isExis(story.getPath());
                localPath = story.getPath();
            }
        }
        if (isEncode||isLocalFile) {
            final boolean finalIsEncode  = isEncode;
            final boolean finalIsLocalFile  = isLocalFile;
            final String  finalLocalPath  = localPath;
            // 提示状态
            KaishuApplication.showDecodeDialog = true;
            BusProvider.getInstance().post(new AudioDecodeBeginEvent());
            if (mCallback != null) {
                mCallback.onPlayBegin(playUri, storyid);
            }
            // Decoding runs on the io scheduler, and the result is handled on the main thread,
            // where the player is driven.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    LogUtil.e("******j****");
                    if (finalIsEncode) {
                        String path  = Mp3EncoderDecoder.decoderMp3(finalLocalPath);
                        emitter.onNext(path);
                    } else if (finalIsLocalFile) {
                        emitter.onNext(finalLocalPath);
                    } else {
                        emitter.onNext("");
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    LogUtil.e("*******j***over" + s);
                    KaishuApplication.showDecodeDialog = false;
                    BusProvider.getInstance().post(new AudioDecodeEndEvent());
                    // An empty path ends here with nothing played and no error callback.
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    File file = new File(s);
                    // A decoded path that is missing or empty falls back to the network URL,
                    // unless onlyLocal is set.
                    if (!TextUtils.isEmpty(s) && file.exists() && file.length() != 0) {
                        mCurrentPlayUri = s;
                    } else {
                        LogUtil.e("begin web");
                        mCurrentPlayUri = playUri;
                        if (onlyLocal) {
                            return;
                        }
                    }
                    // Releasing first keeps the reference-counted wake lock from stacking up;
                    // focus and both locks are then taken again before preparation.
                    relaxWifiLock();
                    tryToGetAudioFocus();
                    acquireWifiLock();
                    if (player == null) {
                        initializePlayer(context, progressLong);
                    } else {
                        initializePlayer(context, progressLong);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (throwable != null) {
                        throwable.printStackTrace();
                    }
                    KaishuApplication.showDecodeDialog = false;
                    BusProvider.getInstance().post(new AudioDecodeEndEvent());
                    if (mCallback != null) {
                        // Decode failure reaches the callback as an error for this story, with the
                        // network URL passed in.
                        mCallback.onError(playUri, storyid, "decode error");
                    }
                }
            });
        } else {
            // With onlyLocal set and no usable download, nothing is played and the callback is not
            // told.
            if (onlyLocal) {
                return;
            }
            // Both toasts only inform; preparation still goes ahead.
            if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                ToastUtil.tipHaveNoNet();
            } else if (CommonBaseUtils.is3GConnected()) {
                ToastUtil.tip3GEnvirmentDownload();
            }
            if (mCallback != null) {
                mCallback.onPlayBegin(playUri, storyid);
            }
            relaxWifiLock();
            tryToGetAudioFocus();
            acquireWifiLock();
            // The network URL itself becomes the player's source.
            mCurrentPlayUri = playUri;
            if (player == null) {
                initializePlayer(context, progressLong);
            } else {
                initializePlayer(context, progressLong);
            }

        }
    }


    @Override
    public long getDuration() {
        if (player != null) {
            LogUtil.d("progress= ", "getDuration= " + player.getDuration());
            return player.getDuration();
        }
        // Without a player the duration is reported as 100.
        return  100;
    }

    @Override
    public long getCurrentPosition() {
        long currentPosition = 0;
        if (player != null) {
            currentPosition = player.getCurrentPosition();
        }
        return currentPosition;
    }

    @Override
    public int getCurrentVoiceId() {
        return mVoiceId;
    }

    @Override
    public void seekto(long position) {
        if (player != null) {
            // Seeks only while playing or paused; in any other state the request is dropped.
            if (getPlaybackState() == PlaybackStateCompat.STATE_PLAYING || getPlaybackState() == PlaybackStateCompat.STATE_PAUSED) {
                mCallback.onSeekStart(position);
                isStopPlayNext    = false;
                isSeekTo = true;
                // Clearing the pending async seek before the READY report keeps switchDoSeekAction
                // from jumping to an older position ahead of this one.
                historyProgress = 0;
                // Reporting playing before the seek finishes means a seek made during a pause also
                // resumes; the seek-complete listener then starts the player.
                exoPlayWhenReady = true;
                exoPlayState = ExoPlayer.STATE_READY;
                LogUtil.d("player_status","seekto STATE_READY");
                onPlayerStateChanged(exoPlayWhenReady, exoPlayState);
                player.seekTo(position);
            }
        }
    }

    @Override
    public void reStart() {
        relaxWifiLock();
        tryToGetAudioFocus();
        acquireWifiLock();
        // Cleared before the playable check, so even a resume that does nothing forgets that focus
        // loss caused the pause.
        mAudioFocusLossLeadToPause = false;
        // Does nothing unless the player has a playable source. The volume reset also undoes
        // ducking and any silence set through setVolume(true).
        if (player != null && player.isPlayable()) {
            player.setVolume(VOLUME_NORMAL, VOLUME_NORMAL);
            exoPlayWhenReady  = true;
            isStopPlayNext = false;
            isSeekTo = false;
            exoPlayState = ExoPlayer.STATE_READY;
            player.start();
            LogUtil.d("player_status","reStart STATE_READY");
            onPlayerStateChanged(exoPlayWhenReady, exoPlayState);
        }
    }


    /**
     * The locks are always released; focus is given up only if the player is actually playing. The ENDED state is
     * reported with playWhenReady set to false, so it does not advance to the next story.
     */
    @Override
    public void stop(boolean notifyListeners) {
        relaxWifiLock();
        if (player != null && player.isPlaying()) {
            giveUpAudioFocus();
        }
        if (player != null && player.isPlayable()) {
            exoPlayWhenReady  = false;
            isSeekTo = false;
            exoPlayState = ExoPlayer.STATE_ENDED;
            player.reset();
            LogUtil.d("player_status","stop STATE_ENDED");
            // 回调
            onPlayerStateChanged(exoPlayWhenReady, exoPlayState);
        }
    }

    @Override
    public void pause() {
        relaxWifiLock();
        // Focus is abandoned only while the player is actually playing and only if it is held.
        if (player != null && player.isPlaying()) {
            giveUpAudioFocus();
        }
        if (player != null && player.isPlayable()) {
            exoPlayWhenReady = false;
            isSeekTo = false;
            // READY with playWhenReady false is what getPlaybackState reads as paused. Because
            // this is a READY report, a pending seekToAsync position is applied even though
            // playback stops.
            exoPlayState = ExoPlayer.STATE_READY;
            player.pause();
            LogUtil.d("player_status","pause STATE_READY");
            onPlayerStateChanged(exoPlayWhenReady, exoPlayState);
        }
    }

    @Override
    public String getCurrentPlayUrl() {
        // The network URL, which is empty while a downloaded file is playing.
        return mWebVoiceUri;
    }

    @Override
    public void relaxResources(boolean releaseMediaPlayer) {
        LogUtil.e("relaxResources. releaseMediaPlayer=" + releaseMediaPlayer);
        // With false the player keeps its source; locks and focus are given up in both cases.
        if (releaseMediaPlayer) {
            releasePlayer();
        }
        relaxWifiLock();
        giveUpAudioFocus();
    }

    @Override
    public boolean isBiliPlayException() {
        return isBiliPlayException;
    }

    @Override
    public long getBiliPlayExceptionPosition() {
        return biliPlayExceptionPosition;
    }

    @Override
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Dropping the reference makes the next initializePlayer build a new player and register its
     * listeners again.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * 放松所有的wifi锁
     */
    private void relaxWifiLock() {
        // Each lock is released only if held.
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private void giveUpAudioFocus() {
        LogUtil.e("giveUpAudioFocus");
        // Abandons only when focus is held. mAudioFocus returns to NO_DUCK only when the system
        // grants the abandon; otherwise it stays AUDIO_FOCUSED.
        if (mAudioFocus == AUDIO_FOCUSED && mAudioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }

    /**
     * Creates and wires the player once, then loads mCurrentPlayUri into it starting at
     * realPosition; with an empty URI an existing player is left as it is.
     */
    private void initializePlayer(Context context, long realPosition) {
        if (context == null) {
            return;
        }
        //初始化player
        bufferedProgress = 0;
        // Listeners are attached only when the player is created, so they stay in place across
        // every later reset and source change.
        if (player == null) {
            player = new IjkMediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Forwards each extra-info event both to the analytics recorder and to the batched
            // log.
            player.setOnExtraInfoListener(new IMediaPlayer.OnExtraInfoListener() {
                @Override
                public boolean onExtraInfo(IMediaPlayer iMediaPlayer, int what, int extra, String str , String seekToStartMode) {
                    LogUtil.e("seek_complete", "onExtraInfo what: " + what + "  extra: " + extra + "  sessionId: " + seekToStartMode+ "  str: " + str);
                    AnalysisBehaviorPointRecoder.media_player_report(what,extra,str,seekToStartMode);
                    reportIjkLog(what, extra, str);
                    return false;
                }
            });
            // Reports the final position, then starts playback and reports playing, whatever the
            // state was before the seek.
            player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    if (mCallback != null) {
                        mCallback.onSeekComplete(getCurrentPosition());
                    }
                    player.start();
                    LogUtil.e("ruowang seek_complete", "onSeekComplete= " + getCurrentPosition());
                    exoPlayState = ExoPlayer.STATE_READY;
                    exoPlayBufferState = ExoPlayer.STATE_READY;
                    isSeekTo =false;
                    exoPlayWhenReady = true;
                    LogUtil.d("player_status","onSeekComplete STATE_READY");
                    onPlayerStateChanged(exoPlayWhenReady, exoPlayState);
                }
            });
            // ENDED with playWhenReady true is the case that switchNextAction treats as a finished
            // story and advances from.
            player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    exoPlayState = ExoPlayer.STATE_ENDED;
                    exoPlayWhenReady = true;
                    isSeekTo =false;
                    LogUtil.d("player_status","onCompletion STATE_ENDED");
                    onPlayerStateChanged(exoPlayWhenReady, exoPlayState);
                }
            });
            player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    isBiliPlayException = false;
                    // The stored value is one above the reported percent: 0 becomes 1 and 100
                    // becomes 101, so any update moves it above the 0 that initializePlayer set.
                    bufferedProgress = percent + 1;
                }
            });
            player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // Records the failure position and sets isStopPlayNext, so the IDLE report
                    // below is not sent as a status change. playWhenReady keeps its value; if that
                    // value is true and the source was the network URL, switchNextAction retries
                    // the story locally from the current position.
                    if (mCallback != null) {
                        mCallback.onError(mWebVoiceUri, mVoiceId, "player is error.");
                    }
                    LogUtil.e("ruowang", "onError= " + what + "   "+extra);
                    if (mp != null) {
                        biliPlayExceptionPosition = mp.getCurrentPosition();
                    } else {
                        biliPlayExceptionPosition = 0;
                    }
                    isBiliPlayException = true;
                    isStopPlayNext = true;
                    if (mp != null) {
                        reportIjkLog(what, extra, "voiceId= " + mVoiceId + " ,url= "+ mWebVoiceUri + " /player call back onError.");
                        AnalysisBehaviorPointRecoder.global_play_error("bilibili:" + String.format("what=%d,extra=%d", what, extra), mVoiceId, "", mWebVoiceUri);
                    }
                    exoPlayState = ExoPlayer.STATE_IDLE;
                    LogUtil.d("player_status","onError STATE_IDLE");
                    onPlayerStateChanged(exoPlayWhenReady, exoPlayState);
                    return false;
                }
            });
            // Preparation is done: playback starts and READY is reported, which also applies a
            // pending seekToAsync position through switchDoSeekAction.
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    isBiliPlayException = false;
                    isSeekTo =false;
                    isStopPlayNext = false;
                    exoPlayBufferState = ExoPlayer.STATE_READY;
                    exoPlayState = ExoPlayer.STATE_READY;
                    exoPlayWhenReady = true;
                    player.start();
                    LogUtil.d("player_status","onPrepare STATE_READY");
                    onPlayerStateChanged(exoPlayWhenReady, exoPlayState);
                }
            });
            player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    isBiliPlayException = false;
                    // Buffering start and end change only exoPlayBufferState; the play state stays
                    // as it is.
                    if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        exoPlayBufferState = ExoPlayer.STATE_BUFFERING;
                        LogUtil.e("ruowang", "onBuffering start");
                    } else  if(what ==  IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        exoPlayBufferState = ExoPlayer.STATE_READY;
                        LogUtil.e("ruowang", "onBuffering end");
                    } else if (what == 10100) {
                        // 第一帧开始的 seek
                        LogUtil.e("seek_complete", "当前播放的进度——   " + getCurrentPosition() + " duration= "+ getDuration());
                        mCallback.onSeekComplete(getCurrentPosition());
                    }
                    LogUtil.e("ruowang seek_complete", " onInfo ==== " + what+"   "+ extra+" buffer= "+ exoPlayBufferState);
                    return false;
                }
            });
        }
        // With no source set, the new or existing player is left unprepared.
        if (!TextUtils.isEmpty(mCurrentPlayUri)) {
            try {
                // READY with playWhenReady true is reported before preparation, so the callback
                // sees the story as playing while it loads.
                exoPlayBufferState = ExoPlayer.STATE_BUFFERING;
                exoPlayState = ExoPlayer.STATE_READY;
                exoPlayWhenReady = true;
                LogUtil.d("player_status","brofre prepare STATE_READY");
                // The pending async seek is held back during this report, because
                // switchDoSeekAction would otherwise seek the old source and clear it. It is put
                // back for the READY report from the prepared listener.
                long pendingSeek = historyProgress;
                historyProgress = 0L;
                onPlayerStateChanged(exoPlayWhenReady, exoPlayState);
                historyProgress = pendingSeek;
                player.reset();
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 150 * 1000000L);
                // A positive realPosition starts the new source there; 0 starts from the
                // beginning.
                if (realPosition > 0) {
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", realPosition);
                }
                player.setAudioCacheParams(0,mCurrentPlayUri,true);
                player.setVolume(VOLUME_NORMAL, VOLUME_NORMAL);
                // Applies the remembered speed to the new source, because setKsSpeed only changed
                // the previous one.
                if (isRunSpeed) {
                    player.setSpeed(ksSpeed);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1L);
                }
                player.prepareAsync();
            } catch (Exception e) {
                // A failure before prepareAsync is reported as ENDED with playWhenReady true.
                // switchNextAction treats this like a finished story and moves to the next one,
                // unless isStopPlayNext is set.
                e.printStackTrace();
                LogUtil.e(e.toString());
                exoPlayState = ExoPlayer.STATE_ENDED;
                exoPlayWhenReady = true;
                LogUtil.d("player_status","prepare error STATE_ENDED");
                onPlayerStateChanged(exoPlayWhenReady, exoPlayState);
            }
        }
    }

    /**
     * Two lists take turns collecting log records: new records go to the active list, and each
     * upload hands over the active list and switches collection to the other.
     */
    private boolean isRecordInFirstPool = true;                     //是否在缓存的集合1
    private ArrayList<PlayerLogBean> mRecordList1 = new ArrayList<>();
    private ArrayList<PlayerLogBean> mRecordList2 = new ArrayList<>();

    /**
     * Uploads are at least 5,000 ms apart. For example, a record at t=0 goes to list 1 and, since
     * lastReportTime starts at 0, list 1 is uploaded and collection moves to list 2. A record at
     * t=2 s stays in list 2, and a record at t=6 s joins it, after which list 2 is uploaded with
     * both.
     */
    private void reportIjkLog(int what, int extra, String str) {
        String phoneInfo;
        try {
            // Device and system fields are read in try blocks, with fixed fallback texts if
            // reading fails.
            phoneInfo = Build.MODEL + " , " + Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
            phoneInfo = "default";
        }

        String androidVersion;
        try {
            androidVersion = Build.VERSION.RELEASE + " , " + Build.VERSION.SDK;
        } catch (Exception e) {
            e.printStackTrace();
            androidVersion = "1.0.0";
        }

        if (isRecordInFirstPool) {
            // Reads the native player version into each record, so player must exist when this
            // runs; the callers are the player's own listeners.
            mRecordList1.add(new PlayerLogBean(what, extra, str, phoneInfo, androidVersion, "audio", player.native_ksplayer_version()));
        } else {
            mRecordList2.add(new PlayerLogBean(what, extra, str, phoneInfo, androidVersion, "audio", player.native_ksplayer_version()));
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastReportTime > 5 * 1000) {
            LogUtil.d("qingyang", "日志上报 采集容器 " + (isRecordInFirstPool ? "容器1" : "容器2"));
            ArrayList<PlayerLogBean> list = isRecordInFirstPool ? mRecordList1 : mRecordList2;
            //切换容器
            isRecordInFirstPool = !isRecordInFirstPool;
            uploadIjkLog(list);
            lastReportTime = currentTimeMillis;
        }
    }

    /**
     * The sent records are removed only when the upload succeeds. A failed upload keeps its records, and
     * they go out with that list's next upload.
     */
    private void uploadIjkLog(final ArrayList<PlayerLogBean> list) {
        // A stored value of 0 turns uploads off. The list keeps its records, and collection has
        // already switched away from it.
        String sRet = (String) SPUtils.get("key_player_config_report_value", "1");
        if ("0".equals(sRet)) {
            //云端控制不上报
            return;
        }
        checkKaishuService();
        String jsonString;
        try {
            jsonString = JSON.toJSONString(list, SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue,
                    SerializerFeature.WriteDateUseDateFormat);
        } catch (Exception e) {
            e.printStackTrace();
            // If serialization fails, an empty string is still sent, and the sent records are still
            // removed on success.
            jsonString = "";
        }
        LogUtil.d("qingyang", "上报日志 " + jsonString);
        // Snapshot of what is being sent. Records added to this list while the request is in
        // flight are not in it, so removeAll on success leaves them for the next upload.
        final ArrayList<PlayerLogBean> sentRecords = new ArrayList<>(list);
        mKaishuService.reportIjkLog(jsonString).subscribe(new Consumer<CommonResultBean>() {
            @Override
            public void accept(CommonResultBean commonResultBean) throws Exception {
                list.removeAll(sentRecords);
                LogUtil.d("qingyang", "日志上报成功 " + "集合1数量= " + mRecordList1.size() + " 集合2数量= " + mRecordList2.size());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.d("qingyang", "日志上报失败");
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        this.exoPlayWhenReady = playWhenReady;
        this.exoPlayState = playbackState;
        String text = "exoPlayWhenReady=" + playWhenReady + ", playbackState=";
        switch (playbackState) {
            case ExoPlayer.STATE_ENDED:
                text += "ended";
                break;
            case ExoPlayer.STATE_IDLE:
                text += "idle";
                break;
            case ExoPlayer.STATE_READY:
                text += "ready";
                switchDoSeekAction();
                break;
            case ExoPlayer.STATE_BUFFERING:
                text += "buffering";
                break;
            default:
                text += "unknown";
                break;
        }
        LogUtil.e(text);
        switchNextAction(playWhenReady);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        isStopPlayNext = true;
        if (mCallback != null) {
            mCallback.onError(mWebVoiceUri, mVoiceId, "exo player error");
        }
    }

    /**
     * Decides what follows a state change. isStopPlayNext suppresses both the status callback and
     * auto-advance, so after an error the callback hears nothing until a prepare, seek or restart
     * clears the flag. ENDED with playWhenReady advances to the next story. IDLE with
     * playWhenReady after a network play retries the current story from its current position,
     * local copy only.
     */
    private void switchNextAction(boolean playWhenReady) {
        // 得到下一个
        if (mCallback != null) {
            if (!isStopPlayNext) {
                mCallback.onPlaybackStatusChanged(mWebVoiceUri, mVoiceId, getPlaybackState());
            }
            // For a finished story, a sleep timer that is waiting for this story's end stops here.
            // Otherwise the next story comes from PlayingControlHelper's play mode.
            if (playWhenReady && exoPlayState ==  ExoPlayer.STATE_ENDED  && !isStopPlayNext) {
                // 播放结束
                if (MusicServiceUtil.getCurrentCloseMode()== 0 && MusicServiceUtil.toWaitingThisStoryPlayEnd) {
                    // 定时关闭的等待播放状态
                    mCallback.onPlayOver();
                    // Clearing the wait flag makes the sleep-timer stop happen only once.
                    MusicServiceUtil.toWaitingThisStoryPlayEnd = false ;
                    return;
                }
                // A null result means no story is left, and the session ends with onPlayOver.
                StoryBean nextStoryBean = PlayingControlHelper.extractNextByMode();
                if (nextStoryBean == null) {
                    mCallback.onPlayOver();
                    return;
                } else {
                    // Starts the next story from position 0, then records analytics and, for
                    // products and albums with positive ids, which story is now current.
                    playUri(nextStoryBean.getStoryid(), nextStoryBean.getVoicetype(), 0);
                    StoryBean  story = PlayingControlHelper.getPlayingStory();
                    if (story != null) {
                        LogUtil.e("即将播放的故事id为" + story.getStoryid());
                        //数据统计
                        AnalysisBehaviorPointRecoder.player_play(PlayingControlHelper.getPlayingStory(), MusicServiceUtil.isPlaying(), PlayingControlHelper.getBelongProduct(), PlayingControlHelper.getBelongAblumId());
                        if (PlayingControlHelper.getBelongProductId() > 0) {
                            VipPlayPostionUtils.setProductPlayStoryId(PlayingControlHelper.getBelongProductId(), story.getStoryid(), story.getStoryname());
                        }
                        if (PlayingControlHelper.getBelongAblumId() > 0) {
                            //完成故事跳转下一集时，记录专辑当前播放的故事
                            VipPlayPostionUtils.setAblumPlayStoryId(PlayingControlHelper.getBelongAblumId(), story.getStoryid(), story.getStoryname());
                        }
                    }
                    //内存数据
                    int storyId = PlayCacheAndAnalysisBehaviorSPUtils.getAnalysisBehaviorStroyID();
                    // Play-time statistics are sent only when the story held in
                    // ks_statistics_story matches the id under which the time was collected.
                    StoryBean story1 = PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_story;
                    if (null != story1 && story1.getStoryid() == storyId) {
                        long timedata = PlayCacheAndAnalysisBehaviorSPUtils.getAnalysisBehaviorTime();
                        JSONObject jsonObject1 = new JSONObject();
                        // Milliseconds are sent as whole seconds; for example, 65,400 becomes
                        // "65".
                        jsonObject1.put("data", String.valueOf(timedata /1000));
                        jsonObject1.put("content_id", storyId);
                        jsonObject1.put("content_type", story1.isMMWKVoiceType() ? "micro_corse" :"story");
                        // The story's own album id is used when positive, otherwise the stored
                        // statistics album id.
                        jsonObject1.put("album_id", story1.getAblumId() > 0 ? story1.getAblumId() : PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_ablumid);
                        jsonObject1.put("them_id", "-1");
                        // product_id comes from the story's product when its id is positive, then
                        // from uploadProductId unless that is -1, then from the stored statistics
                        // product id. For example, a product id of 0 with uploadProductId 12 sends
                        // 12.
                        if (story1.getProduct() != null ) {
                            if(story1.getProduct().getProductid() > 0){
                                jsonObject1.put("product_id",story1.getProduct().getProductid()  );
                            }else{
                                if(story1.uploadProductId != -1){
                                    jsonObject1.put("product_id",story1.uploadProductId);
                                }else{
                                    jsonObject1.put("product_id",PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_productid );
                                }

                            }
                        } else {
                            if(story1.uploadProductId != -1){
                                jsonObject1.put("product_id",story1.uploadProductId);
                            }else{
                                jsonObject1.put("product_id",PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_productid );
                            }
                        }
                        // A positive audition duration marks the play as an audition.
                        jsonObject1.put("is_audition", story1.getAuditiduration() > 0 ? 1 : 0);//是否试听 (0:否,1:是)
                        jsonObject1.put("is_buyed", story1.getAlreadybuy());//是否已购买 (0:否,1:是)
                        // Fee type "01" counts as pay; any other value counts as free.
                        jsonObject1.put("pay_type", "01".equals(story1.getFeetype()) ? "pay" : "free");//付费类型 (free:免费,pay:收费)

                        //当前的vip信息 1/0
                        jsonObject1.put("is_vip", MemberUtils.isMemberAvailable() ? "1" : "0");
                        AnalysisBehaviorPointRecoder.globalplaytime(jsonObject1.toJSONString(), storyId);
                    }
                }
            } else if (playWhenReady && exoPlayState == ExoPlayer.STATE_IDLE) {
                // 是onError  状态处理失败
                StoryBean story  = PlayingControlHelper.getPlayingStory();
                // Retries only a failed network play: mWebVoiceUri must be set and equal the
                // source the player used, so a failing local file is not retried.
                if (story != null && !TextUtils.isEmpty(mWebVoiceUri) && TextUtils.equals(mCurrentPlayUri, mWebVoiceUri)) {
                    long seekToPosition = getCurrentPosition();
                    playUriRRR(story.getStoryid(), story.getVoicetype(), true, seekToPosition);
                }
            } else if (playWhenReady && exoPlayState == ExoPlayer.STATE_READY) {
                Log.d("qplayer", "player story: ");
            }
        }
    }

    /**
     * Applies the position saved by seekToAsync once the player reports READY. The value is
     * cleared even when no seek happens, so a stored position is used at most once.
     */
    private void switchDoSeekAction() {
        if (historyProgress > 0 && player != null) {
            LogUtil.e("after ready  do seekto");
            player.seekTo(historyProgress);
        }
        historyProgress = 0L;
    }

}
