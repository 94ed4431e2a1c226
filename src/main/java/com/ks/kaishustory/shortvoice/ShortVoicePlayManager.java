/*
 * Plays one short voice clip at a time, from a URL or an asset file descriptor, through one
 * AndroidMediaPlayer held in a static field. Every playVoice overload first calls stopPlayVoice,
 * which gives up audio focus, stops and releases the old player, and hands any stored completion
 * listener its callback. It then requests focus, sets the data source, prepares asynchronously and
 * starts in the prepared callback. The URL overload keeps its completion listener in a static
 * field and clears it before calling it, so its completion, setup-failure and focus-loss paths do
 * not call it twice. startOrPauseTakeEffect toggles the current player and reports which way it
 * went.
 */
package com.ks.kaishustory.shortvoice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.utils.LogUtil;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.shuyu.gsyvideoplayer.player.AndroidMediaPlayer;

public class ShortVoicePlayManager {
    /**
     * Set true only in the prepared callbacks and false in stopPlayVoice, so it stays false while
     * a clip is still preparing; startOrPauseTakeEffect reads it for that reason.
     */
    public static boolean isPlaying = false;
    public static String mPlayingVoicePath; // 音频文件播放地址

    private static final String TAG = "ShortVoicePlayManager";
    private static AndroidMediaPlayer mediaPlayer;
    /**
     * Completion callback of the current URL playback; every path that calls it copies and nulls
     * this field first.
     */
    private static IMediaPlayer.OnCompletionListener onCompletionListener;

    private static final int INVALID_FILE = -1011;

    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_FOCUSED = 2;
    /**
     * Tracks whether focus is held, so tryToGetAudioFocus skips a second request and
     * giveUpAudioFocus only abandons focus that was granted.
     */
    private static int mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
    private static AudioFocusChangeListenerImpl audioFocusChangeListener;

    /**
     * Return codes of startOrPauseTakeEffect; it returns -1 when there is nothing prepared to
     * toggle.
     */
    public static final int IShortVoicePause = 711;

    public static final int IShortVoiceStart = 722;

    /**
     * Focus is dropped before the player is released; stop or release errors are printed and
     * swallowed.
     */
    public static void stopPlayVoice() {
        mPlayingVoicePath = "";
        giveUpAudioFocus(KaishuApplication.getContext());
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isPlaying = false;
        if (onCompletionListener != null) {
            // The field is cleared before the call, so a listener that starts new playback or
            // calls stopPlayVoice again is not notified a second time; it gets null because the
            // player is already released.
            IMediaPlayer.OnCompletionListener pending = onCompletionListener;
            onCompletionListener = null;
            pending.onCompletion(null);
        }
    }

