/*
 * Shows a small prompt over a fresh screenshot that offers to share it or contact customer
 * service, and closes itself otherwise. initView posts a finish Runnable 10 seconds out and
 * registers the click handlers. A touch outside the window or one no view consumes also finishes
 * the activity. Choosing share hides the prompt, cancels the timer and opens a share dialog for
 * the image whose path arrived in the intent. Debug builds also count taps on a cut-screen label
 * and call KsRouterHelper.analysisPointTool.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.BuildConfigUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sobot.chat.utils.SobotChatManager;
import com.umeng.socialize.media.UMImage;

import java.io.File;

@NBSInstrumented
public class ScreenShotActivity extends KSAbstractActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Tap count for the debug-only label; it is only logged.
     */
    private int mClickCnt = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Touches outside the window bounds end the activity, in addition to the handling in
        // onTouchEvent.
        setFinishOnTouchOutside(true);
        // Auto-close after 10 s; removeCallbacks needs this same runnable instance, which is why
        // it is kept in a field.
        getWindow().getDecorView().postDelayed(runnable, 10000);
        findViewById(R.id.tv_activity_screenshot_go_share).setOnClickListener(this);
        findViewById(R.id.tv_activity_screenshot_customer_service).setOnClickListener(this);
        // The cut-screen label gets a listener only in debug builds, so its branch in onClick runs
        // only there.
        if (BuildConfigUtils.isDebug) {
            LogUtil.d("ScreenShotActivity", "set cut screen text click event");
            findViewById(R.id.tv_cut_screen).setOnClickListener(this);
        }

    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity, meaning no child view consumed it, closes the
        // activity.
        finish();
        return super.onTouchEvent(event);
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
    protected int getLayoutResId() {
        return R.layout.activity_screenshot_share_layout;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Instrumentation enter and exit hooks bracket the dispatch.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.tv_activity_screenshot_go_share) {
            showShareDialog();

        } else if (i == R.id.tv_activity_screenshot_customer_service) {
            SobotChatManager.get().startSobotChat(this);

        } else if (i == R.id.tv_cut_screen) {
            mClickCnt++;
            LogUtil.d("ScreenShotActivity", "click count = " + mClickCnt);
            KsRouterHelper.analysisPointTool();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The prompt is hidden and the timer removed before the dialog opens; otherwise the pending
     * finish would close this activity under the share dialog after 10 s.
     */
    private void showShareDialog() {
        View contentLayout = findViewById(R.id.content_layout);
        contentLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(contentLayout, View.GONE);
        getWindow().getDecorView().removeCallbacks(runnable);
        //拿到图片路径
        String path = getIntent().getStringExtra("key_screenshot_img_url");
        UMImage imagelocal = new UMImage(context, new File(path));
        CommonShareCleanUtils.shareCommonDialogSupportImage(this, "screen_Shot", imagelocal, null);
    }

    /**
     * Initialised at construction, before initView posts it, so the removeCallbacks calls in
     * showShareDialog and onDestroy match the posted instance.
     */
    Runnable runnable = this::finish;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending finish so it does not run after the activity is destroyed.
        getWindow().getDecorView().removeCallbacks(runnable);
    }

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
