// Stand-in for AndroidMP3Recorder (com.czt.mp3recorder): not served by Maven Central (JCenter only). The real one
// encodes the microphone's sound to MP3 with a native LAME library; this one records with the platform's
// MediaRecorder (AAC in an MPEG-4 container) into the same file.
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/** Records the microphone into a file from start() to stop(). */
public class MP3Recorder {
    private final File mRecordFile;
    private MediaRecorder mRecorder;
    private boolean mIsRecording;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        MediaRecorder recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(44100);
        recorder.setOutputFile(mRecordFile.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (RuntimeException e) {
            recorder.release();
            throw new IOException("cannot record to " + mRecordFile, e);
        }
        mRecorder = recorder;
        mIsRecording = true;
    }

    /** The loudness of the sound being recorded, about 0 to 3000. */
    public int getRealVolume() {
        if (mRecorder == null || !mIsRecording) {
            return 0;
        }
        try {
            return mRecorder.getMaxAmplitude() / 10;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public void stop() {
        if (mRecorder != null && mIsRecording) {
            mIsRecording = false;
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stopped before any sound was recorded: the file stays empty
            }
        }
    }

    public void release() {
        stop();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
