/*
 * Keeps one process-wide camera object that ties a preview controller to an encoder made by
 * VideoEncoderFactory, and passes recording, camera switching, flash and activity lifecycle calls
 * on to them. The encoder is attached to the preview controller once, at construction, and both
 * stay fixed for the life of the instance. Callers set the activity and the target folder before
 * recording. Elapsed seconds and the recording flag are read from the encoder's own state. Pausing
 * the activity stops any recording before the encoder itself is paused.
 */
package com.calvetix.app.libmedia.manager.impl;

import android.app.Activity;
import android.os.CountDownTimer;

import com.calvetix.app.libmedia.encoder.SurfaceViewController;
import com.calvetix.app.libmedia.encoder.VideoEncoder;
import com.calvetix.app.libmedia.encoder.VideoEncoderFactory;
import com.calvetix.app.libmedia.inter.IActivityLifeControll;

import java.io.File;

/**
 * One camera for the app: a preview (SurfaceViewController) and a MediaRecorder encoder; a
 * CountDown tells a RecordListener the recorded seconds and when the longest time is up.
 */
public class CameraManager implements IActivityLifeControll {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile CameraManager sInstance;

    private final SurfaceViewController mSurfaceViewController;
    private final VideoEncoder mVideoEncoder;
    private RecordListener mRecordListener;
    /**
     * Absolute path built by setTargetDir; getTargetFile falls back to it when the encoder reports
     * no file.
     */
    private String mTargetFilePath;

    public interface RecordListener {
        void onTick(Long time);

        void onFinish(File file);
    }

    /** counts the recorded seconds up to the given length and tells the listener */
    public static class CountDown extends CountDownTimer {
        private final long mTotal;
        private final RecordListener mListener;
        private final File mTargetFile;
        private int mRecordTime;

        public CountDown(long millisInFuture, long countDownInterval, File targetFile, RecordListener listener) {
            super(millisInFuture, countDownInterval);
            mTotal = millisInFuture;
            mTargetFile = targetFile;
            mListener = listener;
        }

        public void startCount() {
            mRecordTime = 0;
            start();
        }

        /** recorded seconds so far */
        public int getRecordTime() {
            return mRecordTime;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed seconds come from the time left, truncated toward zero: with mTotal 15000
            // and 9400 ms left, (15000 - 9400) / 1000 gives 5.
            mRecordTime = (int) ((mTotal - millisUntilFinished) / 1000);
            if (mListener != null) {
                mListener.onTick((long) mRecordTime);
            }
        }

        @Override
        public void onFinish() {
            // Sets the full length in whole seconds, because the last tick can arrive before the
            // timer reaches zero; 15000 ms gives 15.
            mRecordTime = (int) (mTotal / 1000);
            if (mListener != null) {
                mListener.onFinish(mTargetFile);
            }
        }
    }

    private CameraManager() {
        mSurfaceViewController = new SurfaceViewController();
        // The encoder is attached to this controller right after it is made, so every instance
        // pairs exactly one controller with one encoder.
        mVideoEncoder = VideoEncoderFactory.createMediaRecoder();
        mVideoEncoder.attachSurfaceController(mSurfaceViewController);
    }

    public static CameraManager getInstance() {
        // The unlocked read skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (CameraManager.class) {
                if (sInstance == null) {
                    sInstance = new CameraManager();
                }
            }
        }
        return sInstance;
    }

    public void setTargetDir(File targetDir, String targetName, int videoFrameWidth, int videoFrameHeight) {
        // A missing folder and its parents are created first; the result of mkdirs is not checked
        // here.
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        mTargetFilePath = new File(targetDir, targetName).getAbsolutePath();
        mVideoEncoder.setEncoderParams(targetDir, targetName, videoFrameWidth, videoFrameHeight);
    }

    public void setActivity(Activity activity) {
        mVideoEncoder.setActivity(activity);
    }

    public void setOnRecordListener(RecordListener listener) {
        mRecordListener = listener;
    }

    public void stopRecord() {
        // The timer is cancelled before the encoder stops, so the listener gets no further ticks
        // or onFinish after a stop.
        if (mVideoEncoder.mCountDownTimer != null) {
            mVideoEncoder.mCountDownTimer.cancel();
        }
        mVideoEncoder.stopRecoderEncoder();
    }

    /** whether a recording was made since the last start */
    public boolean getRecordingRecord() {
        return mVideoEncoder.hasRecording;
    }

    public int getRecordTime() {
        // Returns 0 while the encoder holds no timer.
        return mVideoEncoder.mCountDownTimer != null ? mVideoEncoder.mCountDownTimer.getRecordTime() : 0;
    }

    public File getTargetFile() {
        File file = mVideoEncoder.getTargetFile();
        // String.valueOf turns a null path into the text "null", so this does not throw when
        // setTargetDir was never called; the File then names a relative file called "null".
        return file != null ? file : new File(String.valueOf(mTargetFilePath));
    }

    public String getTargetFilePath() {
        return getTargetFile().getAbsolutePath();
    }

    public void switchCamera() {
        mVideoEncoder.switchCamera();
    }

    public int getCameraPosition() {
        return mVideoEncoder.getCameraPosition();
    }

    public void changeCameraFlash(boolean open) {
        mSurfaceViewController.setFlash(open);
    }

    @Override
    public void onActivityCreate() {
        mVideoEncoder.onActivityCreate();
    }

    @Override
    public void onActivityResume() {
        mVideoEncoder.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        // Recording is stopped first, then the encoder is paused.
        stopRecord();
        mVideoEncoder.onActivityPause();
    }

    @Override
    public void onActivityStop() {
        mVideoEncoder.onActivityStop();
    }

    @Override
    public void onActivityDestroy() {
        mVideoEncoder.onActivityDestroy();
    }
}
