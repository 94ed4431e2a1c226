/*
 * Hosts one of two fragments in a single container, based on what the launching Intent carries.
 * openBindWx and openBindMobile call start, which packs a type code (1 or 2) and a BindInfo into
 * the Intent. initView reads both back and, through changeFragment, places
 * BindMobileObtainFragment or BindWxObtainFragment in fl_container. The lifecycle and key
 * overrides wrap each super call with performance-tracing calls.
 */
package com.ks.kaishustory.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.ui.fragment.BindMobileObtainFragment;
import com.ks.kaishustory.login.ui.fragment.BindWxObtainFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;

@NBSInstrumented
public class BindAndObtainGiftActivity extends KSAbstractActivity {
    /**
     * Extra keys written by start and read by initView; renaming one side alone breaks the
     * hand-off.
     */
    private static final String TAG_TYPE = "tagtype";
    private static final String TAG_BINDINFO = "tag_bindinfo";
    /**
     * Type codes carried in the TAG_TYPE extra; any other value makes initView show nothing.
     */
    private static final int TYPE_BIND_MOBILE = 1;
    private static final int TYPE_BIND_WX = 2;
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing type extra yields TYPE_BIND_MOBILE, so an Intent carrying only a BindInfo
        // opens the mobile fragment.
        int type = intent.getIntExtra(TAG_TYPE, TYPE_BIND_MOBILE);
        Serializable obj = intent.getSerializableExtra(TAG_BINDINFO);
        // instanceof is false for null, so a missing or non-BindInfo extra leaves the container
        // empty.
        if (obj instanceof BindInfo) {
            BindInfo info = (BindInfo) obj;
            if (type == TYPE_BIND_MOBILE) {
                BindMobileObtainFragment  fragment = BindMobileObtainFragment.newInstance(info);
                changeFragment(fragment);
            }else if (type == TYPE_BIND_WX) {
                BindWxObtainFragment fragment = BindWxObtainFragment.newInstance(info);
                changeFragment(fragment);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_and_obtain_gift;
    }

    /**
     * 打开本页面
     * @param context
     * @param type
     * @param info
     */
    private static void start(Context context, int type, BindInfo info){
        Intent intent = new Intent(context, BindAndObtainGiftActivity.class);
        intent.putExtra(TAG_TYPE, type);
        intent.putExtra(TAG_BINDINFO, info);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as an application context; without it the call throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开绑定微信页面
     * @param context
     * @param info
     */
    public static void openBindWx(Context context,BindInfo info) {
        start(context, TYPE_BIND_WX, info);
    }

    /**
     * 打开绑定手机号页面
     * @param context
     * @param info
     */
    public static void openBindMobile(Context context,BindInfo info) {
        start(context, TYPE_BIND_MOBILE, info);
    }

    private void changeFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment sits in fl_container, and VdsAgent receives the same
        // transaction, container id, fragment and replace result so it can observe the swap.
        VdsAgent.onFragmentTransactionReplace(ft, R.id.fl_container, fragment,
                ft.replace(R.id.fl_container, fragment));
        // With no back-stack entry, Back finishes the activity instead of emptying the container;
        // commitAllowingStateLoss lets the commit run after state was saved, but the swap may then
        // be lost on restore.
        ft.commitAllowingStateLoss();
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
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end calls bracket super so the traced span covers the framework's own restart
        // work; onResume follows the same pattern.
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
