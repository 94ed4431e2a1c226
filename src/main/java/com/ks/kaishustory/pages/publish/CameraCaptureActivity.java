/*
 * Hosts a CaptureView that does the capturing itself, while the activity only sets it up and
 * forwards resume, pause and destroy to it. The "method" extra selects photo mode when it is 0 and
 * video otherwise, and the camera permission is requested at creation.
 */
package com.ks.kaishustory.pages.publish;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Window;
import android.view.WindowManager;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.view.CaptureView;
import com.ks.ks_base.R;

public class CameraCaptureActivity extends KSAbstractActivity {
    private CaptureView mCaptureView;
    /**
     * Read from the "method" extra and -1 when absent; only 0 selects photo mode.
     */
    private int mMethod;
    private int REQUEST_CAMERA_PERMISSION = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mMethod = getIntent().getIntExtra("method", -1);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The check runs from Jelly Bean on, and the hint text and request code are passed to
        // requestPermission.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.CAMERA, "Storage read permission is needed to pick files.", REQUEST_CAMERA_PERMISSION);
            }
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The null check keeps the forward from failing if initView has not set the view.
        if(mCaptureView != null){
            mCaptureView.onActivityResume();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCaptureView = findViewById(R.id.captureView);
        // The view gets the activity itself so that it can reach it during capture.
        mCaptureView.setActivity(this);
        CaptureView.CaptureMode mode = mMethod == 0 ? CaptureView.CaptureMode.PHOTO : CaptureView.CaptureMode.VIDEO;
        mCaptureView.setMode(mode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_capture_layout;
    }

    @Override
    protected String getTitleName() {
        // Returns no title, since the window is created without a title bar.
        return null;
    }

    @Override
    protected String getUmPageName() {
        return "相机拍照页面";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mCaptureView != null){
            mCaptureView.onActivityPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mCaptureView != null){
            mCaptureView.onActivityDestroy();
        }
    }
}
