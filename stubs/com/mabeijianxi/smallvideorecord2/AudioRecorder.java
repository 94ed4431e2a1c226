// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2): not served by Maven Central (JCenter only).
// Its encoder is FFmpeg in a native library, which is not here: the FFmpeg calls encode nothing.
package com.mabeijianxi.smallvideorecord2;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/** Reads the microphone (44.1 kHz, mono, 16 bit) on its own thread and hands the buffers on. */
public class AudioRecorder extends Thread {
    public static final int AUDIO_RECORD_ERROR_UNKNOWN = 0;
    public static final int AUDIO_RECORD_ERROR_SAMPLERATE_NOT_SUPPORT = 1;
    public static final int AUDIO_RECORD_ERROR_GET_MIN_BUFFER_SIZE_NOT_SUPPORT = 2;
    public static final int AUDIO_RECORD_ERROR_CREATE_FAILED = 3;

    private static final int SAMPLE_RATE = 44100;

    private final IMediaRecorder mMediaRecorder;

    public AudioRecorder(IMediaRecorder mediaRecorder) {
        this.mMediaRecorder = mediaRecorder;
    }

    @Override
    public void run() {
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize <= 0) {
            mMediaRecorder.onAudioError(AUDIO_RECORD_ERROR_GET_MIN_BUFFER_SIZE_NOT_SUPPORT, "min buffer size " + minBufferSize);
            return;
        }
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
        } catch (RuntimeException e) {
            mMediaRecorder.onAudioError(AUDIO_RECORD_ERROR_CREATE_FAILED, String.valueOf(e));
            return;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            mMediaRecorder.onAudioError(AUDIO_RECORD_ERROR_CREATE_FAILED, "audio record not initialized");
            return;
        }
        byte[] buffer = new byte[2048];
        try {
            audioRecord.startRecording();
            while (!isInterrupted()) {
                int len = audioRecord.read(buffer, 0, buffer.length);
                if (len < 0) {
                    mMediaRecorder.onAudioError(AUDIO_RECORD_ERROR_UNKNOWN, "read " + len);
                    break;
                }
                if (len > 0) {
                    mMediaRecorder.receiveAudioData(buffer, len);
                }
            }
        } catch (RuntimeException e) {
            mMediaRecorder.onAudioError(AUDIO_RECORD_ERROR_UNKNOWN, String.valueOf(e));
        } finally {
            try {
                audioRecord.stop();
            } catch (RuntimeException ignored) {
                // never started
            }
            audioRecord.release();
        }
    }
}
