/*
 * Hosts a camera fragment for video recording and hands each finished clip to a confirmation
 * screen. onCreate reads the capture mode, asks for camera and microphone permission, and adds the
 * fragment under a fixed tag. Every later call finds the fragment again by that tag and skips the
 * action when it is absent. Clicks toggle flash, switch cameras and start or stop recording. The
 * fragment's callbacks update the record button, the camera switch and the elapsed time. Pausing,
 * back and cancel each stop an active recording, and the pause flag decides whether its result is
 * used.
 */
package com.ks.kaishustory.pages.publish;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.photopicker.MediaFileConfirmActivity;
import com.ks.kaishustory.utils.ContentResolverUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KSStoryCaptureView;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.CameraConfig;
import com.calvetix.app.libmedia.entity.MediaFile;
import com.calvetix.app.libmedia.inter.CameraControlListener;
import com.calvetix.app.libmedia.inter.CameraStateListener;
import com.calvetix.app.libmedia.inter.CameraVideoRecordTextListener;
import com.calvetix.app.libmedia.inter.ICameraFragment;
import com.calvetix.app.libmedia.inter.OnCameraResultListener;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.calvetix.app.libmedia.utils.MediaFileUtils;
import com.calvetix.app.libmedia.view.AspectFrameLayout;
import com.calvetix.app.libmedia.view.CameraView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 相机，带闪光灯（显示）和录像时间
 *
 */
