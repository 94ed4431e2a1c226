/*
 * Shows a dimmed tip screen with two controls. Tapping either control stores false under a
 * preferences key and closes the screen with a slide animation. initView sets up the dimming and
 * the click listeners, onClick handles both taps, and finish adds the exit animation. The
 * remaining overrides wrap the base lifecycle calls with hooks from the monitoring agent.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.SPUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class CoaxSleepTipActivity extends KSAbstractActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Dims the window behind this one to 80%. FLAG_DIM_BEHIND must be added for dimAmount to
        // take effect, and setAttributes pushes the changed params back to the window.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setAttributes(lp);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        TextView tv_iknow = (TextView) findViewById(R.id.tv_iknow);
        // The activity itself listens to both views, so their clicks arrive in onClick.
        iv_back.setOnClickListener(this);
        tv_iknow.setOnClickListener(this);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_coaxsleep;
    }

    @Override
    public void finish() {
        // The transition is overridden right after super.finish so that it replaces the default
        // exit animation for this close.
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int id = v.getId();
        // The back icon and the acknowledge text act the same way. Clicks on any other id reach
        // only the base class handler.
        if (id == R.id.iv_back || id == R.id.tv_iknow) {
            // Stores false under this key before closing, so later reads of the key get false.
            SPUtils.put("first_enter_coaxsleep", false);
            finish();
        }
        // The exit hook runs on every path, including clicks that are ignored.
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "哄睡dialog";
    }

    @Override
    protected String getTitleName() {
        return "哄睡dialog";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Starting the trace before super.onCreate and ending it after lets the agent time the
        // whole creation step. The other lifecycle overrides follow the same begin, super, end
        // pattern.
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
