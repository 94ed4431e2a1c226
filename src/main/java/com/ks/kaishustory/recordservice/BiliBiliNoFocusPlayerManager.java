/*
 * Plays one audio path at a time through an IjkMediaPlayer behind the PlayerManagerImpl interface,
 * describing its progress with ExoPlayer-style state. State is kept as a pair, playWhenReady plus
 * playState, which getState() turns into the small integer codes the callback receives. Every
 * transition, whether from a public call or from a player listener, goes through
 * onPlayerStateChanged, which logs the state, reports it, and signals play-over on a natural end.
 * The player is built lazily on the first playUri, reused through reset for later paths, and
 * discarded only by relaxResources(true). A wifi lock and a partial wake lock are taken when
 * playback starts and given up on stop, on pause while playing, and on relax.
 */
package com.ks.kaishustory.recordservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.storyaudioservice.EXOPlayerManager;
import com.ks.kaishustory.utils.LogUtil;
import com.calvetix.app.libmedia.audio.Callback;
import com.calvetix.app.libmedia.audio.PlayerManagerImpl;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.io.File;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * ExoPlayer.EventListener supplies onPlayerStateChanged, which the Ijk listeners and control
 * methods call directly as their shared state sink.
 */
public class BiliBiliNoFocusPlayerManager extends PlayerManagerImpl implements ExoPlayer.EventListener {
    private IjkMediaPlayer player;
    private Context context;
    private Callback mCallback;
    private PowerManager.WakeLock wakeLock;
    private final WifiManager.WifiLock mWifiLock;
    private final boolean shouldAutoPlay;
    private int mVoiceId = -1;
    /**
     * Do I have audio focus?
     */
    public int mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
    /**
     * Last requested path: playUri compares against it to skip a repeat, initializePlayer loads
     * it, and error reports include it.
     */
    private String mContentUri;
    /**
     * Current playback state: 1 idle, 2 buffering, 3 ready, 4 ended.
     */
    public int playState = ExoPlayer.STATE_IDLE;
    /**
     * Together with playState this is the state pair that getState() maps to callback codes.
     */
    public boolean playWhenReady = true;

    /**
     * Audio focus states.
     */
    public static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    public static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    public static final int AUDIO_FOCUSED = 2;

    // The volume we set the player to when we "duck" it:
    public static final float VOLUME_DUCK = 0.2f;
    // The volume we set the player when we "un-duck" it:
    public static final float VOLUME_NORMAL = 1.0f;

    private final AudioManager mAudioManager;

    /**
     * Only creates the locks without acquiring them; the player itself is not built until
     * initializePlayer runs.
     */
    public BiliBiliNoFocusPlayerManager(Context context) {
        shouldAutoPlay = true;
        this.context = context;
        EXOPlayerManager.implcount++;
        mAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);


        // Create the Wifi lock (this does not acquire the lock, this just creates it)
        mWifiLock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(getWifiLockMode(), "uAmp_lock" + EXOPlayerManager.implcount);
        // Without reference counting, one release frees the wifi lock however many times acquire
        // was called. The wake lock stays counted, which is why callers release before acquiring
        // again.
        mWifiLock.setReferenceCounted(false);

