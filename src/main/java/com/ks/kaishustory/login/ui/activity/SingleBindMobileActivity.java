/*
 * Shows a BindMobileDialog over a dimmed window. start packs a BindPhoneInfo into the launch
 * Intent, and initView reads it back and shows the dialog only when the extra holds that type. The
 * lifecycle and key overrides report each event to the NBS monitoring agent around the superclass
 * call.
 */
package com.ks.kaishustory.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.login.data.bean.BindPhoneInfo;
import com.ks.kaishustory.login.ui.BindMobileDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 单独绑定手机号界面
 */
@NBSInstrumented
public class SingleBindMobileActivity extends KSAbstractActivity {

    /**
     * Intent extra key that start writes and initView reads; both must use this same key or the
     * dialog never appears.
     */
    private final static String KEY_BEAN = "key_bean";
    public NBSTraceUnit _nbs_trace;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_user_mask_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 设置背景透明度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A dim amount of 0.3 darkens whatever lies behind this window. It only takes effect
        // because FLAG_DIM_BEHIND is added and the changed attributes are written back with
        // setAttributes.
        layoutParams.dimAmount = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);

        // instanceof is false for a missing extra (null) as well as a wrong type. In either case
        // only the dimmed window is shown and no dialog opens.
        if (getIntent().getSerializableExtra(KEY_BEAN) instanceof BindPhoneInfo) {
            final BindPhoneInfo bindPhoneInfo = (BindPhoneInfo) getIntent().getSerializableExtra(KEY_BEAN);
            BindMobileDialog bindMobileDialog = new BindMobileDialog(this, bindPhoneInfo);
            bindMobileDialog.show();
        }
    }

    public static void start(Context context, BindPhoneInfo bindPhoneInfo) {
        Intent intent = new Intent(context, SingleBindMobileActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_BEAN, bindPhoneInfo);
        context.startActivity(intent);
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected String getUmPageName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the measured creation span includes the
        // superclass setup; the end marker comes after it.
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
