/*
 * Shows whether the app currently holds five runtime permissions and sends the user to the system
 * app-details settings screen when any of the five rows is tapped. initView binds the five
 * clickable rows and five status labels. onResume re-checks each permission and writes "已开启"
 * (enabled) or "未开启" (not enabled), so the labels are refreshed when the user comes back from that
 * settings screen. Row taps go through onClick to systemSettingPage. The lifecycle overrides call
 * super between calls that report timings and state to the tracing agent.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.minepage.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * @description 权限设置
 */
@NBSInstrumented
public class CompSafetyPermissionActivity extends KSAbstractActivityBottomBar {

    /**
     * Action for the system screen showing this app's details, where the user can change
     * permissions; systemSettingPage pairs it with a package: URI naming this app.
     */
    public static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";

    public NBSTraceUnit _nbs_trace;

    /**
     * Status labels, one per row; they are written only in onResume.
     */
    private TextView tv_openstatus_camara;
    private TextView tv_openstatus_ablum;
    private TextView tv_openstatus_voice;
    private TextView tv_openstatus_location;
    private TextView tv_openstatus_call;

    /**
     * Tappable rows; every one of them opens the same system settings screen instead of asking for
     * the permission in the app.
     */
    private View view_camara_bar;
    private View view_album_bar;
    private View view_voice_bar;
    private View view_location_bar;
    private View view_call_bar;

    /**
     * A non-Activity context such as the application has no task to join, so
     * FLAG_ACTIVITY_NEW_TASK is added; from an Activity the screen opens in the caller's task.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CompSafetyPermissionActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    protected String getTitleName() {
        return "隐私设置";
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comp_permission_set;
    }

    /**
     * The rows use this activity as their click listener, which is why onClick has to filter by
     * view id; a missing id in the layout would throw here when the listener is set.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        view_camara_bar = findViewById(R.id.view_camara_bar);
        view_album_bar = findViewById(R.id.view_album_bar);
        view_voice_bar = findViewById(R.id.view_voice_bar);
        view_location_bar = findViewById(R.id.view_location_bar);
        view_call_bar = findViewById(R.id.view_call_bar);

        view_camara_bar.setOnClickListener(this);
        view_album_bar.setOnClickListener(this);
        view_voice_bar.setOnClickListener(this);
        view_location_bar.setOnClickListener(this);
        view_call_bar.setOnClickListener(this);

        tv_openstatus_camara = findViewById(R.id.tv_openstatus_camara);
        tv_openstatus_ablum = findViewById(R.id.tv_openstatus_ablum);
        tv_openstatus_voice = findViewById(R.id.tv_openstatus_voice);
        tv_openstatus_location = findViewById(R.id.tv_openstatus_location);
        tv_openstatus_call = findViewById(R.id.tv_openstatus_call);
    }




    /**
     * The checks run in onResume rather than initView so that changes the user makes on the
     * settings screen appear on return. The album row is tied to WRITE_EXTERNAL_STORAGE, location
     * to ACCESS_COARSE_LOCATION and the call row to READ_PHONE_STATE.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Every result other than PERMISSION_GRANTED, including the
        // denied-by-app-op value PermissionChecker can return, is shown as not enabled.
        if(PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED){
            tv_openstatus_camara.setText("已开启");
        }else{
            tv_openstatus_camara.setText("未开启");
        }
        if(PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED){
            tv_openstatus_ablum.setText("已开启");
        }else{
            tv_openstatus_ablum.setText("未开启");
        }
        if(PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_GRANTED){
            tv_openstatus_voice.setText("已开启");
        }else{
            tv_openstatus_voice.setText("未开启");
        }
        if(PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PermissionChecker.PERMISSION_GRANTED){
            tv_openstatus_location.setText("已开启");
        }else{
            tv_openstatus_location.setText("未开启");
        }
        if(PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED){
            tv_openstatus_call.setText("已开启");
        }else{
            tv_openstatus_call.setText("未开启");
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }


    /**
     * super.onClick is still called so that clicks handled by the base class are not lost; ids
     * other than the five rows do nothing here.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if(v.getId() == R.id.view_camara_bar || v.getId() == R.id.view_album_bar || v.getId() == R.id.view_voice_bar ||
                v.getId() == R.id.view_location_bar || v.getId() == R.id.view_call_bar){
            systemSettingPage();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds a package:<this app's package> URI for the details action. If no activity can handle
     * it, startActivity throws; the exception is caught and printed, so the tap does nothing and
     * this screen stays open.
     */
    private void systemSettingPage(){
        try{
            Intent localIntent = new Intent().setAction(SETTINGS_ACTION).setData(Uri.fromParts("package",getContext().getPackageName(),null));
            startActivity(localIntent);
        }catch (Exception localException){
            localException.printStackTrace();
        }
    }


    /**
     * Hooks read by the base class: no fragment container, swipe-back enabled, and the page name
     * used for analytics.
     */
    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "隐私设置";
    }

    /**
     * Returns -1 for every caller, whatever from holds.
     */
    @Override
    protected int marginBottom(String from) {
        return -1;
    }

    /**
     * Tracing starts before super.onCreate so that the time spent inside it is measured.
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

    /**
     * The remaining lifecycle and key callbacks only forward to super, with a tracing-agent call
     * around each.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
