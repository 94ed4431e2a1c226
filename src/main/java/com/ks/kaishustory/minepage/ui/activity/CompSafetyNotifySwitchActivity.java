/*
 * Shows whether notifications are enabled for this app and, when the notification row is tapped,
 * opens the system's app-details settings page for it. The status label is refreshed in onResume,
 * so it shows the current setting after the user returns from system settings. The other lifecycle
 * overrides wrap the base class calls with NBS instrumentation.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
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

@NBSInstrumented
public class CompSafetyNotifySwitchActivity extends KSAbstractActivityBottomBar {
    /**
     * Action string for the system screen that shows details for one app, chosen by a package:
     * URI.
     */
    public static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";
    public NBSTraceUnit _nbs_trace;

    public static void startActivity(Context context){
        Intent intent = new Intent(context,CompSafetyNotifySwitchActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * Status label updated in onResume.
     */
    private TextView tv_openstatus_notify;
    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String string) {
        return -1;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_openstatus_notify = (TextView) findViewById(R.id.tv_openstatus_notify);
        // The activity is the listener; onClick routes the tap by view id.
        findViewById(R.id.view_notify_bar).setOnClickListener(this);
    }

    @Override
    protected String getUmPageName() {
        return "通知管理";
    }

    @Override
    protected String getTitleName() {
        return "通知管理";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comp_safety_notify_switch;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Read on every resume rather than once, because the user can change the setting in system
        // settings and come back.
        boolean isNotifyAvable = NotificationManagerCompat.from(context).areNotificationsEnabled();
        tv_openstatus_notify.setText(isNotifyAvable ? "已开启" : "已关闭");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The base class handles its own views first; only the notification row opens settings
        // here.
        super.onClick(v);
        if (v.getId() == R.id.view_notify_bar) {
            systemSettingPage();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 跳转到本应用的系统设置详情页
     */
    private void systemSettingPage() {
        try {
            // The package: URI with this app's package name makes the settings screen open on this
            // app.
            Intent intent = new Intent()
                    .setAction(SETTINGS_ACTION)
                    /**这里是自己的应用包名，可以实现直接跳转对应的应用**/
                    .setData(Uri.fromParts("package", getContext().getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            /**catch 如果没有匹配到就走到了这里**/
            e.printStackTrace();
        }
    }

    /**
     * Tracing starts before super.onCreate and the create end mark follows it, so the trace covers
     * the base setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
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
