/*
 * Abstract base for video encoders that adds camera, preview surface and recording operations to
 * the activity lifecycle hooks of IActivityLifeControll. It holds protected state for subclasses:
 * the recording flag, the current camera position, the target directory, name and file, and the
 * frame width and height. The only concrete method, getTargetFile, returns mTargetFile, and
 * nothing in this class assigns it, so it stays null until a subclass does.
 */
package com.calvetix.app.libmedia.encoder;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.calvetix.app.libmedia.inter.IActivityLifeControll;
import com.calvetix.app.libmedia.inter.ICameraAndSurfaceControll;
import com.calvetix.app.libmedia.manager.impl.CameraManager;

import java.io.File;

public abstract class VideoEncoder implements IActivityLifeControll{

    public abstract void attachSurfaceController(ICameraAndSurfaceControll controller);

    /** 是否正在录像 */
    protected boolean isRecording;

    public abstract boolean isRecording();

    /** 当前摄像头 */
    protected int mCameraPosition;

    public abstract int getCameraPosition();

    public abstract void setCameraPosition(int position);

    public abstract void setActivity(Activity activity);

    public abstract void setEncoderParams(File targetDir, String targetName, int videoFrameWidth, int videoFrameHeight);

    protected File mTargetFile;

    public abstract void setSurfaceView(SurfaceView surfaceView);

    public abstract boolean startCapture(CameraManager.CountDown cameraCountDown);

    public abstract void switchCamera();

    public abstract Camera getCamera();

    public abstract boolean stopRecoderEncoder();

    public abstract boolean releaseCamera(Camera camera);

    protected int mVideoFrameWidth;

    protected int mVideoFrameHeight;

    public abstract boolean releaseMediaEncoder();

    public File getTargetFile(){ return mTargetFile; }

    private Activity activity;

    protected File mTargetDir;

    private File targetFile;

    protected String mTargetName;

    public CameraManager.CountDown mCountDownTimer;

    /**
     * A public flag kept apart from the protected isRecording field; neither is written anywhere
     * in this class.
     */
    public boolean hasRecording;
}