public class AdvancedCameraCaptureActivity extends KSAbstractActivity implements CameraStateListener, OnCameraResultListener, CameraVideoRecordTextListener {
    /**
     * Capture view, given this activity and a photo or video mode in initView.
     */
    private KSStoryCaptureView mCaptureView;
    private final String TAG = this.getClass().getSimpleName();
    private TextView tvCancel, tvTitle, tvRecordTime;
    /**
     * Set in onPause and cleared in onResume; while set, onVideoRecorded neither forwards nor
     * deletes the clip and leaves the file as it is.
     */
    private boolean onPause;
    private ImageView flashSwitch, ivCameraFacing;
    private ImageView ivBtnMode;
    /**
     * Created in initView for the mode and camera-facing buttons, and cleared in onDestroy.
     */
    private FastClickChecker fastClickChecker;
    /**
     * Intent extra "method", or -1 when absent; only 0 selects photo mode, and any other value
     * gives video mode.
     */
    private int mMethod;
    private final int REQUEST_AUDIO_PERMISSION = 100;
    private final int REQUEST_CAMERA_PERMISSION = 101;
    /**
     * The fragment is added under this tag and found again by it.
     */
    private static final String TAG_CAMERA_FRAGMENT = "camera_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read first, since initView turns it into a capture mode.
        mMethod = getIntent().getIntExtra("method", -1);
        // Window features must be requested before any content view is set, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runtime permissions exist only from API 23. Each missing permission is requested on its
        // own, with its own hint text and request code.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.CAMERA, getResources().getString(R.string.string_permission_camera_hint), REQUEST_CAMERA_PERMISSION);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.RECORD_AUDIO, getResources().getString(R.string.string_permission_audio_hint), REQUEST_AUDIO_PERMISSION);
            }
        }
        // The fragment is added whether or not the permissions have been granted yet.
        setupCameraFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPause = false;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_flash_switch) {
            if (getCameraFragment() != null) {
                getCameraFragment().toggleFlashMode();
            }
        } else if (i == R.id.iv_camera_facing) {
            // Repeated fast taps on the camera switch are dropped.
            if (fastClickChecker.isFastClick(view)) {
                return;
            }
            if (getCameraFragment() != null) {
                // Reinstalled on every switch. While the fragment reports it is busy, the mode and
                // facing buttons stop taking clicks; the other callbacks only log.
                getCameraFragment().setControlsListener(new CameraControlListener() {
                    @Override
                    public void lockControls() {
                        if (ivBtnMode != null) {
                            ivBtnMode.setClickable(false);
                        }
                        ivCameraFacing.setClickable(false);
                        LogUtil.d(TAG, "lockControls: ");
                    }

                    @Override
                    public void unLockControls() {
                        LogUtil.d(TAG, "unLockControls: ");
                        if (ivBtnMode != null) {
                            ivBtnMode.setClickable(true);
                        }
                        ivCameraFacing.setClickable(true);
                    }

                    @Override
                    public void allowCameraSwitching(boolean allow) {
                        LogUtil.d(TAG, "allowCameraSwitching: ");
                    }

                    @Override
                    public void allowRecord(boolean allow) {
                        LogUtil.d(TAG, "allowRecord: ");
                    }

                    @Override
                    public void setMediaActionSwitchVisible(boolean visible) {
                        LogUtil.d(TAG, "setMediaActionSwitchVisible: ");
                    }
                });
                getCameraFragment().switchCameraTypeFrontBack();
            }
        } else if (i == R.id.tv_cancel) {
            // Cancel stops an active recording before the screen closes.
            if (getCameraFragment() != null && getCameraFragment().isRecording()) {
                getCameraFragment().stopRecordingVideo(this);
            }
            finish();
        } else if (i == R.id.iv_mode) {
            LogUtil.d(TAG, "onClick: iv_mode");
            if (fastClickChecker.isFastClick(view)) {
                return;
            }
            // The mode button toggles recording. A new clip is named with the current time in
            // seconds, so 1700000000123 ms becomes "1700000000".
            if (getCameraFragment() != null) {
                if (!getCameraFragment().isRecording()) {
                    getCameraFragment().startRecordingVideo(MediaFileUtils.getVideoSavePath(getContext()), String.valueOf(System.currentTimeMillis() / 1000));
                } else {
                    getCameraFragment().stopRecordingVideo(this);
                }
            }
        }
        super.onClick(view);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCaptureView = findViewById(R.id.captureView);
        mCaptureView.setActivity(new WeakReference<>(this).get());
        tvCancel = findViewById(R.id.tv_cancel);
        tvTitle = findViewById(R.id.tv_title);
        ivBtnMode = findViewById(R.id.iv_mode);
        AspectFrameLayout layout = findViewById(R.id.surfaceContainer);
        ivCameraFacing = findViewById(R.id.iv_camera_facing);
        flashSwitch = findViewById(R.id.iv_flash_switch);
        tvRecordTime = findViewById(R.id.tv_record_time);
        CameraView focusView = findViewById(R.id.focusView);
        // Taps on the focus view are passed to the fragment's focus handling. Zoom is turned off
        // below, so handleZoom is left empty.
        focusView.setOnViewTouchListener(new CameraView.OnViewTouchListener() {
            @Override
            public void handleFocus(float x, float y) {
                getCameraFragment().handleFocus(x, y);
            }

            @Override
            public void handleZoom(boolean zoomIn) {

            }
        });
        focusView.setEnabledZoom(false);
        focusView.setEnableFocus(true);
        flashSwitch.setOnClickListener(this);
        ivCameraFacing.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ivBtnMode.setOnClickListener(this);

        // Both buttons are registered, so onClick can drop rapid taps on either one.
        fastClickChecker = new FastClickChecker();
        fastClickChecker.setView(ivBtnMode);
        fastClickChecker.setView(ivCameraFacing);

        // For example, method 0 gives PHOTO, and -1 or 1 gives VIDEO.
        KSStoryCaptureView.CaptureMode mode = mMethod == 0 ? KSStoryCaptureView.CaptureMode.PHOTO : KSStoryCaptureView.CaptureMode.VIDEO;
        mCaptureView.setMode(mode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ph_camera_capture_layout;
    }

    @Override
    protected void onPause() {
        // Set before stopping, so that if onVideoRecorded reports this stop, it already sees the
        // pause.
        onPause = true;
        if (getCameraFragment() != null && getCameraFragment().isRecording()) {
            getCameraFragment().stopRecordingVideo(this);
        }
        super.onPause();
    }

    @Override
    protected String getTitleName() {
        return "视频录制";
    }

    @Override
    protected String getUmPageName() {
        return "视频录制";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fastClickChecker != null) {
            // Releases the views registered in initView.
            fastClickChecker.ksClearCheckView();
        }
    }

    private void setupCameraFragment() {
        addCameraFragment();
    }

    public void addCameraFragment() {
        final CameraFragment cameraFragment = CameraFragment.newInstance(new CameraConfig
                .Builder()
                .setCamera(7)
                .setMinimumVideoDuration(1000)                 // min 1 second for video recording
                .setVideoDuration(300000)                      // max 5 minute for video recording
                .setMediaQuality(12)
                .setFlashMode(2)
                .build());

        // This activity receives the fragment's state changes, recording results and text updates.
        cameraFragment.setStateListener(this);
        cameraFragment.setResultListener(this);
        cameraFragment.setTextListener(this);

        // replace drops any fragment already in the container. commitAllowingStateLoss lets the
        // commit go ahead even after state has been saved, but the change may then be lost on
        // restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, cameraFragment, TAG_CAMERA_FRAGMENT)
                .commitAllowingStateLoss();
    }

    /**
     * Fragment transactions run asynchronously after commit, so this can return null just after
     * onCreate; callers check for that.
     */
    private ICameraFragment getCameraFragment() {
        return (ICameraFragment) getSupportFragmentManager().findFragmentByTag(TAG_CAMERA_FRAGMENT);
    }

    @Override
    public void onFlashOn() {
        LogUtil.d(TAG, "FLASH on");
        flashSwitch.setImageResource(R.drawable.icon_camera_flash_open);
    }

    @Override
    public void onFlashOff() {
        LogUtil.d(TAG, "flash off");
        flashSwitch.setImageResource(R.drawable.icon_camera_flash_close);
    }

    /**
     * No UI reacts to these state callbacks.
     */
    @Override
    public void onFlashAuto() {

    }

    @Override
    public void onCurrentCameraBack() {

    }

    @Override
    public void onCurrentCameraFront() {

    }

    @Override
    public void onCameraSetupForPhoto() {

    }

    @Override
    public void onCameraSetupForVideo() {

    }

    @Override
    public void shouldRotateControls(int degrees) {

    }

    @Override
    public void onRecordStatePhoto() {

    }

    @Override
    public void onRecordStateVideoReadyForRecord() {

    }

    @Override
    public void onRecordStateVideoInProgress() {

    }

    @Override
    public void onStartVideoRecord(File videoFile) {
        LogUtil.d(TAG, "onStartVideoRecord");
        if (ivBtnMode != null) {
            ivBtnMode.setBackgroundResource(R.drawable.icon_camera_stop);
        }
        if (ivCameraFacing != null) {
            ivCameraFacing.setVisibility(View.GONE);
            // Its wrapper holds its word, which shows and hides with it.
            ((View) ivCameraFacing.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public void onStopVideoRecord() {
        LogUtil.d(TAG, "onStopVideoRecord");
        if (ivBtnMode != null) {
            ivBtnMode.setBackgroundResource(R.drawable.icon_camera_record);
        }
        if (tvRecordTime != null) {
            tvRecordTime.setText("00:00");
        }
        if (ivCameraFacing != null) {
            ivCameraFacing.setVisibility(View.VISIBLE);
            ((View) ivCameraFacing.getParent()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCountDownOver() {
        if (getCameraFragment().isRecording() && getCameraFragment() != null) {
            getCameraFragment().stopRecordingVideo(this);
            ToastUtil.showMessage(getResources().getString(R.string.string_record_over_hint));
        }
    }

    @Override
    public void onRecordTooShort() {
        // Only a hint is shown; the clip's file is left to onVideoRecorded.
        LogUtil.d(TAG, "onRecordTooShort");
        ToastUtil.showMessage(getResources().getString(R.string.string_record_short_hint));
    }

    @Override
    public void onPhotoTaken(byte[] bytes, String filePath) {

    }

    @Override
    public void onVideoRecorded(final String filePath, boolean isCanceled) {
        if (!onPause) {
            if (!isCanceled && filePath != null) {
                final File file = new File(filePath);
                if (file.exists()) {
                    // toActivity finishes this activity before the thread runs. The save uses the
                    // application context, which stays valid after finish, and passes the
                    // fragment's recorded duration.
                    toActivity(file);
                    // Copy the recording into the media store off the main thread
                    new Thread() {
                        @Override
                        public void run() {
                            if (getCameraFragment() != null) {
                                ContentResolverUtils.saveVideoToLocal(getApplicationContext(), file, getCameraFragment().getRecordDuration());
                            }
                        }
                    }.start();
                }
            } else if (filePath != null) {
                // A canceled recording with a path has its file removed.
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        LogUtil.d(TAG, "onVideoRecorded");
        if (tvRecordTime != null) {
            tvRecordTime.setText("00:00");
        }
    }

    private void toActivity(File file) {
        // The clip's path, type and byte size go as a MediaFile under "data", next to type
        // "video". Finishing means back from the confirmation screen skips the camera.
        Intent intent = new Intent(getContext(), MediaFileConfirmActivity.class);
        intent.putExtra("type", "video");
        MediaFile mediaFile = new MediaFile();
        mediaFile.path = file.getAbsolutePath();
        mediaFile.type = MediaFile.video;
        mediaFile.size = file.length();
        intent.putExtra("data", mediaFile);
        getContext().startActivity(intent);
        finish();
    }

    @Override
    public void setRecordSizeText(long size, String text) {
        LogUtil.d(TAG, text);
    }

    @Override
    public void setRecordSizeTextVisible(boolean visible) {

    }

    @Override
    public void setRecordDurationTextVisible(boolean visible) {

    }

    @Override
    public void setRecordDurationText(String text) {
        LogUtil.d(TAG, text);
        if (getCameraFragment() != null && getCameraFragment().isRecording()) {
            if (tvRecordTime != null) {
                tvRecordTime.setText(text);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (getCameraFragment() != null && getCameraFragment().isRecording()) {
            getCameraFragment().stopRecordingVideo(this);
        }
        super.onBackPressed();
    }
}
