/*
 * Plays one short audio clip at a time through a single static AndroidMediaPlayer, from a URL or
 * path or from an asset file descriptor. Each play first calls stopPlayVoice, which abandons audio
 * focus, stops and releases the previous player and notifies any stored completion listener. It
 * then requests focus, routes audio to the speaker on the music stream and prepares
 * asynchronously, and onPrepared starts playback and sets isPlaying. For the URL overload, natural
 * completion, a setup failure and a loss of focus each take the stored listener, clear it and call
 * it before stopping. All state is static and shared by every caller.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;

import com.ks.kaishustory.BaseBridgeApp;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.shuyu.gsyvideoplayer.player.AndroidMediaPlayer;

/**
 * 用于处理短音频的文件播放
 */
public class RobotShortVoicePlayManager {
    /**
     * Holds the URL of the clip started by the URL overload; stopPlayVoice sets it to "", and the
     * asset overload leaves it empty.
     */
    public static String mPlayingVoicePath;
    /**
     * Becomes true only once onPrepared has started playback, and stays true while paused by
     * startOrPauseTakeEffect, until stopPlayVoice.
     */
    public static boolean isPlaying = false;
    //返回状态
    public static final int IShortVoicePause = 711;  //暂停 或 停止
    public static final int IShortVoiceStart = 722;  //启动 或 继续播放
    //播放结束的回调
    private static IMediaPlayer.OnCompletionListener onCompletionListener;
    /**
     * Released and set to null by stopPlayVoice, so each play builds a fresh player.
     */
    private static AndroidMediaPlayer mediaPlayer;
    private static final String TAG = "ShortVoicePlayManager";
    private static AudioFocusChangeListenerImpl audioFocusChangeListener;
    /**
     * Set to AUDIO_FOCUSED when a focus request is granted and back to AUDIO_NO_FOCUS_NO_DUCK when
     * abandoning focus is granted; it stops focus from being requested or abandoned twice.
     */
    private static int mAudioFocus = 0;

    // Type of audio focus we have:
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_FOCUSED = 2;

    /**
     * 语音播放失败
     */
    private static final int INVALID_FILE = -1011;

    /**
     * 停止播放语音
     */
    public static void stopPlayVoice() {
        mPlayingVoicePath = "";
        giveUpAudioFocus(BaseBridgeApp.getContext());
        if (mediaPlayer != null) {
            // Stop and release are in separate try blocks, so release still runs when stop throws,
            // for example on a player that never got prepared.
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
        isPlaying = false;
        // Stopping drops the listener and then reports completion once with a null player, so the
        // callback cannot fire twice, even when it starts another clip.
        if (onCompletionListener != null) {
            IMediaPlayer.OnCompletionListener listener = onCompletionListener;
            onCompletionListener = null;
            listener.onCompletion(null);
        }
    }

    /**
     * 暂停/启动 声音
     */
    public static int startOrPauseTakeEffect() {
        // Returns -1 before onPrepared or after a stop. Pausing leaves isPlaying true, so a second
        // call resumes.
        if (isPlaying && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                return IShortVoicePause;
            } else {
                mediaPlayer.start();
                return IShortVoiceStart;
            }
        } else {
            return -1;
        }
    }

