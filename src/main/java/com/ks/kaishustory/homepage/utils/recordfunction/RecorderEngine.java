/*
 * Captures microphone audio on a background thread and writes the raw samples to a file. Other
 * threads steer it only through volatile flags. startRecordVoice launches record, which reads
 * buffers until mRecording turns false and posts begin, progress and outcome callbacks to the main
 * looper. The stop and pause calls only flip flags that the loop checks between reads, and
 * mSaveOnStop, read after cleanup, decides between finishing and deleting the file.
 */
package com.ks.kaishustory.homepage.utils.recordfunction;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.ks.kaishustory.homepage.utils.recordfunction.Interface.VoiceRecorderOperateInterface;

import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * Records the microphone as 16 bit mono PCM (PcmConstant.RecordSampleRate) into a file, on its
 * own thread. While paused the microphone keeps running but nothing is written and the recorded
 * time stands still. The recorder's callbacks come on the main thread.
 */
public class RecorderEngine {

    private static final RecorderEngine INSTANCE = new RecorderEngine();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mRecording;
    private volatile boolean mPaused;
    private volatile int mVolume;
    private volatile boolean mSaveOnStop;
    private Thread mThread;

    private RecorderEngine() {
    }

    public static RecorderEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void startRecordVoice(final String pcmPath, final VoiceRecorderOperateInterface callback) {
        // Signals any earlier recording thread to end before the flags are reset for the new one;
        // that thread is not waited for.
        stopRecordVoice(false);
        mRecording = true;
        mPaused = false;
        mSaveOnStop = true;
        mThread = new Thread(() -> record(pcmPath, callback), "RecorderEngine");
        mThread.start();
    }

    /**
     * Ends the recording; with save false the recording is given up and its file deleted.
     */
    public synchronized void stopRecordVoice(boolean save) {
        if (mThread == null) {
            return;
        }
        // This only signals: the thread notices after its current read, then releases the recorder
        // and the file and reports.
        mSaveOnStop = save;
        mRecording = false;
        mThread = null;
    }

    public void pauseRecordVoice() {
        if (mRecording) {
            mPaused = true;
        }
    }

    public void restartRecordVoice() {
        mPaused = false;
    }

    public boolean isPausedRecordVoice() {
        return mRecording && mPaused;
    }

    public boolean IsRecording() {
        return mRecording && !mPaused;
    }

    /**
     * The volume rank of the last recorded buffer, 0 to PcmConstant.RecordVolumeMaxRank.
     */
    public int getVolume() {
        return mVolume;
    }

    private void record(String pcmPath, final VoiceRecorderOperateInterface callback) {
        // Math.max with 4096 keeps the size usable even when getMinBufferSize returns a negative
        // error code.
        int minSize = AudioRecord.getMinBufferSize(PcmConstant.RecordSampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        BufferedOutputStream out = null;
        boolean failed = false;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, PcmConstant.RecordSampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 4096));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialised");
            }
            out = RecordFileFunction.GetBufferedOutputStreamFromFile(pcmPath);
            if (out == null) {
                throw new IOException("cannot open " + pcmPath);
            }
            audioRecord.startRecording();
            mMainHandler.post(callback::recordVoiceBegin);
            byte[] buffer = new byte[Math.max(minSize, 4096)];
            long recordedBytes = 0;
            while (mRecording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // While paused, reads still drain the microphone but are dropped, so recordedBytes
                // and the reported time stand still.
                if (read <= 0 || mPaused) {
                    continue;
                }
                out.write(buffer, 0, read);
                recordedBytes += read;
                mVolume = volumeRank(buffer, read);
                final int volume = mVolume;
                // Each mono sample takes two bytes; for example, at 16000 Hz, 64000 bytes are
                // 32000 samples, which gives 2 * OneSecond.
                final long timeOffset = recordedBytes * PcmConstant.OneSecond / (PcmConstant.RecordSampleRate * 2L);
                mMainHandler.post(() -> callback.recordVoiceStateChanged(volume, timeOffset));
            }
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        } finally {
            // This runs on every exit, normal or failed, so afterwards both state queries read
            // false and getVolume returns 0.
            mRecording = false;
            mPaused = false;
            mVolume = 0;
            if (audioRecord != null) {
                try {
                    // stop throws if recording never started, for example when the file failed to
                    // open, and release must still run.
                    audioRecord.stop();
                } catch (IllegalStateException ignored) {
                }
                audioRecord.release();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // A failure outranks the save flag, and the file is already closed when the finish
        // callback is posted.
        if (failed) {
            mMainHandler.post(callback::recordVoiceFail);
        } else if (mSaveOnStop) {
            mMainHandler.post(callback::recordVoiceFinish);
        } else {
            RecordFileFunction.DeleteFile(pcmPath);
            mMainHandler.post(callback::giveUpRecordVoice);
        }
    }

    private static int volumeRank(byte[] buffer, int length) {
        long sum = 0;
        int samples = length / 2;
        for (int i = 0; i + 1 < length; i += 2) {
            // Samples are little-endian: the low byte is masked to unsigned, and the high byte
            // keeps its sign through the shift and the short cast.
            int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            sum += (long) sample * sample;
        }
        if (samples == 0) {
            return 0;
        }
        // This is the root mean square of the samples, scaled to ranks and amplified fourfold. For
        // example, an RMS of 4096 (an eighth of full scale) gives half of RecordVolumeMaxRank + 1,
        // and anything from a quarter of full scale up is clamped to the top rank.
        double amplitude = Math.sqrt(sum / (double) samples);
        int rank = (int) (amplitude * (PcmConstant.RecordVolumeMaxRank + 1) / 32768.0 * 4);
        return Math.min(rank, PcmConstant.RecordVolumeMaxRank);
    }
}
