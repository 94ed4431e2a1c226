/*
 * Shows a robot firmware upgrade screen and turns numeric progress reports into UI state changes.
 * initView reads the version state and fills in either the "upgrade available" text with a visible
 * button, or the "already latest" text. Progress values are posted through sendProgressMsg to the
 * handler. The handler swaps the button for the progress view on the first positive value. At 100
 * it shows success, and at 102 it restores the upgrade button. The isProgressUpdating flag, shared
 * by the handler and the failure path, ensures the switch to the progress view happens once per
 * attempt.
 */
package com.ks.kaishustory.pages.robot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.storymachine.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class RobotUpdateActivity extends KSAbstractActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * Decides both the initial text and layout in initView and whether a click on the update
     * button does anything.
     */
    private boolean isHavNew;
    private KaishuApplication mKsApplication;
    private TextView mUpdateBtn;
    private TextView mVersionInfoTv;
    private String mOldVerStr;
    private String mNewVerStr;
    private ProgressBar mUpdateProgressbar;
    private View mProgressView;
    private TextView mProgressValueTv;
    /**
     * Set when the first positive progress arrives and cleared on failure, so startRefreshProgress
     * runs again on a retry.
     */
    private boolean isProgressUpdating = false;

    /**
     * Created lazily on first use and reused afterwards, so repeated messages replace the text of
     * one toast rather than stacking new ones.
     */
    private Toast mToast;
    private TextView mToastTv;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_settings_update_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mKsApplication = (KaishuApplication) BridgeDelegate.getInstance().getApplication();
        mVersionInfoTv = findViewById(R.id.robot_update_version_info_tv);
        mProgressView = findViewById(R.id.robot_update_progress_v);
        mProgressValueTv = findViewById(R.id.robot_progress_value_tv);
        mUpdateProgressbar = findViewById(R.id.robot_update_progressbar);
        mUpdateBtn = findViewById(R.id.robot_update_now_btn);
        // The click only opens the loading dialog. That dialog stays up until the first positive
        // progress value reaches the handler, which dismisses it.
        mUpdateBtn.setOnClickListener(v->{
            VdsAgent.lambdaOnClick(v);
            if(isHavNew) {
                showLoadingDialog();
            }
        });

        // With no application object the version text is left as laid out.
        if (mKsApplication != null) {
            if(isHavNew){
               mUpdateBtn.setVisibility(View.VISIBLE);
               VdsAgent.onSetViewVisibility(mUpdateBtn, View.VISIBLE);
               // Html.fromHtml renders the font tag, so only the new version number appears in
               // green.
               String oriUpdateDescStr = "固件当前版本号 "+mOldVerStr+"，可升级至新版本 <font color='#82ce6a'>"+mNewVerStr +"</font>";
               Spanned updateDescSpan = Html.fromHtml(oriUpdateDescStr);
               mVersionInfoTv.setText(updateDescSpan);
            }
            else{
               mVersionInfoTv.setText("固件当前版本号 "+mOldVerStr+"，已是最新版本");
            }
        }
    }

    /**
     * A non-Activity context such as a service or the application has no task to join, so Android
     * requires FLAG_ACTIVITY_NEW_TASK there.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext,RobotUpdateActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread constructing the
     * activity. Its view updates therefore run on that thread, whichever thread posted the
     * message.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages tagged 1000 carry progress. msg.obj must then hold an Integer, or the
            // cast below throws.
            if (msg.arg1 == 1000) {
                int progress = (int) msg.obj;
                // For example, a first value of 37 hides the button, shows the progress view, sets
                // the bar and shows "37%". Later values only move the bar. A value of 0 never
                // triggers the switch.
                if(!isProgressUpdating && progress > 0){
                    startRefreshProgress();
                    isProgressUpdating = true;
                }
                mUpdateProgressbar.setProgress(progress);
                mProgressValueTv.setText(progress + "%");
                // 102 is written to the bar and label first. updateFailRefresh then zeroes the bar
                // and hides the progress view.
                if (progress == 100) {
                    updateSucRefresh();

                }else if(progress == 102){
                    updateFailRefresh();
                }
            }
        }
    };

    /**
     * Callable from any thread, because the handler performs the actual UI work.
     */
    private void sendProgressMsg(int progress) {
        Message msg = new Message();
        msg.arg1 = 1000;
        msg.obj = progress;
        handler.sendMessage(msg);
    }

    /**
     * Ends the loading dialog started by the update button.
     */
    private void startRefreshProgress(){
        dismissLoadingDialog();
        mUpdateBtn.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mUpdateBtn, View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mProgressView, View.VISIBLE);
    }

    /**
     * The version label now shows the new version as current. isProgressUpdating stays true and
     * the button stays hidden.
     */
    private void updateSucRefresh(){
        mProgressView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mProgressView, View.GONE);
        showCenterToast("固件升级成功");
        mVersionInfoTv.setText("固件当前版本号 "+mNewVerStr+"，已是最新版本");
    }

    /**
     * Resets the flag and bar so a retry starts from a clean state. It also restores the same
     * upgrade text that initView shows.
     */
    private void updateFailRefresh(){
        isProgressUpdating = false;
        mUpdateProgressbar.setProgress(0);
        mProgressView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mProgressView, View.GONE);
        mUpdateBtn.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mUpdateBtn, View.VISIBLE);
        String oriUpdateDescStr = "固件当前版本号 "+mOldVerStr+"，可升级至新版本 <font color='#82ce6a'>"+mNewVerStr +"</font>";
        Spanned updateDescSpan = Html.fromHtml(oriUpdateDescStr);
        mVersionInfoTv.setText(updateDescSpan);
    }

    @Override
    protected String getTitleName() {
        return "固件升级";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "固件升级";
    }

    /**
     *
     * @param msg 要显示的toast信息
     */
    private void showCenterToast(String msg){
        // The custom layout is inflated only once. Later calls just change the text of the kept
        // TextView.
        if(mToast == null){
            mToast = new Toast(context);
            //将资源TextView布局文件转为view,并显示出来
            View mContentView = View.inflate(context, R.layout.robot_custom_toast_layout,null);
            mToastTv = mContentView.findViewById(R.id.robot_custom_toast_tv);
            mToastTv.setText(msg);

            mToast.setView(mContentView);
            mToast.setGravity(Gravity.CENTER,0,0);
            mToast.setDuration(Toast.LENGTH_LONG);
        }else{
            mToastTv.setText(msg);
        }
        mToast.show();
        VdsAgent.showToast(mToast);
    }

    @Override
    protected void onDestroy() {
        // Drops pending progress messages so none reaches the views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing calls wrap the superclass call so the agent measures the creation time.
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
