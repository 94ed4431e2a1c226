/*
 * A routed screen that hosts a QR capture fragment and hands the decoded text back to the caller.
 * Callers launch it through startActivityForResult, which stores a scan-source code under
 * "SCAN_FROM_KEY". initView reads that code into type, which picks the title. The capture fragment
 * is only attached when camera permission is granted and a trial camera open succeeds; otherwise a
 * dialog explains the problem and closes the screen. Both analyze callbacks return RESULT_OK and
 * finish, and result_type tells success (1 with the text) from failure (2 with an empty string).
 */
package com.ks.kaishustory.minepage.ui.activity;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.minepage.R;
import com.ks.zxing.activity.CaptureFragment;
import com.ks.zxing.activity.CodeUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import me.drakeet.materialdialog.MaterialDialog;

@Route(path = "/ks_mine_center/my_scan")
@NBSInstrumented
public class ScanQRCodeActivity extends KSAbstractActivity {

    //兑换码
    public static final int EXCHANGE_NUM =1;
    //快递单号
    public static final int EXPRESS_NUM =2;
    /**
     * Has no title of its own: getTitleName falls through to the generic "扫一扫" for 3 and any other
     * unknown value.
     */
    public static final int KNOWLEDGE_DOLL =3;
    public NBSTraceUnit _nbs_trace;
    /**
     * Default source, kept when the launching intent carries no "SCAN_FROM_KEY" extra.
     */
    private int type = EXCHANGE_NUM;


    @Override
    protected String getTitleName() {
        // Example: type 2 gives "扫描快递单号", while type 3 or 7 gives "扫一扫".
        if ( type == EXCHANGE_NUM ){
            return "扫描兑换码";
        }else if(type == EXPRESS_NUM){
            return "扫描快递单号";
        }
        return "扫一扫";
    }

    /**
     * requestCode comes back unchanged in the caller's onActivityResult, and scanFrom should be
     * one of the constants above.
     */
    public static void startActivityForResult(Activity activity, int requestCode, int scanFrom) {
        Intent intent = new Intent(activity, ScanQRCodeActivity.class);
        intent.putExtra("SCAN_FROM_KEY",scanFrom);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Passing the current type as the default keeps EXCHANGE_NUM when the extra is absent.
        type = getIntent().getIntExtra("SCAN_FROM_KEY", type);
        //先判断摄像头权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED&&isCameraCanUse()) {
            //动态添加自定义布局
            CaptureFragment fragment = new CaptureFragment();
            // The custom camera layout and the analyze callback are both set before the commit, so
            // the fragment has them from its first frame.
            CodeUtils.setFragmentArgs(fragment, R.layout.custom_camera_layout);
            fragment.setAnalyzeCallback(analyzeCallback);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Replaces whatever is in fl_my_container, so no other fragment is left stacked under
            // the scanner.
            FragmentTransaction replaced = transaction.replace(R.id.fl_my_container, fragment);
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.fl_my_container, fragment, replaced);
            replaced.commit();
        } else {
            // Shows a notice only and asks for no permission. Because the dialog's button finishes
            // without calling setResult, the caller receives RESULT_CANCELED.
            popPermission();
        }
    }

    private void popPermission() {

        MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle("提示");
        dialog.setMessage("无法获取摄像头数据，请检查是否已经打开摄像头权限");
        dialog.setPositiveButton("确定",  v ->{VdsAgent.lambdaOnClick(v);dialog.dismiss();finish();});
        dialog.show();
    }

    /**
     * Every outcome ends the activity. Callers must read result_type, since a failed scan also
     * arrives as RESULT_OK.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    };

    //判断相机是否可用
    private boolean isCameraCanUse(){
        // Probes the camera by opening it and writing its own parameters back. Any exception
        // during this counts as unusable.
        boolean canUse=true;
        Camera mCamera=null;
        try{
            // Camera.open() returns null on a device with no back-facing camera. The getParameters
            // call then throws, and the catch turns that into false.
            mCamera=Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        }catch (Exception e){
            canUse = false;
        }
        // Release happens whenever the camera was opened, since mCamera stays null when open failed. The
        // camera is freed before the capture fragment opens it again.
        if(mCamera != null){
            mCamera.release();
            mCamera=null;
        }
        return  canUse;
    }


    @Override
    protected int getLayoutResId() {
        // The layout must contain fl_my_container, which initView fills with the capture fragment.
        return R.layout.activity_custom_capture;
    }

    @Override
    protected String getUmPageName() {
        // Fixed name, unlike getTitleName, so analytics use "扫描兑换码" whatever the scan source is.
        return "扫描兑换码";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // This and the lifecycle overrides below only add performance-agent markers around the
        // superclass calls.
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
