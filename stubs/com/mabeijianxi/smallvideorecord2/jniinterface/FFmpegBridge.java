// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2): not served by Maven Central (JCenter only).
// Its encoder is FFmpeg in a native library, which is not here: the FFmpeg calls encode nothing.
package com.mabeijianxi.smallvideorecord2.jniinterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls into the native FFmpeg encoder. Without it, nothing is encoded: the calls answer -1,
 * getEncoderIsAccH264 answers "no" (1) so callers take their MediaCodec way, and recordEnd()
 * tells the listeners at once that recording has ended.
 */
public class FFmpegBridge {
    private static final List<FFmpegStateListener> listeners = new ArrayList<>();

    public interface FFmpegStateListener {
        void allRecordEnd();
    }

    public static synchronized void registFFmpegStateListener(FFmpegStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unRegistFFmpegStateListener(FFmpegStateListener listener) {
        listeners.remove(listener);
    }

    public static int prepareJXFFmpegEncoder(String mediaBasePath, String mediaName, int filter, int inWidth, int inHeight,
                                             int outWidth, int outHeight, int frameRate, long bitRate) {
        return -1;
    }

    public static int encodeFrame2H264(byte[] data) {
        return -1;
    }

    public static int encodeFrame2AAC(byte[] data) {
        return -1;
    }

    /** 0 when FFmpeg can encode this file's H.264 in hardware; here always 1. */
    public static int getEncoderIsAccH264(String path) {
        return 1;
    }

    public static int recordEnd() {
        List<FFmpegStateListener> copy;
        synchronized (FFmpegBridge.class) {
            copy = new ArrayList<>(listeners);
        }
        for (FFmpegStateListener listener : copy) {
            listener.allRecordEnd();
        }
        return 0;
    }
}
