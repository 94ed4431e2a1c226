/*
 * Opens a QR-code scanner and returns the decoded text to the activity that started it for a
 * result. initView first checks the camera permission and then probes the camera by opening and
 * releasing it. If either fails, a dialog explains and closes the page; otherwise a
 * CaptureFragment with a custom layout is placed in the container. The fragment reports back
 * through analyzeCallback, which puts a result type and string into the result Intent and
 * finishes.
 */
package com.ks.kaishustory.pages.shopping;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.zxing.activity.CaptureFragment;
import com.ks.zxing.activity.CodeUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import me.drakeet.materialdialog.MaterialDialog;

@NBSInstrumented
public class ShoppingQrCodeScanActivity extends KSAbstractActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * The caller gets the outcome in onActivityResult under requestCode; a null activity is
     * ignored.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        if (activity == null){
            return;
        }

        Intent intent = new Intent(activity, ShoppingQrCodeScanActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        // Because || short-circuits, the camera is probed only once the permission is granted, so
        // it is never opened without permission.
        if(!hasPermission || !isCameraCanUse()) {
            //未获取摄像头权限或者摄像头不可用
            popPermission();
            // Returning here leaves the container empty, with the dialog as the only way out.
            return;
        }

        //获取权限，初始化扫码界面
        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.shopping_capture_camera_layout);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentTransaction replaced = transaction.replace(R.id.container, captureFragment);
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, captureFragment, replaced);
        // commit is asynchronous, so the fragment is attached on a later pass of the main thread.
        replaced.commit();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_capture_express_no_layout;
    }

    /**
     * 扫码结果回调，结果通过 setResult 返回
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        // Both outcomes return RESULT_OK, so callers tell them apart by result_type: 1 with the
        // decoded text on success, 2 with an empty string on failure.
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {

            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            // setResult comes before finish so the result is delivered as the activity closes.
            setResult(RESULT_OK, resultIntent);
            finish();
        }
        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    };

    /**
     * Opening and setting parameters proves the camera can be used. An opened camera is
     * released right away, whether or not that worked, so the scanner can open it again.
     */
    private boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Camera.open() returns null when the device has no back-facing camera; getParameters
            // then throws a NullPointerException, which the catch turns into false.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            // If open failed the camera is still null; if a parameter call threw, the opened
            // camera is released below.
            canUse = false;
        }
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        return canUse;
    }

    /**
     * 弹出没有权限提示
     */
    private void popPermission(){
        MaterialDialog materialDialog = new MaterialDialog(getContext());
        materialDialog.setTitle("提示");
        materialDialog.setMessage("无法获取摄像头数据，请检查是否已经打开摄像头权限");
        // Confirming dismisses the dialog and finishes without setResult, so the caller gets
        // RESULT_CANCELED with no data.
        materialDialog.setPositiveButton("确定", view -> {
            VdsAgent.lambdaOnClick(view);
            materialDialog.dismiss();
            finish();
        });

        materialDialog.show();
    }

    @Override
    protected String getTitleName() {
        return "扫描快递单号";
    }

    @Override
    protected String getUmPageName() {
        return "扫描兑换码";
    }


    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Tracing brackets super.onCreate as in the product list page, and the overrides below report
     * to the same agent around their super calls.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
