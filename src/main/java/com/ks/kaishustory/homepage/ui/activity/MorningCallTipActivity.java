/*
 * Shows a dimmed, dialog-style screen that plays a short voice clip, displays a time range sent by
 * the presenter and lets the user turn on a reminder. On start it asks the presenter for the time
 * text and the current subscription state, which come back through onGetCurrentTimeRegion and
 * onQuerySubStatus, and the state is kept in mIsSub. A tap on the remind button first requires
 * login and enabled notifications, then either shows a toast if already subscribed or asks the
 * presenter to subscribe. A click that passes these checks posts a close event and finishes with a
 * slide animation, and playback stops on back and on destroy.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.BroadcastTipCloseEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.MorningCallTipPresenter;
import com.ks.kaishustory.homepage.presenter.view.MorningCallTipView;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.SystemUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class MorningCallTipActivity extends KSAbstractActivity implements MorningCallTipView {

    public NBSTraceUnit _nbs_trace;

    private TextView mTvTitle;
    private TextView mTvUpdataRemind;
    private MorningCallTipPresenter mMorningCallTipPresenter;
    /**
     * Holds the subscription state from onQuerySubStatus; the remind button uses it to choose
     * between a toast and a subscribe request.
     */
    private boolean mIsSub;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Dims the content behind this window to 0.8; setAttributes must be called for the changed
        // dim amount to take effect.
        WindowManager.LayoutParams params=getWindow().getAttributes();
        params.dimAmount=0.8f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
        AnalysisBehaviorPointRecoder.radio_morning_layer_show(false);
        mMorningCallTipPresenter = new MorningCallTipPresenter(this, this);
        // Views are set up before data is requested, so mTvTitle already exists when the
        // presenter's title callback sets it.
        initViews();
        initDatas();
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        mTvUpdataRemind = findViewById(R.id.tv_updata_remind);
        mTvUpdataRemind.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        // The clip starts as soon as the views are ready; the back button and onDestroy stop it.
        ShortVoicePlayManager.playVoice("https://cdn.media.example/morningcall/audio/eb112044-87b3-4540-bcb8-8e7be593b500.mp3",null);
    }

    private void initDatas() {
        if(mMorningCallTipPresenter != null){
            mMorningCallTipPresenter.requestMorningCallTime();
            mMorningCallTipPresenter.querySubStatus();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping is wrapped in a try block, so an error while stopping is only logged and
        // teardown still finishes.
        try {
            ShortVoicePlayManager.stopPlayVoice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_moringcall;
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the bottom slide animation for the closing transition.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    @SuppressLint("CheckResult")
    @Override
    @Instrumented
    public void onClick(View v) {
        // Click handling sits between the instrumentation enter and exit calls, and each early
        // return also calls exit so that the two stay paired.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            AnalysisBehaviorPointRecoder.radio_morning_layer_click(false, false);
            ShortVoicePlayManager.stopPlayVoice();
        } else if (viewId == R.id.tv_updata_remind) {
            // When the user is not logged in, this opens phone login and returns, leaving the
            // screen open.
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            boolean isNotification = SystemUtils.isNotificationEnabled(this);
            // When notifications are off, this opens the system settings and returns, leaving the
            // screen open.
            if (!isNotification) {
                SystemUtils.toSetting(this);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // If already subscribed, the user only gets a toast; otherwise the presenter sends the
            // subscribe request.
            if (mIsSub) {
                ToastUtil.showMessage("已启用提醒功能");
            } else {
                if (mMorningCallTipPresenter != null) {
                    mMorningCallTipPresenter.morningcallSubMessage(true);
                }
            }
        }
        // Reached by the back button, by the remind button after its checks, and by any other
        // clicked view; it posts the close event and closes the screen.
        BusProvider.getInstance().post(new BroadcastTipCloseEvent());
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 是否已订阅
     * @param isSub
     */
    @Override
    public void onQuerySubStatus(Boolean isSub) {
        mIsSub = isSub;
    }

    @Override
    public void onGetCurrentTimeRegion(String timeRegion) {
        mTvTitle.setText(timeRegion);
    }

    @Override
    public void onMorningcallSunSuccess(PublicUseBean datas) {
        // The flag is flipped rather than set to true, so a success that starts from false leaves
        // it true.
        mIsSub = !mIsSub;
        AnalysisBehaviorPointRecoder.morning_gift_button_click("has_remined");
        ToastUtil.showMessage("已启用提醒功能");
        hasRemind();
    }

    /**
     * Restyles the button as already reminded, with a different background and grey text.
     */
    private void hasRemind(){
        if(getResources() != null){
            Resources resources= getResources();
            mTvUpdataRemind.setText("已提醒");
            mTvUpdataRemind.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_has_remined));
            mTvUpdataRemind.setTextColor(resources.getColor(R.color.color_9b9b9b));
        }
    }

    @Override
    protected String getTitleName() {
        return "叫早dialog";
    }

    @Override
    protected String getUmPageName() {
        return "叫早dialog";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "layer_name";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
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
