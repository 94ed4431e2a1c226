// Stand-in for iFlytek's native audio mixer (com.iflytek.audio), which no registry serves and whose native
// library the JVM host lacks. Mixing and denoising are not available: both answer a non-zero code (failure)
// and write no file.
package com.iflytek.audio;

public class AudioMixProcess {
    /** The result code for "not done": the native mixer is not available. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    public static int AudioMix(String backgroundPath, String voicePath, float voiceDelay, String outPath,
            int sampleRate, int channels, int bitsPerSample, int mode, float durationSeconds) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int VoiceDenoise(String inPath, String outPath, int sampleRate, int channels, int bitsPerSample,
            int mode, float durationSeconds) {
        return ERROR_NOT_AVAILABLE;
    }
}
