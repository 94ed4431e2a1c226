/*
 * Ties one android.hardware.Camera to a SurfaceView. setSurfaceView registers this object as the
 * holder's callback, and the surface callbacks and activity lifecycle calls start the preview once
 * a valid surface exists and release the camera on pause, surface loss or destroy. mCamera,
 * mPreviewing and mCameraId are the shared state: startPreview opens the camera lazily, and
 * switchCamera flips the facing, drops the cached CamcorderProfile, then releases and restarts.
 * Subclasses hook in through onCameraOpened, called before the preview display is attached, and
 * onStartPreviewSuccess.
 */
package com.calvetix.app.libmedia.encoder;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calvetix.app.libmedia.inter.IActivityLifeControll;
import com.calvetix.app.libmedia.inter.ICameraAndSurfaceControll;
import com.calvetix.app.libmedia.utils.LogUtils;

import java.util.List;

/**
 * Opens a camera (android.hardware.Camera) and shows its preview in a SurfaceView.
 */
public class SurfaceViewController implements ICameraAndSurfaceControll<SurfaceView>, IActivityLifeControll, SurfaceHolder.Callback {
    private static final String TAG = "SurfaceViewController";

    protected Activity mActivity;
    protected SurfaceView mSurfaceView;
    protected SurfaceHolder mSurfaceHolder;
    protected Camera mCamera;
    /** Camera.CameraInfo.CAMERA_FACING_BACK or CAMERA_FACING_FRONT */
    protected int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    protected CamcorderProfile mProfile;
    /**
     * True only between a successful startPreview and the next releaseCamera; resume and
     * surfaceChanged check it so they do not start a second preview.
     */
    protected boolean mPreviewing;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Must be called before the surface is created, or surfaceCreated never reaches this object;
     * passing null keeps the old holder.
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        if (surfaceView != null) {
            mSurfaceHolder = surfaceView.getHolder();
            mSurfaceHolder.addCallback(this);
        }
    }

    @Override
    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public int getCameraPosition() {
        return mCameraId;
    }

    public CamcorderProfile getProfile() {
        // Cached per camera id: the 480p profile when the current camera has one, else the lowest;
        // switchCamera clears the cache so the next call looks up the new camera.
        if (mProfile == null) {
            mProfile = CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_480P)
                    : CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_LOW);
        }
        return mProfile;
    }

    public void switchCamera() {
        // With fewer than two cameras the facing stays as it is.
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // The cached profile belongs to the old camera id, so it is dropped before the restart.
        mProfile = null;
        // Release comes first because openCamera returns early while mCamera is still set; the
        // restart does nothing if no valid surface exists yet.
        releaseCamera();
        startPreview();
    }

    /** turns the torch of the current camera on or off */
    public void setFlash(boolean on) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // getSupportedFlashModes can return null on a camera without flash; the mode is set
            // only when the camera lists it.
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "setFlash: " + e.getMessage());
        }
    }

    /** focuses on the area around a point of the preview */
    public void focus() {
        // Autofocus runs only while a preview is running.
        if (mCamera == null || !mPreviewing) {
            return;
        }
        try {
            // Passing null as the callback means the focus result is not reported.
            mCamera.autoFocus(null);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "focus: " + e.getMessage());
        }
    }

    protected void openCamera() {
        // An open camera is kept as it is; if opening fails, mCamera stays null and startPreview
        // stops there.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "open camera failed: " + e.getMessage());
            mCamera = null;
        }
    }

    protected void startPreview() {
        // Without a valid surface nothing happens yet; surfaceCreated or onActivityResume calls
        // again later.
        if (mSurfaceHolder == null || mSurfaceHolder.getSurface() == null || !mSurfaceHolder.getSurface().isValid()) {
            return;
        }
        openCamera();
        if (mCamera == null) {
            return;
        }
        try {
            // Orientation and the subclass hook come before the display is attached and the
            // preview started, so settings such as the preview size are in place before
            // startPreview.
            mCamera.setDisplayOrientation(getDisplayOrientation());
            onCameraOpened(mCamera);
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
            mPreviewing = true;
            onStartPreviewSuccess();
        } catch (Exception e) {
            // The camera stays open and mPreviewing stays false, so a later resume or surface
            // change tries again with the same camera.
            LogUtils.e(TAG, "start preview failed: " + e.getMessage());
        }
    }

    /** lets a subclass set the camera up before the preview starts */
    protected void onCameraOpened(Camera camera) {
    }

    protected void onStartPreviewSuccess() {
    }

    /**
     * Finds the rotation that shows the preview upright for the camera's mounting angle and the
     * current screen rotation; with no activity the screen rotation counts as 0.
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int degrees = 0;
        if (mActivity != null) {
            switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        // Front camera, whose preview is mirrored, so the sum is inverted: mounting 270 with
        // screen 90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: mounting 90 gives 90 at screen rotation 0 and (90 - 90 + 360) % 360 = 0 at
        // rotation 90; adding 360 keeps the value positive before the modulo.
        return (info.orientation - degrees + 360) % 360;
    }

    public void releaseCamera() {
        if (mCamera != null) {
            try {
                // The frame callback is removed before stopping, so frames stop reaching this
                // object.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (RuntimeException e) {
                LogUtils.e(TAG, "release camera: " + e.getMessage());
            }
            // Cleared even when release threw, so the next openCamera opens the camera again.
            mCamera = null;
        }
        mPreviewing = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the holder the system passes in, then starts the preview now that the surface
        // exists.
        mSurfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
        if (!mPreviewing) {
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityResume() {
        if (!mPreviewing) {
            startPreview();
        }
    }

    @Override
    public void onActivityPause() {
        // The camera is freed on pause so other apps can open it; onActivityResume reopens it.
        releaseCamera();
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
        // After this, getDisplayOrientation treats the screen rotation as 0 until setActivity is
        // called again.
        releaseCamera();
        mActivity = null;
    }
}