        PowerManager pm = (PowerManager)
                context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "EXOPlayerManager" + EXOPlayerManager.implcount);
    }

    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @SuppressLint("InlinedApi")
    private static final int getWifiLockMode() {
        // The high-performance mode only exists from API 12 (HONEYCOMB_MR1), so older devices fall
        // back to the plain full mode.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1 ? WifiManager.WIFI_MODE_FULL :
                WifiManager.WIFI_MODE_FULL_HIGH_PERF;
    }

    @Override
    public void setVolume(boolean mute) {
        // Does nothing until playUri has created the player.
        if(player != null){
            if(mute){
                player.setVolume(0f,0f);
            }else{
                player.setVolume(1f,1f);
            }
        }
    }

    @Override
    public void relaxResources(boolean releaseMediaPlayer) {
        LogUtil.e("relaxResources. releaseMediaPlayer=" + releaseMediaPlayer);
        // Releasing also nulls the field, so the next initializePlayer builds a fresh player and
        // attaches its listeners again.
        if (releaseMediaPlayer) {
            releasePlayer();
        }
        relaxWifiLock();
        // Marking idle makes getState() report 0, and if the player was kept, reStart prepares the
        // source again.
        playState = ExoPlayer.STATE_IDLE;
    }

    public void relaxWifiLock() {
        // Give up Wifi lock, if we were using it:
        if (null != mWifiLock && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
        // Give up the wake lock, if we were using it:
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void acquireWifiLock() {
        if (mWifiLock != null) {
            mWifiLock.acquire();
        }
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    // 1 判断文件是否存在，2判断文件大小是否大于0（因为下载需要时间，此时文件存在 但是大小为0）
    private boolean isExis(String path) {

        File cacheFile = new File(path);
        boolean exis = cacheFile.exists();
        if (exis && (cacheFile.length() > 0)) {
            return true;
        }
        return false;

    }

    @Override
    public void playUri(String contentPath, int voiceId) {
        // An empty path is ignored, leaving state, locks and the current path untouched.
        if (TextUtils.isEmpty(contentPath)) {
            return;
        }
        // Only code 3 (actively playing) blocks a repeat, so the same path while paused (2) or
        // buffering (6) is prepared again from the start.
        boolean isPlaying = (getState() == 3);
        if (isPlaying && TextUtils.equals(contentPath, mContentUri)) {
            return;
        }
        // Releasing first keeps the counted wake lock at one hold even when playUri is called
        // repeatedly.
        relaxWifiLock();
        acquireWifiLock();

        // The callback runs before mContentUri is updated, so during it getCurrentPlayUrl() still
        // returns the previous path.
        if (null != mCallback) {
            mCallback.onPlayBegin(contentPath, voiceId);
        }
        mContentUri = contentPath;
        mVoiceId = voiceId;
        initializePlayer(context);
    }

    @Override
    public String getCurrentPlayUrl() {
        return mContentUri;
    }

    @Override
    public int getCurrentVoiceId() {
        return mVoiceId;
    }


    @Override
    public void stop(boolean notifyListeners) {
        relaxWifiLock();
        // When the player is missing or not playable, only the locks are released and no state is
        // reported.
        if (player != null && player.isPlayable()) {
            playWhenReady = false;
            // playState 1 (idle) is what getState() reports as 0; reStart prepares the source again.
            playState = ExoPlayer.STATE_IDLE;
            player.stop();
            onPlayerStateChanged(playWhenReady,playState);
        }
    }

    @Override
    public void pause() {
        // Locks are kept if pause arrives while buffering or already paused.
        if (getState() == 3) {
            relaxWifiLock();
        }
        if (player != null && player.isPlayable()) {
            playWhenReady = false;
            // Pause is modelled as ready with playWhenReady false, which getState() reports as 2.
            playState = ExoPlayer.STATE_READY;
            player.pause();
            onPlayerStateChanged(playWhenReady,playState);
        }
    }

    @Override
    public void reStart() {
        relaxWifiLock();
        acquireWifiLock();

        // After stop or relaxResources(false) the player is idle and needs a full reset and
        // prepare. Otherwise it is resumed in place with start.
        if (player != null && playState == ExoPlayer.STATE_IDLE) {
            initializePlayer(context);
        } else if (player != null && player.isPlayable()) {
            playWhenReady = true;
            playState = ExoPlayer.STATE_READY;
            player.start();
            onPlayerStateChanged(playWhenReady,playState);
        }
    }

    @Override
    public void seekto(long time) {
        if (player != null) {
            // The seek is reported as buffering (6) until the seek-complete listener starts
            // playback and reports ready, so a seek while paused also resumes.
            playWhenReady = true;
            playState = ExoPlayer.STATE_BUFFERING;
            onPlayerStateChanged(playWhenReady,playState);
            player.seekTo(time);
        }
    }

    @Override
    public long getCurrentPosition() {
        // Before the first playUri, or after release, position and duration read as 0.
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    private void initializePlayer(Context context) {
        if (context == null) {
            return;
        }
        // Listeners are attached only when the player is built; a reused player keeps them across
        // paths.
        if (player == null) {
            player = new IjkMediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnExtraInfoListener(new IMediaPlayer.OnExtraInfoListener() {
                @Override
                public boolean onExtraInfo(IMediaPlayer mp, int arg1, int arg2, String data, String obj) {
                    AnalysisBehaviorPointRecoder.media_player_report(arg1, arg2, data, obj);
                    return false;
                }
            });
            player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {

                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    // Starting here is what makes any seek end in playback.
                    player.start();
                    playState = ExoPlayer.STATE_READY;
                    playWhenReady = true;
                    onPlayerStateChanged(playWhenReady,playState);
                }
            });

            player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    // Ended with playWhenReady true is the exact combination that makes
                    // onPlayerStateChanged call onPlayOver.
                    playState = ExoPlayer.STATE_ENDED;
                    playWhenReady = true;
                    onPlayerStateChanged(playWhenReady,playState);
                }
            });

            player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer imp, int arg1, int arg2) {
                    if (null != imp) {
                        // The error is reported together with the current voice id and path.
                        String errMsg = String.format("what=%d,extra=%d", arg1, arg2);
                        // 上报漏听异常数据
                        AnalysisBehaviorPointRecoder.global_play_error("bilibili:" + errMsg, mVoiceId, "", mContentUri);
                    }
                    return false;
                }
            });

            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // Playback starts as soon as preparation finishes; there is no separate play
                    // step after playUri.
                    playState = ExoPlayer.STATE_READY;
                    playWhenReady = true;
                    player.start();
                    onPlayerStateChanged(playWhenReady,playState);
                }
            });
        }
        if (!TextUtils.isEmpty(mContentUri)) {
            try {
                // Buffering is published before reset so the callback sees code 6 while the source
                // loads asynchronously.
                playState = ExoPlayer.STATE_BUFFERING;
                playWhenReady = true;
                onPlayerStateChanged(playWhenReady,playState);

                // Reset returns a reused player to idle, the only state in which setDataSource is
                // accepted.
                player.reset();
                player.setDnsCacheClear(true);
                player.setDataSource(mContentUri);
                player.prepareAsync();

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
                // A failed load is published as ended with playWhenReady true, so the callback
                // also receives onPlayOver for it.
                playState = ExoPlayer.STATE_ENDED;
                playWhenReady = true;
                onPlayerStateChanged(playWhenReady,playState);
            }
        }

    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public int getState() {
        // Example: after pause, playWhenReady is false and playState is 3 (ready), so the first
        // test fails, the second returns 2. After completion playState is 4, giving 1; during a
        // load it is 2, giving 6; idle gives 0.
        if (playWhenReady && playState == ExoPlayer.STATE_READY) {
            return 3;
        } else {
            if (!playWhenReady && playState == ExoPlayer.STATE_READY) {
                return 2;
            } else {
                if (playState == ExoPlayer.STATE_ENDED) {
                    return 1;
                } else {
                    if (playState == ExoPlayer.STATE_BUFFERING) {
                        return 6;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Storing the arguments keeps the fields in step with whatever state is passed in, before
        // getState() reads them.
        this.playWhenReady = playWhenReady;
        playState = playbackState;
        StringBuilder stateString = new StringBuilder("playWhenReady=").append(playWhenReady)
                .append(", playbackState=");
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                stateString.append("buffering");
                break;
            case ExoPlayer.STATE_ENDED:
                stateString.append("ended");
                break;
            case ExoPlayer.STATE_IDLE:
                stateString.append("idle");
                break;
            case ExoPlayer.STATE_READY:
                stateString.append("ready");
                break;
            default:
                stateString.append("unknown");
                break;
        }
        LogUtil.e(stateString +"  ##"+this);
        if (null != mCallback) {
            mCallback.onPlaybackStatusChanged(mContentUri, mVoiceId, getState());

            // Only a natural end counts as play-over, including a load failure. Stop publishes
            // idle and pause publishes ready, so neither triggers it.
            if(playWhenReady && playState == ExoPlayer.STATE_ENDED){
                mCallback.onPlayOver();
            }
        }
    }
}