    /**
     * 播放本地语音
     *
     * @param url
     * @param preparedListener
     * @param completionListener
     */
    public static void playVoice(String url, IMediaPlayer.OnPreparedListener preparedListener, IMediaPlayer.OnCompletionListener completionListener) {
        // A null URL returns at once and leaves any current clip playing.
        if(url == null){
            return;
        }

        // Stopping first reports the previous clip's completion to the previous listener; the new
        // listener is stored only afterwards, so that stop cannot call it.
        stopPlayVoice();
        mPlayingVoicePath = url;
        onCompletionListener = completionListener;
        tryToGetAudioFocus(BaseBridgeApp.getContext());
        // 将播放声道设定为扬声器播放
        AudioManager localAudioManager = (AudioManager) BaseBridgeApp.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Always null at this point because stopPlayVoice cleared it, so a new player is created.
        if (mediaPlayer == null) {
            mediaPlayer = new AndroidMediaPlayer();
        }
        localAudioManager.setMode(AudioManager.MODE_NORMAL);
        localAudioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    // The completion listener runs before stopPlayVoice and is cleared first, so
                    // stopPlayVoice does not call it again with null.
                    if (onCompletionListener != null) {
                        IMediaPlayer.OnCompletionListener listener = onCompletionListener;
                        onCompletionListener = null;
                        listener.onCompletion(iMediaPlayer);
                    }
                    stopPlayVoice();
                }
            });

            mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    if(preparedListener != null){
                        preparedListener.onPrepared(mp);
                    }
                    // The caller's prepared hook runs before playback starts.
                    mp.start();
                    isPlaying = true;
                }
            });

            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; playback starts later in the onPrepared callback.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // On a setup failure the listener is cleared and called here, so stopPlayVoice does
            // not call it again.
            if (onCompletionListener != null) {
                IMediaPlayer.OnCompletionListener listener = onCompletionListener;
                onCompletionListener = null;
                listener.onCompletion(null);
            }
            stopPlayVoice();
        }
    }

    /**
     * 播放本地语音
     *
     * @param url
     * @param completionListener
     */
    public static void playVoice(String url, IMediaPlayer.OnCompletionListener completionListener) {
        playVoice(url, null, completionListener);
    }

    /**
     * 播放本地语音
     *
     * @param assetFileDescriptor
     * @param completionListener
     */
    public static void playVoice(final AssetFileDescriptor assetFileDescriptor, final IMediaPlayer.OnCompletionListener completionListener) {
        // This overload keeps its listener in the closure rather than in onCompletionListener, so
        // stopPlayVoice and loss of focus do not call it. It is called only when playback
        // completes or setup throws.
        stopPlayVoice();
        tryToGetAudioFocus(BaseBridgeApp.getContext());
        // 将播放声道设定为扬声器播放
        AudioManager localAudioManager = (AudioManager) BaseBridgeApp.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (mediaPlayer == null) {
            mediaPlayer = new AndroidMediaPlayer();
            // Logging is turned off only for players created by this overload.
            mediaPlayer.setLogEnabled(false);
        }
        localAudioManager.setMode(AudioManager.MODE_NORMAL);
        localAudioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // The offset and length limit playback to the asset's own slice of the shared file.
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    isPlaying = true;
                    mediaPlayer.start();
                }
            });
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    if (completionListener != null) {
                        completionListener.onCompletion(iMediaPlayer);
                    }
                    stopPlayVoice();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (completionListener != null) {
                completionListener.onCompletion(null);
            }
            stopPlayVoice();
        }
    }

    /**
     * 获得音频焦点
     * @param context
     */
    private static void tryToGetAudioFocus(Context context) {
        LogUtil.e("tryToGetAudioFocus");
        // If the earlier request was denied, mAudioFocus stays at no focus and playback goes on
        // anyway.
        if (mAudioFocus == AUDIO_FOCUSED) {
            return;
        }
        // The application context is always used, whatever context is passed in.
        AudioManager manager = (AudioManager) BaseBridgeApp.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioFocusChangeListener == null) {
            audioFocusChangeListener = new AudioFocusChangeListenerImpl(BaseBridgeApp.getContext());
        }
        int result = manager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioFocus = AUDIO_FOCUSED;
        }
    }

    /**
     * 释放音频焦点
     * @param context
     */
    private static void giveUpAudioFocus(Context context) {
        LogUtil.e("giveUpAudioFocus");
        if (mAudioFocus != AUDIO_FOCUSED) {
            return;
        }
        AudioManager manager = (AudioManager) BaseBridgeApp.getContext().getSystemService(Context.AUDIO_SERVICE);
        // The listener is dropped only when abandoning succeeds, so a later attempt passes the
        // same instance that was registered.
        if (manager.abandonAudioFocus(audioFocusChangeListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;

            audioFocusChangeListener.context = null;
            audioFocusChangeListener = null;
        }
    }

    /**
     * 监听其他软件获取焦点时停止音频播放
     */
    private static class AudioFocusChangeListenerImpl implements AudioManager.OnAudioFocusChangeListener {
        Context context;
        AudioFocusChangeListenerImpl(Context context) {
            this.context = context;
        }
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {

                // Losing focus for good, for a while, or with ducking allowed all stop the clip
                // rather than pause it or lower its volume.
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (onCompletionListener != null) {
                        IMediaPlayer.OnCompletionListener listener = onCompletionListener;
                        onCompletionListener = null;
                        // The listener is cleared before stopPlayVoice runs, so it fires once,
                        // with the current player, which may be null.
                        listener.onCompletion(mediaPlayer);
                    }
                    stopPlayVoice();
                    LogUtil.e("###############################停止播放评论录音");
                    break;
                default:
                    break;
            }
        }
    }
}
