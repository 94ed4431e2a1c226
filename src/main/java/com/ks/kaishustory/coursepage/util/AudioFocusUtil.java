/*
 * Keeps a process-wide record of whether music-stream audio focus is held, and offers a microphone
 * probe. tryToGetAudioFocus and giveUpAudioFocus check the static mAudioFocus flag before calling
 * AudioManager, and they change it only on a granted result. The single listener also clears the
 * flag on a permanent loss, so the flag follows the system's view for all callers.
 * validateMicAvailability is separate: it opens a short-lived recorder to see whether recording
 * can start.
 */
package com.ks.kaishustory.coursepage.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ks.kaishustory.utils.LogUtil;

public class AudioFocusUtil {


    /**
     * 当前音频焦点状态
     */
    private static int mAudioFocus;
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private static final int AUDIO_FOCUSED = 2;
    private static final String TAG = "AudioFocusUtil";
    // 请求与放弃焦点须使用同一个监听器实例
    private static final MyOnAudioFocusChange sFocusChangeListener = new MyOnAudioFocusChange();


    /**
     * 获取音频焦点
     */
    public static void tryToGetAudioFocus(Context mContext) {
        LogUtil.e("tryToGetAudioFocus");
        // Once the flag says focused, further calls do nothing. Any result other than granted
        // leaves the flag unchanged, so the next call asks again.
        if (mAudioFocus != AUDIO_FOCUSED && mContext != null) {
            AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            int result = mAudioManager.requestAudioFocus(sFocusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = AUDIO_FOCUSED;
            }
        }
    }
    /**
     * 放弃焦点
     */
    public static void giveUpAudioFocus(Context mContext) {
        LogUtil.e("giveUpAudioFocus");
        if (mAudioFocus == AUDIO_FOCUSED && mContext != null) {
            //放弃音频焦点需传入请求时的监听器
            AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            int result = mAudioManager.abandonAudioFocus(sFocusChangeListener);
            // Only a granted abandon clears the flag; otherwise it stays focused and the next call
            // tries again.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
            }
        }
    }


    /**
     * 监听全局音频焦点变化
     */
    private static class MyOnAudioFocusChange implements AudioManager.OnAudioFocusChangeListener {

        /**
         * Focus changes are logged; a permanent loss of focus to another app resets the stored
         * state.
         */
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtil.e(TAG, "onAudioFocusChange: " + focusChange);
            // Transient losses leave the flag at focused, so after one of them a later
            // tryToGetAudioFocus will not request focus again.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
            }
        }
    }


    /**
     * 测试麦克风是否可用
     *
     * @return true－可用  false－不可用
     */
    public static boolean validateMicAvailability() {
        // A recorder stuck outside the stopped state or unable to enter recording marks the mic
        // unavailable. An exception is printed and also marks the mic unavailable.
        Boolean available = true;
        // Mono capture at 44100 Hz with a 44100-byte buffer. The recorder is built outside the try
        // block, so the catch below does not cover the constructor.
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;

            }
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
                available = false;

            }
            recorder.stop();
        } catch (Exception exception) {
            exception.printStackTrace();
            available = false;
        } finally {
            // Runs on every path, so the native recorder is freed even after an exception.
            recorder.release();

        }
        return available;
    }

}
