/*
 * Records video with the platform MediaRecorder, writing an MPEG-4 file with H.264 video and AAC
 * audio to the target file built by setEncoderParams. Camera access, the profile frame size and
 * activity lifecycle calls are delegated to a SurfaceViewController, which attachSurfaceController
 * must set before startCapture. Without it, the other delegating calls do nothing or return null
 * or 0. startCapture prepares the recorder with the controller's camera and profile size, then
 * starts a countdown and the recording. stopRecoderEncoder stops and releases the recorder. The
 * isRecording and hasRecording flags and the countdown field are kept in the superclass.
 */
package com.calvetix.app.libmedia.encoder;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceView;

import com.calvetix.app.libmedia.inter.ICameraAndSurfaceControll;
import com.calvetix.app.libmedia.manager.impl.CameraManager;

import java.io.File;

/**
 * ************************** for MediaRecorder ******************************
 */

public class MediaRecordEncoder extends VideoEncoder {
    private MediaRecorder mMediaRecorder;  //MediaRecorder编码器

    private SurfaceViewController mSurfaceViewController;

    public MediaRecordEncoder() {
        super();
    }

    /**
     * The target file is resolved once here, so a new directory or name needs another call before
     * startCapture. startCapture records at the controller profile's size, not at the frame size
     * stored here.
     */
    public void setEncoderParams(File mTargetDir, String mTargetName, int mVideoFrameWidth, int mVideoFrameHeight) {
        this.mTargetDir = mTargetDir;
        this.mTargetName = mTargetName;
        this.mVideoFrameWidth = mVideoFrameWidth;
        this.mVideoFrameHeight = mVideoFrameHeight;
        this.mTargetFile = new File(mTargetDir, mTargetName);
    }

    public void setCameraPosition(int position) {
        this.mCameraPosition = position;
    }

    @Override
    public void attachSurfaceController(ICameraAndSurfaceControll controller) {
        // The cast needs a SurfaceViewController, and any other implementation throws
        // ClassCastException.
        mSurfaceViewController = (SurfaceViewController) controller;
    }

    @Override
    public void setActivity(Activity mActivity) {
        if (this.mSurfaceViewController != null) {
            this.mSurfaceViewController.setActivity(mActivity);
        }
    }

    @Override
    public void setSurfaceView(SurfaceView mSurfaceView) {
        if (this.mSurfaceViewController != null) {
            this.mSurfaceViewController.setSurfaceView(mSurfaceView);
        }
    }

    @Override
    public Camera getCamera() {

        return mSurfaceViewController != null ? mSurfaceViewController.getCamera() : null;
    }

    @Override
    public int getCameraPosition() {
        // With no controller attached, position 0 is reported.
        return mSurfaceViewController != null ? mSurfaceViewController.getCameraPosition() : 0;
    }

    /**
     * @A 基于MediaRecorder编码器的准备录制
     */
    private boolean prepareRecord(Camera mCamera, int mVideoFrameWidth, int mVideoFrameHeight, int mCameraPosition) {
        // 实例化MediaRecorder编码器
        try {
            // A new recorder is made for each recording, and releaseMediaEncoder drops it
            // afterwards.
            mMediaRecorder = new MediaRecorder();

            // Step 1: Unlock and set camera to MediaRecorder
            mCamera.lock();
            // The camera must be unlocked before MediaRecorder can take it over through setCamera.
            // startCapture locks it again after a stop.
            mCamera.unlock();

            mMediaRecorder.setCamera(mCamera);

            // Step 2: Set sources
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            // MediaRecorder needs the sources set before the output format, and the format before
            // the encoders and size. Calling them in another order throws IllegalStateException.
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);

            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // 设置录制的音频通道数
            mMediaRecorder.setAudioChannels(1);
            // The frame rate is fixed at 25. The bitrate set below is width times height, so 1280
            // by 720 gives 921600 bits per second.
            mMediaRecorder.setVideoFrameRate(25);

            //set video size
            mMediaRecorder.setVideoSize(mVideoFrameWidth, mVideoFrameHeight);
            //设置编码比特率
            mMediaRecorder.setVideoEncodingBitRate(mVideoFrameWidth * mVideoFrameHeight);

            // 视频输出方向
            if (mCameraPosition == 0) {
                // Position 0 gets an orientation hint of 270 degrees, and any other position gets
                // 90.
                mMediaRecorder.setOrientationHint(270);
            } else {
                mMediaRecorder.setOrientationHint(90);
            }

            //设置输出的文件路径
            mMediaRecorder.setOutputFile(mTargetFile.getPath());
        } catch (Exception e) {
            // Any setup failure releases the partial recorder and returns false, so
            // startRecordThread does not start.
            e.printStackTrace();
            releaseMediaEncoder();
            return false;
        }

