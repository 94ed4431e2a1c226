/*
 * Adapts the VideoEncoder contract to an FFmepgRecordNative controller, forwarding recording,
 * camera switching, camera access and activity lifecycle calls to it. attachSurfaceController must
 * run first, because only the lifecycle methods check the controller for null and the others
 * dereference it directly. isRecording reads the controller's mRecording flag. The countdown timer
 * is kept here so that releaseMediaEncoder can cancel it.
 */
package com.calvetix.app.libmedia.encoder;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.calvetix.app.libmedia.inter.ICameraAndSurfaceControll;
import com.calvetix.app.libmedia.manager.impl.CameraManager;

import java.io.File;

public class FFmpegH264AACEncoder extends VideoEncoder {
    private FFmepgRecordNative fFmepgRecordNative;

    public void setFFmpegEncoderListener(SurfaceViewWithFFmpegController.OnEncodeListener listener) {

    }

    @Override
    public void onActivityCreate() {
        if (fFmepgRecordNative != null) {
            fFmepgRecordNative.onActivityCreate();
        }
    }

    @Override
    public void onActivityDestroy() {
        if (fFmepgRecordNative != null) {
            fFmepgRecordNative.onActivityDestroy();
        }
    }

    @Override
    public void onActivityStop() {
        if (fFmepgRecordNative != null) {
            fFmepgRecordNative.onActivityStop();
        }
    }

    @Override
    public void onActivityResume() {
        if (fFmepgRecordNative != null) {
            fFmepgRecordNative.onActivityResume();
        }
    }

    @Override
    public void onActivityPause() {
        if (fFmepgRecordNative != null) {
            fFmepgRecordNative.onActivityPause();
        }
    }

    @Override
    public void setEncoderParams(File mTargetDir, String mTargetName, int mVideoFrameWidth, int mVideoFrameHeight) {
        this.mTargetDir = mTargetDir;
        this.mTargetName = mTargetName;
        this.mVideoFrameWidth = mVideoFrameWidth;
        this.mVideoFrameHeight = mVideoFrameHeight;
        // These target fields are stored for the VideoEncoder base; the recording output itself is
        // chosen by FFmepgRecordNative.startRecord from the upload save path.
        this.mTargetFile = new File(mTargetDir, mTargetName);
    }

    @Override
    public void setCameraPosition(int position) {
        this.mCameraPosition = position;
    }

    @Override
    public boolean releaseMediaEncoder() {
        fFmepgRecordNative.release();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        return false;
    }

    @Override
    public boolean releaseCamera(Camera mCamera) {
        if (mCamera != null) {
            mCamera.release();
            // Clearing the parameter affects only the local copy, so the result is true in every
            // case because the reference is null either way.
            mCamera = null;
        }
        return mCamera == null;
    }

    @Override
    public boolean startCapture(CameraManager.CountDown mCountDownTimer) { //FFmpeg
        // The countdown starts only when startRecord actually set mRecording; the method returns
        // false whether or not recording began.
        fFmepgRecordNative.startRecord();
        this.mCountDownTimer = mCountDownTimer;
        if (fFmepgRecordNative.mRecording) {
            mCountDownTimer.startCount();
        }
        return false;
    }

    @Override
    public boolean stopRecoderEncoder() {
        fFmepgRecordNative.stopRecord();
        return false;
    }

    @Override
    public boolean isRecording() {
        return fFmepgRecordNative.mRecording;
    }

    @Override
    public void switchCamera() {
        fFmepgRecordNative.switchCamera();
    }

    @Override
    public void attachSurfaceController(ICameraAndSurfaceControll controller) {
        // The cast throws ClassCastException if the controller is not an FFmepgRecordNative.
        fFmepgRecordNative = (FFmepgRecordNative) controller;
    }

    @Override
    public void setActivity(Activity mActivity) {
        // startRecord needs this activity to resolve its save path.
        this.fFmepgRecordNative.setActivity(mActivity);
    }

    @Override
    public void setSurfaceView(SurfaceView mSurfaceView) {
        this.fFmepgRecordNative.setSurfaceView(mSurfaceView);
    }

    @Override
    public Camera getCamera() {
        return fFmepgRecordNative.getCamera();
    }

    @Override
    public int getCameraPosition() {
        return fFmepgRecordNative.getCameraPosition();
    }

}
