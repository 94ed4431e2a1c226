/*
 * Shows a full-screen notice, built from a dialog layout, that cannot be dismissed with Back; its
 * single cancel button signs the user out when a session exists and closes the screen. When the
 * logout consumer runs, it sends the app to main tab index 4. onResume clears the
 * accountCancellationObj flag every time the screen becomes visible. The other lifecycle overrides
 * only add tracing hooks around the base calls.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.network.logout.LogOutConsumer;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@Route(path = "/ks_main_center/comp_safety_accout_cancellation_tip")
@NBSInstrumented
public class CompSafetyAccoutCancellationTipActivity extends KSAbstractActivity  {
    public NBSTraceUnit _nbs_trace;
    private TextView tv_cancel;
    private TextView tv_content;
    /**
     * Adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts, which Android requires. Unlike
     * AbnormalExitTipActivity.show there is no null check, so callers must pass a non-null
     * context.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, CompSafetyAccoutCancellationTipActivity.class);
        if (!(mContext instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Cleared on every resume, including a return from the background, not only on first
        // display.
        accountCancellationObj = false;
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected int getLayoutResId() {
        // A dialog layout serves as the whole activity content.
        return R.layout.dialog_accout_cancellation;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_content = findViewById(R.id.tv_content);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // With no session, neither the logout nor the tab switch happens; the screen just
                // closes.
                if (LoginController.isLogined()) {
                    LoginController.logOffAndGenerateToken(new LogOutConsumer() {
                        @Override
                        public void accept(PublicUseBean<TokenBean> publicUseBean) throws Exception {
                            super.accept(publicUseBean);
                            // Runs inside the consumer after the superclass handling, and switches
                            // the main screen to tab index 4.
                            KsRouterHelper.mainTab(4);
                        }
                    });
                }
                // Finishes at once without waiting for the logout result, so the tab switch
                // happens after this screen is already gone.
                CompSafetyAccoutCancellationTipActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
    /**
     * Back is swallowed, so the cancel button is the only exit.
     */
    @Override
    public void onBackPressed() {
        //不允许返回
    }

    /**
     * This and the remaining overrides add tracing only; their behaviour comes from the base
     * class.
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