    /**
     * Pauses a running player (returns IShortVoicePause) or resumes a paused one (returns
     * IShortVoiceStart); returns -1 when isPlaying is false or there is no player, for example
     * while still preparing.
     */
    public static int startOrPauseTakeEffect() {
        if (isPlaying && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                return IShortVoicePause;
            } else {
                mediaPlayer.start();
                return IShortVoiceStart;
            }
        }
        return -1;
    }

    /**
     * 播放语音评论
     * 1. 先停止之前播放
     * 2. 再播放语音
     * 3. 异常处理，停止当前播放
     */
    public static void playVoice(String voiceUrl, IMediaPlayer.OnPreparedListener listener, IMediaPlayer.OnCompletionListener completionListener) {
        // A null URL is ignored, and any clip already playing keeps playing.
        if (voiceUrl == null) {
            return;
        }
        // Stopping before the new listener is stored means the old clip's listener gets the stop
        // callback, not the new one.
        stopPlayVoice();
        mPlayingVoicePath = voiceUrl;
        onCompletionListener = completionListener;
        tryToGetAudioFocus(KaishuApplication.getContext());

        AudioManager audioManager = (AudioManager) KaishuApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (mediaPlayer == null) {
            mediaPlayer = new AndroidMediaPlayer();
        }
        // Normal mode with the speakerphone on and the music stream sends the clip to the
        // loudspeaker.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setOnCompletionListener(mp -> {
                IMediaPlayer.OnCompletionListener pending = onCompletionListener;
                onCompletionListener = null;
                if (pending != null) {
                    pending.onCompletion(mp);
                }
                // The completion listener was cleared above, so stopPlayVoice does not call it a
                // second time.
                stopPlayVoice();
            });
            // The caller's prepared listener runs before start, and isPlaying turns true only
            // after start.
            mediaPlayer.setOnPreparedListener(mp -> {
                if (listener != null) {
                    listener.onPrepared(mp);
                }
                mp.start();
                isPlaying = true;
            });
            mediaPlayer.setDataSource(voiceUrl);
            // prepareAsync returns at once; playback begins only in the prepared callback above.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // On a setup failure the listener is cleared and told here, so stopPlayVoice does not
            // tell it again.
            IMediaPlayer.OnCompletionListener pending = onCompletionListener;
            onCompletionListener = null;
            if (pending != null) {
                pending.onCompletion(null);
            }
            stopPlayVoice();
        }
    }

    public static void playVoice(String voiceUrl, IMediaPlayer.OnCompletionListener completionListener) {
        playVoice(voiceUrl, null, completionListener);
    }

    /**
     * This overload does not store completionListener in the static field, so only its own
     * completion and failure paths below call it; stopPlayVoice and focus loss do not.
     */
    public static void playVoice(AssetFileDescriptor afd, IMediaPlayer.OnCompletionListener completionListener) {
        stopPlayVoice();
        tryToGetAudioFocus(KaishuApplication.getContext());
        AudioManager audioManager = (AudioManager) KaishuApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (mediaPlayer == null) {
            mediaPlayer = new AndroidMediaPlayer();
            mediaPlayer.setLogEnabled(false);
        }

        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setOnPreparedListener(mp -> {
                isPlaying = true;
                mediaPlayer.start();
            });

            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(mp -> {// 播放结束回调
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
                stopPlayVoice();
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
     * Requests lasting focus on the music stream; if the request is denied the state stays
     * unfocused, but playback still goes ahead.
     */
    private static void tryToGetAudioFocus(Context context) {
        LogUtil.e("tryToGetAudioFocus");
        if (mAudioFocus != AUDIO_FOCUSED) {
            AudioManager am = (AudioManager) KaishuApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioFocusChangeListener == null)
                audioFocusChangeListener = new AudioFocusChangeListenerImpl(KaishuApplication.getContext());
            int result = am.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = AUDIO_FOCUSED;
            }
        }
    }

    /**
     * Only a granted abandon resets the state and drops the listener, so the next request builds a
     * fresh listener.
     */
    private static void giveUpAudioFocus(Context context) {
        LogUtil.e("giveUpAudioFocus");
        if (mAudioFocus == AUDIO_FOCUSED) {
            AudioManager am = (AudioManager) KaishuApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (am.abandonAudioFocus(audioFocusChangeListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
                audioFocusChangeListener.context = null;
                audioFocusChangeListener = null;
            }
        }
    }


    private static class AudioFocusChangeListenerImpl implements AudioManager.OnAudioFocusChangeListener {
        Context context;

        AudioFocusChangeListenerImpl(Context context) {
            this.context = context;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Gain events are ignored. Every kind of loss, even a transient or duckable one, ends
            // playback, and the pending listener is given the player before stopPlayVoice releases
            // it.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS:
                    // 任何焦点丢失都停止播放
                    IMediaPlayer.OnCompletionListener pending = onCompletionListener;
                    onCompletionListener = null;
                    if (pending != null) {
                        pending.onCompletion(mediaPlayer);
                    }
                    stopPlayVoice();
                    LogUtil.e("###############################停止播放评论录音");
                    break;
            }
        }
    }
}
