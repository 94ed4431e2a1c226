/*
 * Shows a blocking notice screen for one of four account situations, chosen by an integer code
 * carried in the launch intent: signed in elsewhere (1000), banned in two wordings (2000, 2001)
 * and membership frozen (3000). The static entry points all funnel into show, which builds the
 * intent. initView reads the code back into mCode and fills the title and body, and onClick reuses
 * mCode to decide whether to sign the user out. Back is swallowed, so the close icon and the
 * confirm button are the only ways out, and both finish the screen. The lifecycle overrides at the
 * end only wrap the base calls with tracing hooks.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.network.logout.LogOutConsumer;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.logging.Logger;

@Route(path = "/ks_main_center/abnormal_exit_tip")
@NBSInstrumented
public class AbnormalExitTipActivity extends KSAbstractActivity implements View.OnClickListener{
    /**
     * Logger name used for the diagnostic line written by show.
     */
    private static final String TAG = AbnormalExitTipActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    /**
     * Set in initView and read in onClick, so the click handling relies on initView having run
     * first to know which notice is showing.
     */
    private int mCode;

    /**
     * Code 1000, signed in on another device; no user id is passed or shown.
     */
    public static void showExit(Context context){
        show(context, 1000, null);
    }

    public static void showBlockLogin(Context context, String userId){
        show(context, 2000, userId);
    }
    /**
     * Same ban notice as showBlockLogin, but code 2001 selects the "cannot log in" wording.
     */
    public static void showBlockLogin2(Context context, String userId){
        show(context, 2001, userId);
    }

    /**
     * Code 3000, membership frozen; onClick performs no logout for this code.
     */
    public static void showVipFreezed(Context context){
        show(context, 3000, null);
    }

    /**
     * A null context makes this a no-op after the log line and leaves the application flag
     * untouched. Otherwise the flag is cleared before startActivity, so it is already false even
     * if the start call fails.
     */
    private static void show(Context context, int code, String userId){
        Logger.getLogger(TAG).info("show code=" + code + " context=" + context);
        if (context == null){
            return;
        }
        KaishuApplication.showAbnormalExitTip = false;//提示过后再改变标志
        Intent intent = new Intent(context, AbnormalExitTipActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("userId", userId);
        // Android requires a new task when an activity is started from a non-Activity context such
        // as the application; without this flag the start call throws.
        if (!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_abnormal_exit;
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
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_make_sure).setOnClickListener(this);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_content = findViewById(R.id.tv_content);
        String title = "";
        String content = "";
        // Falls back to 1000 when the extra is missing, so a bare route launch shows the
        // signed-in-elsewhere notice. A code matching no case leaves both title and content empty.
        mCode = getIntent().getIntExtra("code", 1000);
        switch (mCode){
            case 1000:
                title = "下线通知";
                content = "你的账号已在其他设备登录\n如果非本人操作，请联系客服";
                break;
            case 2000:{
                String userId = getIntent().getStringExtra("userId");
                title = "账号封号通知";
                // A null or empty userId falls back to the contact-support wording; otherwise the
                // id is appended after the line break, e.g. "...\n您的用户ID：123".
                content = TextUtils.isEmpty(userId)?"账户异常，已进行封号处理。\n如有疑问，请联系客服。":"账户异常，已进行封号处理。\n您的用户ID："+userId;
            }break;
            case 2001:{
                String userId = getIntent().getStringExtra("userId");
                title = "账号封号通知";
                content = TextUtils.isEmpty(userId)?"账号已封，无法登录。\n如有疑问，请联系客服。":"账号已封，无法登录。\n您的用户ID："+userId;
            }break;
            case 3000:
                title = "会员冻结通知";
                content = "账号异常，为保证信息安全，\n已将会员账号冻结。\n注意：冻结期间依然会消耗会员时长。";
                break;
        }
        tv_title.setText(title);
        tv_content.setText(content);
    }

    /**
     * The empty body disables Back, so the user must press one of the two buttons.
     */
    @Override
    public void onBackPressed() {
        //不允许返回
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // finish only schedules the close, so the logout below still runs within this click.
        finish();
        // 下线通知和封号通知时退出登录
        switch (mCode){
            // Logout runs only when a session exists; the consumer adds nothing to
            // LogOutConsumer's own handling.
            case 1000:
                if (LoginController.isLogined()) {
                    LoginController.logOffAndGenerateToken(new LogOutConsumer() {
                        @Override
                        public void accept(PublicUseBean<TokenBean> publicUseBean) throws Exception {
                            super.accept(publicUseBean);
                        }
                    });
                }
                break;
            // Both ban codes share this logout path; 3000 and unknown codes just close the screen.
            case 2000:
            case 2001:
                if (LoginController.isLogined()) {
                    LoginController.logOffAndGenerateToken(new LogOutConsumer() {
                        @Override
                        public void accept(PublicUseBean<TokenBean> publicUseBean) throws Exception {
                            super.accept(publicUseBean);
                        }
                    });
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The overrides from here to the end only bracket the superclass calls with
     * performance-tracing hooks; the actual behaviour comes from the base class.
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
