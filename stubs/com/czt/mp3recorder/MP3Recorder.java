// Stand-in for AndroidMP3Recorder (com.czt.mp3recorder): not served by Maven Central (JCenter only). The real one
// reads the microphone with AudioRecord and encodes the sound to MP3 with a native LAME library, which can't be
// had: this one reads the microphone the same way and writes what it reads unencoded (16-bit PCM, 44.1 kHz, mono)
// into the same file.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Records the microphone into a file from start() to stop(). */
public class MP3Recorder {
    private static final int SAMPLE_RATE = 44100;

    private final File mRecordFile;
    private AudioRecord mAudioRecord;
    private Thread mThread;
    private volatile boolean mIsRecording;
    private volatile int mVolume;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IOException("cannot read the microphone");
        }
        FileOutputStream out = new FileOutputStream(mRecordFile);
        record.startRecording();
        mAudioRecord = record;
        mIsRecording = true;
        mThread = new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            try {
                while (mIsRecording) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                        calculateRealVolume(buffer, read);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "MP3Recorder");
        mThread.start();
    }

    /** The root mean square of the 16-bit samples read. */
    private void calculateRealVolume(byte[] buffer, int length) {
        double sum = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            sum += sample * sample;
        }
        mVolume = (int) Math.sqrt(sum / Math.max(1, length / 2));
    }

    /** The loudness of the sound being recorded, about 0 to 3000. */
    public int getRealVolume() {
        return mIsRecording ? mVolume : 0;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /** Stops reading; the file holds all that was read when it returns. */
    public void stop() {
        if (!mIsRecording) {
            return;
        }
        mIsRecording = false;
        try {
            mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mAudioRecord.stop();
    }

    public void release() {
        stop();
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }
}
