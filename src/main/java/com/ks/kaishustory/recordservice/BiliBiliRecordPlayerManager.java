/*
 * Plays one audio URI at a time through an IjkMediaPlayer and tracks its state with ExoPlayer
 * state constants held in playWhenReady and playState. The control methods playUri, pause,
 * reStart, seekto and stop set those two fields and then call onPlayerStateChanged. That method
 * records them, logs them and reports the code from getState to the Callback. Starting playback
 * releases and then reacquires the Wi-Fi and wake locks and requests audio focus, while stop,
 * relaxResources and pausing while playing release them. Audio focus changes pause or resume
 * playback through configMediaPlayerState.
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
 * Holds a single lazily created player plus the current URI and voice id. Every state change,
 * whether from a control method or from a player listener in initializePlayer, funnels into
 * onPlayerStateChanged.
 */
public class BiliBiliRecordPlayerManager extends PlayerManagerImpl implements ExoPlayer.EventListener,
        AudioManager.OnAudioFocusChangeListener {

    private Context context;

    private final AudioManager mAudioManager;
    private final WifiManager.WifiLock mWifiLock;
    private PowerManager.WakeLock wakeLock;

    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_FOCUSED = 2;
    public static final float VOLUME_DUCK = 0.2f;
    public static final float VOLUME_NORMAL = 1.0f;

    private IjkMediaPlayer player;
    private Callback mCallback;

    private String mContentUri;
    private final boolean shouldAutoPlay = true;
    private int mVoiceId = -1;
    /**
     * Holds one of the three private focus constants. It starts without focus, so the first
     * tryToGetAudioFocus actually issues a request.
     */
    private int mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;

    /**
     * These two fields together decide getState. They are written directly by the control methods
     * and again by onPlayerStateChanged, which receives the same values back.
     */
    public int playState = ExoPlayer.STATE_IDLE;
    public boolean playWhenReady = true;

    public BiliBiliRecordPlayerManager(Context context) {
        this.context = context;
        // The shared counter is bumped once per instance so the lock tags differ: if implcount was
        // 2, this instance's tags end in 3.
        EXOPlayerManager.implcount++;
        this.mAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.mWifiLock = ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(getWifiLockMode(), "uAmp_lock" + EXOPlayerManager.implcount);
        // With reference counting off, one release undoes any number of acquire calls, which
        // matters because acquireWifiLock runs on every playUri and reStart.
        this.mWifiLock.setReferenceCounted(false);

        // The wake lock keeps Android's default reference counting, so playUri and reStart call
        // relaxWifiLock before acquireWifiLock to keep its count at one.
        wakeLock = ((PowerManager)this.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EXOPlayerManager"+EXOPlayerManager.implcount);

    }
    @Override
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
    @SuppressLint("InlinedApi")
    private static final int getWifiLockMode() {
        // API levels below 12 lack the high-performance mode, and InlinedApi is suppressed because
        // the newer constant is inlined at compile time.
        return Build.VERSION.SDK_INT < 12 ? WifiManager.WIFI_MODE_FULL : WifiManager.WIFI_MODE_FULL_HIGH_PERF;
    }
    private void tryToGetAudioFocus() {
        LogUtil.e("tryToGetAudioFocus");
        // A result other than granted leaves mAudioFocus unchanged, so the next call requests
        // focus again.
        if (mAudioFocus != AUDIO_FOCUSED) {
            int result = mAudioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = AUDIO_FOCUSED;
            }
        }
    }
    private void giveUpAudioFocus() {
        LogUtil.e("giveUpAudioFocus");
        // If abandoning is not granted, mAudioFocus stays AUDIO_FOCUSED and a later call tries
        // again.
        if (mAudioFocus == AUDIO_FOCUSED
                && mAudioManager.abandonAudioFocus(this)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }
    @Override
    public void setVolume(boolean isquiet){
        if(player != null){
            if(isquiet) {
                // Zero volume on both channels mutes the output without pausing it, so the
                // position keeps advancing.
                player.setVolume(0, 0);
            } else {
                player.setVolume(1, 1);
            }
        }

    }
    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtil.e("onAudioFocusChange. focusChange=" + focusChange);

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mAudioFocus = AUDIO_FOCUSED;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Only the transient can-duck loss maps to AUDIO_NO_FOCUS_CAN_DUCK; permanent and
                // plain transient losses map to AUDIO_NO_FOCUS_NO_DUCK.
                mAudioFocus = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                        ? AUDIO_NO_FOCUS_CAN_DUCK : AUDIO_NO_FOCUS_NO_DUCK;

                break;
            default:
                LogUtil.e("onAudioFocusChange: Ignoring unsupported focusChange: " + focusChange);
        }

        // Runs for ignored codes too; mAudioFocus is unchanged then, so the current focus state is
        // simply applied again.
        configMediaPlayerState();
    }
    private void configMediaPlayerState() {
        LogUtil.e("configMediaPlayerState. mAudioFocus=" + mAudioFocus);
        // getState() == 3 means playing
        if (mAudioFocus == AUDIO_NO_FOCUS_NO_DUCK) {
            // If we don't have audio focus and can't duck, we have to pause,
            if (getState() == 3) {
                pause();
            }
        } else {
            // The can-duck state also pauses when playing, so any loss of focus stops output
            // rather than lowering the volume.
            if (mAudioFocus == AUDIO_NO_FOCUS_CAN_DUCK) {
                if (getState() == 3) {
                    pause();
                }
            } else {
                // Focus regained: resume if not already playing.
                if (getState() != 3) {
                    // A paused player (state 2) resumes through reStart. An idle player with a
                    // non-null instance re-prepares mContentUri from the start.
                    reStart();
                }
            }
        }
    }
    @Override
    public void relaxResources(boolean releaseMediaPlayer) {
        // stop and release the Player, if it's present:
        LogUtil.e("relaxResources. releaseMediaPlayer=" + releaseMediaPlayer);
        // With false, the player and its state are kept, but the locks and audio focus are still
        // given up.
        if (releaseMediaPlayer) {
            releasePlayer();
        }

        // we can also release the Wifi lock, if we're holding it
        relaxWifiLock();

        // we no longer have audio focus now
        giveUpAudioFocus();

    }
    public void relaxWifiLock(){
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
        if(wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
        }
    }
    public void acquireWifiLock(){
        if (mWifiLock != null) {
            mWifiLock.acquire();
        }
        if(wakeLock != null){
            wakeLock.acquire();
        }
    }
    private boolean isExis(String path){
        File file = new File(path);
        if(file.exists() && file.length() > 0){
            return true;
        }
        return false;
    }

    @Override
    public void playUri(String uri, int voiceId) {
        // A null or empty URI is ignored and no callback fires.
        if(TextUtils.isEmpty(uri))return;
        //如果同样的url已经在播放中，则不用再播放了
        if (getState() == 3 && TextUtils.equals(uri, mContentUri)) {
            return;
        }
        if(getState() == 1 && TextUtils.equals(uri,mContentUri)) {
            //上次播过一半突然销毁了停止，再次点击重新播放

        }
        // Releasing before acquiring keeps the reference-counted wake lock at a single hold across
        // repeated plays.
        relaxWifiLock();
        tryToGetAudioFocus();
        acquireWifiLock();
        if(mCallback!=null){
            // Fires before mContentUri is updated, so getCurrentPlayUrl still returns the previous
            // URI inside this callback.
            mCallback.onPlayBegin(uri,voiceId);
        }

        mContentUri = uri;
        mVoiceId = voiceId;
        if(player == null){
            initializePlayer(context);
        }else{
            initializePlayer(context);
        }
    }
    @Override
    public String getCurrentPlayUrl(){
        return mContentUri;
    }

    @Override
    public int getCurrentVoiceId(){
        return mVoiceId;
    }

    @Override
    public void stop(boolean notifyListeners) {
        // Locks and focus are released in every state; both helpers skip what is not held.
        relaxWifiLock();
        giveUpAudioFocus();
        // The state is set before player.stop() and then reported, so listeners see code 0.
        // Reporting is skipped when the player is missing or not playable.
        if(player != null && player.isPlayable()){
            playWhenReady = false;
            playState = ExoPlayer.STATE_IDLE;
            player.stop();
            onPlayerStateChanged(playWhenReady,playState);
        }
    }
    @Override
    public void pause(){
        // Locks and focus are dropped only when pausing from playing; pausing while buffering
        // keeps them.
        if(getState() == 3){
            relaxWifiLock();
            giveUpAudioFocus();
        }
        if(player != null && player.isPlayable()){
            playWhenReady = false;
            playState = ExoPlayer.STATE_READY;
            player.pause();
            onPlayerStateChanged(playWhenReady,playState);
        }
    }
    @Override
    public void reStart() {
        relaxWifiLock();
        tryToGetAudioFocus();
        acquireWifiLock();
        // After stop, playState is IDLE, so resuming re-prepares the URI from the start. After
        // pause it is READY, so start() continues from the current position. With no player, only
        // focus and locks are taken.
        if(player != null && playState == ExoPlayer.STATE_IDLE){
            initializePlayer(context);
        }else if(player != null && player.isPlayable()){
            playWhenReady = true;
            playState = ExoPlayer.STATE_READY;
            player.start();
            onPlayerStateChanged(playWhenReady,playState);
        }
    }
    @Override
    public void seekto(long time) {
        if(player != null){
            // Buffering (code 6) is reported before the seek. onSeekComplete then starts the
            // player, so seeking while paused resumes playback.
            playWhenReady = true;
            playState = ExoPlayer.STATE_BUFFERING;
            onPlayerStateChanged(playWhenReady,playState);
            player.seekTo(time);
        }

    }
    @Override
    public long getCurrentPosition(){
        if(player != null){
            return player.getCurrentPosition();
        }else{
            return 0;
        }
    }
    @Override
    public long getDuration(){
        if(player != null){
            return player.getDuration();
        }else{
            return 0;
        }
    }
    private void initializePlayer(Context context) {

        // A null context returns before any player is created, leaving the state unchanged.
        if(context == null)return;

        // Listeners are attached only when the player is created; a reused player keeps them.
        if (player == null) {
            player = new IjkMediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnExtraInfoListener(new IMediaPlayer.OnExtraInfoListener() {
                @Override
                public boolean onExtraInfo(IMediaPlayer iMediaPlayer, int what, int extra, String url, String ip) {
                    AnalysisBehaviorPointRecoder.media_player_report(what, extra, url, ip);
                    return false;
                }
            });

            player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                    // Seek completion always starts output and reports code 3, whatever the state
                    // was before the seek.
                    player.start();
                    playState = ExoPlayer.STATE_READY;
                    playWhenReady = true;
                    onPlayerStateChanged(playWhenReady,playState);
                }
            });

            player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    playState = ExoPlayer.STATE_ENDED;
                    // ENDED with playWhenReady true is the pair onPlayerStateChanged turns into
                    // onPlayOver.
                    playWhenReady = true;
                    onPlayerStateChanged(playWhenReady,playState);
                }
            });
            player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    // The error is only reported for analysis, with mVoiceId and mContentUri;
                    // playState is not changed here.
                    if (iMediaPlayer != null){
                        String error_message = String.format("what=%d,extra=%d", what, extra);
                        AnalysisBehaviorPointRecoder.global_play_error("bilibili_1:"+error_message, mVoiceId, "", mContentUri);
                    }
                    return false;
                }
            });
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    playState = ExoPlayer.STATE_READY;
                    playWhenReady = true;
                    player.start();
                    onPlayerStateChanged(playWhenReady,playState);
                }
            });

        }

        if(!TextUtils.isEmpty(mContentUri)){
            try {
                // Buffering is reported first. reset() then returns a reused player to its idle
                // state so setDataSource is accepted, and playback starts in onPrepared.
                playState = ExoPlayer.STATE_BUFFERING;
                playWhenReady = true;
                onPlayerStateChanged(playWhenReady,playState);
                player.reset();
                player.setDnsCacheClear(true);
                player.setDataSource(mContentUri);
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
                // A failed setup is reported as ENDED with playWhenReady true, so the callback
                // also receives onPlayOver.
                playState = ExoPlayer.STATE_ENDED;
                playWhenReady = true;
                onPlayerStateChanged(playWhenReady,playState);
            }
        }

    }
    private void releasePlayer(){
        if (player != null) {
            player.release();
            player = null;
            // Only playState is reset; playWhenReady keeps its value and no callback is notified.
            playState = ExoPlayer.STATE_IDLE;
        }
    }
    //map一下状态，boolean playWhenReady,int playbackState
    @Override
    public int getState() {
        //正在播放
        if( ( playWhenReady == true) && (playState == ExoPlayer.STATE_READY)){
            // Playing means playWhenReady is true and the state is READY; pause keeps
            // READY but clears playWhenReady, so it maps to 2. The order of checks matters: 3 and
            // 2 must be tested before the ENDED/BUFFERING checks.
            return 3;
        }
        //已经加载完毕，暂停了，还可以继续播放
        if(playWhenReady == false && playState == ExoPlayer.STATE_READY){
            // For example, pause() sets (false, READY), which maps to 2.
            return 2;
        }
        //已经播放完毕或者还没有开始播放
        if(playState == ExoPlayer.STATE_ENDED){
            return 1;
        }
        //还没有播放完毕
        if(playState == ExoPlayer.STATE_BUFFERING) {
            return 6;
        }

        // IDLE and any unrecognised state map to 0.
        return 0;
    }
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Storing first means getState below reflects the values just passed in, not the earlier
        // ones.
        this.playWhenReady = playWhenReady;
        this.playState = playbackState;
        String stateString = "playWhenReady=" + playWhenReady + ", playbackState=";
        switch (playbackState) {
            case ExoPlayer.STATE_IDLE:
                stateString += "idle";
                break;
            case ExoPlayer.STATE_BUFFERING:
                stateString += "buffering";
                break;
            case ExoPlayer.STATE_READY:
                stateString += "ready";
                break;
            case ExoPlayer.STATE_ENDED:
                stateString += "ended";
                break;
            default:
                stateString += "unknown";
                break;
        }
        stateString +="  ##"+this;
        LogUtil.e(stateString);

        if(mCallback!=null){
            // Every state change is pushed with the mapped code, for example (true, BUFFERING)
            // becomes 6.
            mCallback.onPlaybackStatusChanged(mContentUri,mVoiceId, getState());
            // playback reached the end
            if((playWhenReady == true) && (playbackState == ExoPlayer.STATE_ENDED)){
                mCallback.onPlayOver();
            }
        }
    }
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }
    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }
}