        //准备
        try {
            // A failure in prepare gets the same cleanup and false result.
            mMediaRecorder.prepare();
        } catch (Exception e) {
            releaseMediaEncoder();
            return false;
        }
        return true;
    }

    @Override
    public boolean releaseMediaEncoder() {
        //实例mMediaRecorder设置为空
        if (mMediaRecorder != null) {
            // reset before release returns the recorder to idle, and clearing the field tells
            // later calls that no recorder exists. The countdown is cancelled as well, so a
            // released recording does not leave its timer running.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Returns true whenever the field ends up null, including when there was no recorder.
        return mMediaRecorder == null;
    }

    @Override
    public boolean releaseCamera(Camera mCamera) {
        if (mCamera != null) {
            // Releases whatever camera is passed in, and reports true in every case.
            mCamera.release();
        }
        return true;
    }

    /**
     * 正在录制时先结束当前录制再重新开始；返回是否中断了之前的录制
     */
    @Override
    public boolean startCapture(CameraManager.CountDown mCountDownTimer) {
        // To restart, the current recording is stopped and released and the camera locked back,
        // then a new recording starts into the same target file and true is returned.
        if (isRecording) {
            // stop recording and release camera
            try {
                // If stop throws because nothing valid was captured, the partial file is deleted
                // before the restart.
                mMediaRecorder.stop(); // stop the recording
            } catch (Exception e) {
                if (mTargetFile != null)
                    mTargetFile.delete();  // 清除录制结果
            }
            releaseMediaEncoder(); // release the MediaRecorder object
            // 结束录制
            mSurfaceViewController.getCamera().lock(); // take camera access back from MediaRecorder
            isRecording = false;

            startRecordThread(mSurfaceViewController.getCamera(), mCountDownTimer, mSurfaceViewController.getProfile().videoFrameWidth, mSurfaceViewController.getProfile().videoFrameHeight);
            return true;
        } else {
            startRecordThread(mSurfaceViewController.getCamera(), mCountDownTimer, mSurfaceViewController.getProfile().videoFrameWidth, mSurfaceViewController.getProfile().videoFrameHeight);
        }

        return false;
    }

    /**
     * When prepareRecord fails nothing starts, and the flags and countdown keep their previous
     * values.
     */
    private void startRecordThread(Camera mCamera, CameraManager.CountDown mCountDownTimer, final int mVideoFrameWidth, final int mVideoFrameHeight) {
        // initialize video camera
        if (prepareRecord(mCamera, mVideoFrameWidth, mVideoFrameHeight, mCameraPosition)) {
            // Camera is available and unlocked, MediaRecorder is prepared,
            // now you can start recording
            try {
                // The countdown starts before start(). It is stored first so that release can
                // cancel it if start throws.
                this.mCountDownTimer = mCountDownTimer;
                mCountDownTimer.startCount();
                mMediaRecorder.start();

                this.mCountDownTimer = mCountDownTimer;
                // hasRecording is not cleared anywhere in this class, so it keeps marking that a
                // recording once began.
                isRecording = true;
                hasRecording = true;
                Log.d("Recorder", "Start Record");
            } catch (RuntimeException ex) {
                // start didn't work, release the recorder
                releaseMediaEncoder();
            }
        }
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public void switchCamera() {
        if (mSurfaceViewController != null) {
            mSurfaceViewController.switchCamera();
        }
    }

    @Override
    public boolean stopRecoderEncoder() {
        // stop() may throw when no valid data was recorded. The recorder is released either way;
        // if stop fails the partial file is deleted and false is returned, otherwise the method
        // returns true once nothing is recording.
        if (isRecording) {
            // The flag is cleared before stop so that the encoder counts as not recording even if
            // stop throws.
            isRecording = false;
            //Stop mMediaRecorder
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException ex) {
                if (mTargetFile != null)
                    mTargetFile.delete();  // 清除录制结果
                return false;
            } finally {
                releaseMediaEncoder();
            }
        }
        // Also returns true when nothing was recording.
        return !isRecording;
    }

    @Override
    public void onActivityCreate() {
        // Lifecycle calls are forwarded unchanged to the controller when one is attached.
        if (mSurfaceViewController != null) {
            mSurfaceViewController.onActivityCreate();
        }
    }

    @Override
    public void onActivityDestroy() {
        if (mSurfaceViewController != null) {
            mSurfaceViewController.onActivityDestroy();
        }
    }

    @Override
    public void onActivityStop() {
        if (mSurfaceViewController != null) {
            mSurfaceViewController.onActivityStop();
        }
    }

    @Override
    public void onActivityResume() {
        if (mSurfaceViewController != null) {
            mSurfaceViewController.onActivityResume();
        }
    }

    @Override
    public void onActivityPause() {
        if (mSurfaceViewController != null) {
            mSurfaceViewController.onActivityPause();
        }
    }
}
