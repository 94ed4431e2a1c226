/*
 * Privacy hub page with four rows. Three of them open a titled in-app web view on a policy URL,
 * and the fourth opens the permission status page. initView registers the activity as each row's
 * click listener, and onClick dispatches on the view id. The lifecycle overrides only add
 * performance-monitoring hooks around the superclass calls.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * @description 隐私
 */
@NBSInstrumented
public class CompSafetyPrivacyActivity extends KSAbstractActivityBottomBar {

    public NBSTraceUnit _nbs_trace;
    private View view_privacy_bar;
    private View view_service_bar;
    private View view_children_policy_bar;
    private View view_privacyset_bar;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when launched from a non-Activity context, which has no
     * task of its own to start the page in.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CompSafetyPrivacyActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    protected String getTitleName() {
        return "隐私";
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comp_safety_privacy;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        view_privacy_bar = findViewById(R.id.view_privacy_bar);
        view_service_bar = findViewById(R.id.view_service_bar);
        view_children_policy_bar = findViewById(R.id.view_children_policy_bar);
        view_privacyset_bar = findViewById(R.id.view_privacyset_bar);
        // The registration order differs from the lookup order, but this has no effect because
        // each row is dispatched by id in onClick.
        view_privacy_bar.setOnClickListener(this);
        view_service_bar.setOnClickListener(this);
        view_privacyset_bar.setOnClickListener(this);
        view_children_policy_bar.setOnClickListener(this);
    }



    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Base handling runs first; a click on any other view matches none of the branches and
        // only reaches the exit hook.
        super.onClick(v);
        if(v.getId() == R.id.view_privacy_bar){//用户隐私协议
            // Each URL getter is called again on every tap; this activity stores no URL.
            KsRouterHelper.simpleWebView("用户隐私协议", HttpRequestHelper.getUserProvacyURL());
        }else if(v.getId() == R.id.view_service_bar){//用户服务协议
            KsRouterHelper.simpleWebView("用户服务协议", HttpConfigHelper.getUserServiceUrl());
        }else if(v.getId() == R.id.view_children_policy_bar){//儿童个人信息保护政策
            KsRouterHelper.simpleWebView("儿童个人信息保护政策", HttpRequestHelper.getChirenProvacyURL());
        }else if(v.getId() == R.id.view_privacyset_bar){//权限设置
            // Opens the permission page; the new-task flag is added there only if getContext()
            // does not return an Activity.
            CompSafetyPermissionActivity.startActivity(getContext());
        }
        NBSActionInstrumentation.onClickEventExit();
    }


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
        return "隐私";
    }

    @Override
    protected int marginBottom(String from) {
        return -1;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing is started before super.onCreate so the superclass's creation work is measured.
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
        // Unlike the permission page, this page has no state to refresh on resume; only the
        // monitoring hooks run.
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
