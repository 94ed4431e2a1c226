/*
 * Shows a two-button prompt about unfinished downloads, picked by the "netstatchange" string
 * extra, and drives the shared download manager singleton from the button taps. initView reads the
 * extra, sets the title, message and button labels, and wires the listeners. A missing or unknown
 * extra closes the screen at once. Every manager call is guarded by isReady, so nothing is paused
 * or started while the manager is not ready. The remaining lifecycle overrides only wrap the base
 * calls with tracing hooks.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.minepage.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 下载提示页
 */
@NBSInstrumented
@Route(path = "/ks_mine_center/download_tip")
public class DownloadTipActivity extends KSAbstractActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Holds the trigger value from the intent. It is null when the extra is absent, which falls to
     * the final else and finishes the screen.
     */
    private String netStateStr = "";
    private TextView btn_cancel;
    private TextView btn_ok;
    private TextView version_detail;
    private TextView tv_message;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_download_tip;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        netStateStr = getIntent().getStringExtra("netstatchange");

        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        version_detail = (TextView) findViewById(R.id.version_detail);
        tv_message = (TextView) findViewById(R.id.tv_message);
        // The five accepted values form three cases: "opendownloadactivity", the two values ending
        // in "towifi", and the two ending in "to3g".
        if ("opendownloadactivity".equals(netStateStr)) {
            tv_message.setText("小熊电台");
            version_detail.setText("你有未下载完的内容，是否继续下载？");

            btn_cancel.setText("先暂停");
            btn_ok.setText("继续下载");
            // Cancel here leaves the downloads as they are: it only sets MyDownloadActivity's
            // static flag to 1 and closes.
            btn_cancel.setOnClickListener(view->{
                VdsAgent.lambdaOnClick(view);
                MyDownloadActivity.isOpenDownloadTipActivity = 1;
                finish();
            });
            btn_ok.setOnClickListener(view->{
                VdsAgent.lambdaOnClick(view);
                // finish() only schedules the close, so the start call after it still runs within
                // this same tap.
                finish();
                if (AliyunKsDownManager.getInstance().isReady()) {
                    AliyunKsDownManager.getInstance().startAllTaskInOrder();
                }
            });
        } else if ("nonetowifi".equals(netStateStr) || "3gtowifi".equals(netStateStr)) {
            tv_message.setText("小熊电台");
            version_detail.setText("你有未下载完的内容，是否继续下载？");

            btn_cancel.setText("先暂停");
            btn_ok.setText("继续下载");
            // Unlike the first case, cancel here pauses all tasks before closing.
            btn_cancel.setOnClickListener(view->{
                VdsAgent.lambdaOnClick(view);
                if (AliyunKsDownManager.getInstance().isReady()) {
                    AliyunKsDownManager.getInstance().pauseAllTask();
                }
                finish();
            });
            btn_ok.setOnClickListener(view->{
                VdsAgent.lambdaOnClick(view);
                finish();
                if (AliyunKsDownManager.getInstance().isReady()) {
                    AliyunKsDownManager.getInstance().startAllTaskInOrder();
                }
            });
        } else if ("noneto3g".equals(netStateStr) || "wifito3g".equals(netStateStr)) {
            tv_message.setText("小熊电台");
            version_detail.setText("你已切换到非WiFi环境，继续下载可能会花费较多的流量，是否继续下载？");
            btn_cancel.setText("暂停");
            btn_ok.setText("下载");
            // Downloads are paused as soon as the prompt is built, before any tap. Cancel
            // therefore only needs to close, and ok restarts them.
            if (AliyunKsDownManager.getInstance().isReady()) {
                AliyunKsDownManager.getInstance().pauseAllTask();
            }

            btn_cancel.setOnClickListener(view->{
                VdsAgent.lambdaOnClick(view);
                finish();
            });
            btn_ok.setOnClickListener(view->{
                VdsAgent.lambdaOnClick(view);
                finish();
                if (AliyunKsDownManager.getInstance().isReady()) {
                    AliyunKsDownManager.getInstance().startAllTaskInOrder();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    /**
     * The empty body swallows the back press, so the prompt closes only through a button tap or
     * the unknown-value path.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base creation work falls inside the traced
        // span.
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
