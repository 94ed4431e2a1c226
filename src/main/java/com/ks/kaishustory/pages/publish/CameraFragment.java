/*
 * Hosts a SurfaceView camera preview and records MP4 video through a VideoEncoder, reporting state
 * to the listeners that the host sets. The configuration arrives in the fragment arguments and is
 * read in onCreate, where the encoder is also tied to the surface controller and the activity.
 * onCreateView then hands the encoder its surface, and onResume, onPause and onDestroy pass the
 * lifecycle on. startRecordingVideo and stopRecordingVideo bracket a capture. Meanwhile the
 * encoder's count down calls back onTick and onFinish, which update the shown duration and signal
 * the time limit.
 */
package com.ks.kaishustory.pages.publish;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.calvetix.app.libmedia.CameraConfig;
import com.calvetix.app.libmedia.encoder.SurfaceViewController;
import com.calvetix.app.libmedia.encoder.VideoEncoder;
import com.calvetix.app.libmedia.encoder.VideoEncoderFactory;
import com.calvetix.app.libmedia.inter.CameraConfigProviderImpl;
import com.calvetix.app.libmedia.inter.CameraControlListener;
import com.calvetix.app.libmedia.inter.CameraStateListener;
import com.calvetix.app.libmedia.inter.CameraVideoRecordTextListener;
import com.calvetix.app.libmedia.inter.ICameraFragment;
import com.calvetix.app.libmedia.inter.OnCameraResultListener;
import com.calvetix.app.libmedia.manager.impl.CameraManager;

import java.io.File;
import java.util.Locale;

/**
 * Camera preview with video recording for AdvancedCameraCaptureActivity: the settings come from a
 * CameraConfig (durations in milliseconds; flash mode 1 on, 2 off, 3 auto; camera 7 back).
 */
public class CameraFragment extends Fragment implements ICameraFragment, CameraManager.RecordListener {
    private static final String ARG_CONFIGURATION = "camera_configuration";
    private static final int FLASH_MODE_ON = 1;
    private static final int FLASH_MODE_OFF = 2;
    private static final int FLASH_MODE_AUTO = 3;

    private final CameraConfigProviderImpl mConfigProvider = new CameraConfigProviderImpl();
    private final SurfaceViewController mSurfaceViewController = new SurfaceViewController();
    private final VideoEncoder mVideoEncoder = VideoEncoderFactory.createMediaRecoder();
    private CameraStateListener mStateListener;
    private OnCameraResultListener mResultListener;
    private CameraVideoRecordTextListener mTextListener;
    private CameraControlListener mControlsListener;
    private File mVideoFile;
    private int mRecordDuration;

