/*
 * Shows a confirmation screen after an after-sale request is submitted, with two links: progress
 * and home. startActivity builds the launch intent, and initContentView finds both links in the
 * layout named by getLayoutResId and routes their clicks to this activity's onClick, which picks a
 * handler by view id. The lifecycle overrides wrap each super call with performance-monitoring
 * hooks, with begin markers before the super call and end markers after it.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 申请退换货 提交
 */
@NBSInstrumented
public class ShoppingSaleAfterCommitSuccessActivity extends BaseCommonAudioColumnActivity
{
    public NBSTraceUnit _nbs_trace;

    private TextView tv_aftersale_progress;
    private TextView tv_back_home;


    /**
     * Starting an activity from a non-Activity context, such as the application or a service,
     * without FLAG_ACTIVITY_NEW_TASK makes Android throw, so the flag is added only in that case;
     * an Activity caller keeps the new screen in its own task.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShoppingSaleAfterCommitSuccessActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_saleafter_commit_success;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Both ids must exist in the layout from getLayoutResId, or findViewById returns null and
        // setting the listener throws; the activity itself is the listener, so both clicks arrive
        // in onClick.
        tv_aftersale_progress= (TextView) findViewById(R.id.tv_aftersale_progress);
        tv_back_home= (TextView) findViewById(R.id.tv_back_home);
        tv_aftersale_progress.setOnClickListener(this);
        tv_back_home.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class setup falls inside the measured
        // span, and the end marker is placed after it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected String getUmPageName() {
        return "申请提交成功";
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

    @Override
    protected int marginBottom(String color) {
        return -1;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The base class sees the click first; an id that matches neither link below gets no extra
        // handling and goes straight to the exit hook.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_aftersale_progress) {
            jumpPageProgress();
        } else if (id == R.id.tv_back_home) {
            jumpPageHome();
        }
        // Runs on every path through this method, pairing with the enter hook at the top.
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Both link handlers finish this activity, which returns to whichever screen lies below it in
     * the back stack.
     */
    private void jumpPageProgress() {
        finish();
    }

    private void jumpPageHome() {
        finish();
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop is reported to the state monitor before super.onStop, matching onStart, which
        // reports before super.onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
