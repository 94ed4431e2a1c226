/*
 * Lets the user switch a device's voice between two options, with the current choice held in
 * isChild. The device id and device type come from SPUtils, and the type is turned into a product
 * id through RobotConstant. A TVSChildMode client is created only when a device id exists. Tapping
 * the option that is not selected sends a childControlInfo JSON through setConfig with eActionType
 * 0 or 1. A loading dialog covers the asynchronous call, and isChild and the check icons flip only
 * when the response's retCode is 0.
 */
package com.ks.kaishustory.pages.robot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.storymachine.RobotConstant;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.tskm.TVSChildMode;
import com.tencent.ai.tvs.tskm.TVSDeviceControl;

@NBSInstrumented
public class RobotVoiceSelectActivity extends KSAbstractActivity {

    /**
     * Intent extra that carries the current voice choice from startActivity.
     */
    private static final String KEY_IS_CHILD = "key_is_child";
    public NBSTraceUnit _nbs_trace;
    private ImageView mKaishuSelIv;
    private ImageView mBaolaSelIv;
    /**
     * True means the second option is the active one. It flips only after the device confirms a
     * change.
     */
    private boolean isChild = false;
    private TVSDeviceControl mTskm;
    private String mDeviceId;
    private TVSChildMode mTsMode;
    private String mProductId;

    @Override
    protected void setContentViewBefore() {
        // With nothing stored, the device id defaults to "" and the device type to 2 before being
        // mapped to a product id.
        mDeviceId = (String) SPUtils.get("robot_device_id", "");
        int baodianType = (int) SPUtils.get("robot_device_type", 2);
        mProductId = RobotConstant.getInstance().getProductId(baodianType);
        isChild = getIntent().getBooleanExtra(KEY_IS_CHILD,false);
        super.setContentViewBefore();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_activity_voiceselect_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // With an empty device id, mTsMode stays null, and every later selection is stopped by the
        // guard in sendSetModeMsg with the same device error toast.
        if(!TextUtils.isEmpty(mDeviceId)){
            mTsMode = new TVSChildMode(mProductId, mDeviceId);
        }else{
            ToastUtil.showCustom(getString(R.string.device_error_txt));
        }

        ImageView settingIv = findViewById(R.id.robot_title_audio_iv);
        settingIv.setVisibility(View.INVISIBLE);
        TextView titleNameTv = findViewById(R.id.robot_bar_title_tv);
        titleNameTv.setText("音色设置");

        View kaishuTextCollectV = findViewById(R.id.robot_voice_kaishu_v);
        mKaishuSelIv = findViewById(R.id.robot_voice_kaishu_sel_v);
        // Both option rows send clicks to this activity's onClick.
        kaishuTextCollectV.setOnClickListener(this);

        View baolaCollectTextV = findViewById(R.id.robot_voice_baola_v);
        mBaolaSelIv = findViewById(R.id.robot_voice_baola_sel_v);
        baolaCollectTextV.setOnClickListener(this);

        // The initial check icons mirror the isChild value passed in the intent.
        if (isChild) {
            mKaishuSelIv.setImageResource(R.drawable.robot_ic_mydesired_recommoned_unchecked);
            mBaolaSelIv.setImageResource(R.drawable.robot_ic_mydesired_recommoned_check);
        }else {
            mKaishuSelIv.setImageResource(R.drawable.robot_ic_mydesired_recommoned_check);
            mBaolaSelIv.setImageResource(R.drawable.robot_ic_mydesired_recommoned_unchecked);
        }

    }


    @Override
    protected String getTitleName() {
        return "音色设置";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "音色设置";
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Every return path below calls onClickEventExit so that it pairs with this enter call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.robot_voice_kaishu_v) {
            // Tapping the option that is already active sends nothing. The first row is active
            // when isChild is false.
            if(!isChild){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Action type 0 requests the first voice and 1 the second, as passed to
            // getSetModeJson.
            sendSetModeMsg(0);
        } else if (id == R.id.robot_voice_baola_v) {
            if(isChild){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            sendSetModeMsg(1);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void sendSetModeMsg(int type) {
        if (mTsMode == null) {
            // no device bound, nothing to configure
            ToastUtil.showCustom(getString(R.string.device_error_txt));
            return;
        }
        String setmodeJson = getSetModeJson(type);
        Log.e("RobotVoice","setmodeJson="+setmodeJson);
        // The loading dialog is dismissed in both onSuccess and onError, so each completed call
        // clears it.
        showLoadingDialog();
        mTsMode.setConfig(setmodeJson, new TVSCallback1<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("RobotVoice", "setmode-s=" + s);
                dismissLoadingDialog();
                // A null parse result is reported as a setting error and changeState is not
                // called.
                JSONObject jsObj = JSONObject.parseObject(s);
                if (jsObj == null) {
                    ToastUtil.showCustom("设置异常");
                    return;
                }
                // getIntValue returns 0 when retCode is absent, so a response without that key
                // counts as success in changeState.
                int retCode = jsObj.getIntValue("retCode");
                changeState(retCode);
            }

            @Override
            public void onError(int i) {
                // The error code is only logged, and the user sees a generic error toast.
                dismissLoadingDialog();
                ToastUtil.showCustom("设置异常");
                Log.e("RobotVoice", "setmode-i=" + i);
            }
        });

    }

    private void changeState(int retCode) {
        // The icons are set from the old isChild before it is flipped. For example, with isChild
        // false a successful second-option request checks the second icon, unchecks the first and
        // sets isChild to true.
        if (retCode == 0) {
            ToastUtil.showCustom(getString(R.string.device_set_success_txt));
            if (isChild) {
                mKaishuSelIv.setImageResource(R.drawable.robot_ic_mydesired_recommoned_check);
                mBaolaSelIv.setImageResource(R.drawable.robot_ic_mydesired_recommoned_unchecked);
            }else {
                mKaishuSelIv.setImageResource(R.drawable.robot_ic_mydesired_recommoned_unchecked);
                mBaolaSelIv.setImageResource(R.drawable.robot_ic_mydesired_recommoned_check);
            }
            isChild = !isChild;
        } else {
            // On any non-zero code the state and icons stay unchanged.
            ToastUtil.showCustom(getString(R.string.device_set_failed_txt));
        }
    }


    /**
     * Builds an object like
     * {"childControlInfo":{"eActionType":1,"deviceId":"","deviceAppkey":"","ePlatformType":1}},
     * where only eActionType comes from the caller.
     */
    private String getSetModeJson(int eActionType) {
        JSONObject childControlInfo = new JSONObject();
        childControlInfo.put("eActionType", eActionType);
        childControlInfo.put("deviceId", "");
        childControlInfo.put("deviceAppkey", "");
        childControlInfo.put("ePlatformType", 1);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("childControlInfo", childControlInfo);
        return jsonObject.toString();
    }

    /**
     * The caller passes the current voice state, and a non-Activity context adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Context mContext,boolean isChild) {
        Intent intent = new Intent(mContext,RobotVoiceSelectActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_IS_CHILD,isChild);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace is opened before super.onCreate and closed right after it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the tracing agent before the default handling.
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