    /**
     * The config goes into the arguments, which Android keeps when it recreates the fragment, so
     * onCreate can read it again.
     */
    public static CameraFragment newInstance(CameraConfig cameraConfig) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONFIGURATION, cameraConfig);
        fragment.setArguments(args);
        return fragment;
    }

    public void setStateListener(CameraStateListener stateListener) {
        mStateListener = stateListener;
    }

    public void setResultListener(OnCameraResultListener resultListener) {
        mResultListener = resultListener;
    }

    public void setTextListener(CameraVideoRecordTextListener textListener) {
        mTextListener = textListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mConfigProvider.setCameraConfig((CameraConfig) getArguments().getSerializable(ARG_CONFIGURATION));
        }
        mConfigProvider.setActivity(getActivity());
        // The encoder gets its surface controller and activity here, before onCreateView hands it
        // the SurfaceView.
        mVideoEncoder.attachSurfaceController(mSurfaceViewController);
        mVideoEncoder.setActivity(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SurfaceView surfaceView = new SurfaceView(inflater.getContext());
        mVideoEncoder.setSurfaceView(surfaceView);
        return surfaceView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These first reports of flash mode and readiness reach only a listener set before the
        // view exists. Each call is skipped while mStateListener is null.
        notifyFlashMode();
        if (mStateListener != null) {
            mStateListener.onCameraSetupForVideo();
            mStateListener.onRecordStateVideoReadyForRecord();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoEncoder.onActivityResume();
    }

    @Override
    public void onPause() {
        mVideoEncoder.onActivityPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The encoder is released before it is told the activity is going away.
        mVideoEncoder.releaseMediaEncoder();
        mVideoEncoder.onActivityDestroy();
        super.onDestroy();
    }

    @Override
    public void toggleFlashMode() {
        int next;
        // Toggling only alternates between on and off; auto, or any unknown value, goes to off.
        // For example, starting from 3 (auto) the cycle is 2, then 1, then 2, and it never returns
        // to 3.
        switch (mConfigProvider.getFlashMode()) {
            case FLASH_MODE_OFF:
                next = FLASH_MODE_ON;
                break;
            case FLASH_MODE_ON:
            default:
                next = FLASH_MODE_OFF;
                break;
        }
        mConfigProvider.setFlashMode(next);
        // The surface controller receives only a boolean, so the flash is lit only in the on
        // state.
        mSurfaceViewController.setFlash(next == FLASH_MODE_ON);
        notifyFlashMode();
    }

    private void notifyFlashMode() {
        if (mStateListener == null) {
            return;
        }
        // Any value other than on or auto is reported as off.
        switch (mConfigProvider.getFlashMode()) {
            case FLASH_MODE_ON:
                mStateListener.onFlashOn();
                break;
            case FLASH_MODE_AUTO:
                mStateListener.onFlashAuto();
                break;
            default:
                mStateListener.onFlashOff();
                break;
        }
    }

    @Override
    public void setControlsListener(CameraControlListener cameraControlListener) {
        mControlsListener = cameraControlListener;
    }

    @Override
    public void switchCameraTypeFrontBack() {
        // Controls stay locked while the camera switches. The facing is read from the encoder
        // after the switch, so the listener learns which camera is now active.
        if (mControlsListener != null) {
            mControlsListener.lockControls();
        }
        mVideoEncoder.switchCamera();
        if (mStateListener != null) {
            if (mVideoEncoder.getCameraPosition() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mStateListener.onCurrentCameraFront();
            } else {
                mStateListener.onCurrentCameraBack();
            }
        }
        if (mControlsListener != null) {
            mControlsListener.unLockControls();
        }
    }

    @Override
    public boolean isRecording() {
        return mVideoEncoder.isRecording();
    }

    @Override
    public void startRecordingVideo(String directoryPath, String fileName) {
        // A missing folder is created first. The ".mp4" extension is added below, so fileName is
        // expected without one.
        File dir = new File(directoryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mVideoFile = new File(dir, fileName + ".mp4");
        mVideoEncoder.setEncoderParams(dir, mVideoFile.getName(), 640, 480);
        // The duration restarts at zero so that a previous recording's value is not reported.
        mRecordDuration = 0;
        // A configured duration of zero or less means no limit and is passed as Long.MAX_VALUE.
        // For example, a config of 15000 gives a 15000 count down ticking every 1000, which calls
        // onTick and, at the end, onFinish on this fragment.
        long maxDuration = mConfigProvider.getVideoDuration() > 0 ? mConfigProvider.getVideoDuration() : Long.MAX_VALUE;
        mVideoEncoder.startCapture(new CameraManager.CountDown(maxDuration, 1000, mVideoFile, this));
        // The start is reported only if the encoder says it is recording after startCapture, so a
        // start that did not take leaves the listeners untouched.
        if (mVideoEncoder.isRecording()) {
            if (mStateListener != null) {
                mStateListener.onStartVideoRecord(mVideoFile);
                mStateListener.onRecordStateVideoInProgress();
            }
            if (mTextListener != null) {
                mTextListener.setRecordDurationTextVisible(true);
            }
        }
    }

    @Override
    public void stopRecordingVideo(OnCameraResultListener callback) {
        // When nothing is recording this returns at once, and the callback is never called.
        if (!mVideoEncoder.isRecording()) {
            return;
        }
        // The timer's record time is preferred. Without a timer, the last value set by onTick
        // stands.
        if (mVideoEncoder.mCountDownTimer != null) {
            mRecordDuration = mVideoEncoder.mCountDownTimer.getRecordTime();
        }
        mVideoEncoder.stopRecoderEncoder();
        mVideoEncoder.releaseMediaEncoder();
        if (mStateListener != null) {
            mStateListener.onStopVideoRecord();
        }
        // getMinimumVideoDuration() is in seconds
        boolean tooShort = mRecordDuration < mConfigProvider.getMinimumVideoDuration();
        // A short video is still handed to the callback, with tooShort true. For example, 2
        // recorded against a minimum of 3 gives tooShort true along with the file path.
        if (tooShort && mStateListener != null) {
            mStateListener.onRecordTooShort();
        }
        if (callback != null) {
            callback.onVideoRecorded(mVideoFile != null ? mVideoFile.getAbsolutePath() : null, tooShort);
        }
    }

    @Override
    public void handleFocus(float x, float y) {
        mSurfaceViewController.focus();
    }

    @Override
    public int getRecordDuration() {
        return mRecordDuration;
    }

    @Override
    public void onTick(Long time) {
        // The tick value is taken as whole seconds and shown as minutes and seconds, e.g. 75 gives
        // "01:15". An hour or more shows minutes above 59.
        mRecordDuration = time.intValue();
        if (mTextListener != null) {
            mTextListener.setRecordDurationText(String.format(Locale.getDefault(), "%02d:%02d", mRecordDuration / 60, mRecordDuration % 60));
        }
    }

    @Override
    public void onFinish(File file) {
        if (mStateListener != null) {
            mStateListener.onCountDownOver();
        }
    }
}
