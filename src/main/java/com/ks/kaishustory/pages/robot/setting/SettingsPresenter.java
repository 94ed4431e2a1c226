/*
 * Drives a speaker settings screen. It reads the stored device id and type, sends setting commands
 * to the device through TVS device control, and turns device replies handed to parsePushSysInfo
 * into view updates. getSettingsInfo, setVolumMax, setLightState and setChildLock each build a
 * JSON command and pass it to sendRobotSystemCommond, and the results arrive later through
 * parseThirdJson rather than in the send callback. Unbinding runs as a chain: app server, then
 * clearing the stored device prefs, then the TVS push binding, then navigation to network setup.
 * Nickname, version and child-mode state are fetched separately and pushed to the view.
 */
package com.ks.kaishustory.pages.robot.setting;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.robot.RobotNickData;
import com.ks.kaishustory.bean.robot.RobotVersionData;
import com.ks.kaishustory.event.robot.RobotFinishEvent;
import com.ks.kaishustory.pages.robot.netdeploy.RobotNetDeployActivity;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.storymachine.RobotConstant;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.SPUtils;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.tskm.TVSChildMode;
import com.tencent.ai.tvs.tskm.TVSDeviceControl;

import io.reactivex.functions.Consumer;

public class SettingsPresenter implements SettingContract.Presenter{
    private RobotService mService;
    private SettingContract.View mView;
    /**
     * Null when the presenter was built without a stored device id; the same holds for mTsMode.
     */
    private TVSDeviceControl mTskm;
    private TVSChildMode mTsMode;
    private int mDeviceType;  //音响类型
    private String mProductId; //音响型号
    private String mDeviceId; //音响编号

    /**
     * Device type defaults to 2 when nothing is stored, and the product id is derived from it.
     * With an empty id the constructor shows a toast and leaves both TVS objects null.
     * getVoiceData checks mTsMode for null. sendRobotSystemCommond checks mDeviceId, which is
     * never reassigned, so the empty-id check also covers the null mTskm.
     */
    public SettingsPresenter(SettingContract.View view){
        this.mView = view;
        mService = new RobotServiceImpl();
        mDeviceId = (String) SPUtils.get("robot_device_id", "");
        mDeviceType = (Integer) SPUtils.get("robot_device_type", 2);
        mProductId = RobotConstant.getInstance().getProductId(mDeviceType);
        if (TextUtils.isEmpty(mDeviceId)) {
            mView.showCusToast(RobotCommonUtil.getString(R.string.device_error_txt));
            return;
        }
        mTskm = new TVSDeviceControl(mProductId, mDeviceId);
        mTsMode = new TVSChildMode(mProductId, mDeviceId);
    }

    @Override
    public void getSettingsInfo() {
        JSONObject paramJson = new JSONObject();
        paramJson.put("cmdName", "systemInfo");
        sendRobotSystemCommond(paramJson.toString());
    }

    @Override
    @SuppressLint("CheckResult")
    public void getNickData(KSAbstractActivity activity) {
        // The subscription is bound to the activity lifecycle, so it is dropped when the activity
        // ends; errors are only printed.
        mService.operateRobotNick("")
                .compose(activity.bindToLifecycle())
                .subscribe(new Consumer<RobotNickData>() {
                    @Override
                    public void accept(RobotNickData data) throws Exception {
                        // The view and the robot_custom_broad pref are updated only for an OK
                        // reply with a non-empty nickname; any other reply changes nothing.
                        if (data != null && data.isOK() && !TextUtils.isEmpty(data.result.nickName)) {
                            SPUtils.put("robot_custom_broad", data.result.customBroadData);
                            mView.setNickName(data.result.nickName);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void getVoiceData() {
        if (mTsMode == null) {
            return;
        }
        JSONObject paramJson = new JSONObject();
        paramJson.put("deviceId",mDeviceId);
        // The device id object is stored as a string value, so the request looks like
        // {"childModeInfo":"{\"deviceId\":\"abc\"}"} with escaped inner JSON.
        String modeJson = getModeJson(paramJson.toString());
        Log.e("lzm","getmodeJson ="+modeJson);
        mTsMode.getConfig(modeJson, new TVSCallback1<String>() {
            @Override
            public void onError(int i) {
                Log.e("lzm","tvsmode-i="+i);
            }

            @Override
            public void onSuccess(String s) {
                Log.e("lzm","tvsmode-s="+s);
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // The reply is read the other way: childModeInfo must be an object here, and its
                // isChildMode flag drives the voice print switch.
                JSONObject outJson = JSONObject.parseObject(s);
                JSONObject innerJson = outJson.getJSONObject("childModeInfo");
                if (innerJson == null) {
                    return;
                }
                boolean isVoice = innerJson.getBoolean("isChildMode");
                mView.setVoicePrint(isVoice);
            }
        });
    }

    /**
     * Puts innerStr under childModeInfo as a plain string, not as a nested object.
     */
    private String getModeJson(String innerStr) {
        JSONObject mJson = new JSONObject();
        mJson.put("childModeInfo", innerStr);
        return mJson.toString();
    }

    @Override
    public void setVolumMax(int maxVolume) {
        JSONObject paramJson = new JSONObject();
        paramJson.put("cmdName", "maxVolumeSetting");
        paramJson.put("maxVolume", maxVolume);
        sendRobotSystemCommond(paramJson.toString());
    }

    @Override
    public void setLightState(int lightState) {
        JSONObject paramJson = new JSONObject();
        paramJson.put("cmdName", "lightSetting");
        paramJson.put("lamplight", lightState);
        sendRobotSystemCommond(paramJson.toString());
    }

    @Override
    public void setChildLock(boolean isChecked) {
        JSONObject paramJson = new JSONObject();
        paramJson.put("cmdName", "kidLockSetting");
        // Sent as 1 for on and 0 for off, the same encoding parseThirdJson reads back.
        paramJson.put("kidLockStatus", isChecked ? 1:0);
        sendRobotSystemCommond(paramJson.toString());
    }

    /**
     * The Tencent unbind starts only after the server unbind succeeds.
     * Navigation happens only when the Tencent unbind succeeds.
     */
    @Override
    public void unBindDevice(KSAbstractActivity activity) {
        RobotLog.d("解绑--mdeviceid="+mDeviceId);
        unBindKsServer(activity);
    }

    @SuppressLint("CheckResult")
    private void unBindKsServer(KSAbstractActivity activity) {
        if(TextUtils.isEmpty(mDeviceId)){
            mView.showCusToast(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
            return;
        }

        // On success the stored id and type are cleared (type to 0, not the constructor default
        // 2). The mDeviceId field keeps its old value, which unBindTencent still needs for the
        // dsn.
        mService.bindRobot(mDeviceId, mDeviceType, 2)
                .compose(activity.bindToLifecycle())
                .subscribe(new Consumer<PublicUseBean>() {
                    @Override
                    public void accept(PublicUseBean bean) throws Exception {
                        if(bean != null && bean.isOK()){
                            SPUtils.put("robot_device_id", "");
                            SPUtils.put("robot_device_type", 0);
                            unBindTencent();
                        } else {
                            // Without an error message a failed reply gives the user no feedback.
                            if(!TextUtils.isEmpty(bean.errmsg)){
                                mView.showCusToast(bean.errmsg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Network or stream errors end the chain here with a generic failure
                        // toast.
                        mView.showCusToast(RobotCommonUtil.getString(R.string.device_set_failed_txt));
                    }
                });
    }

    private void unBindTencent() {
        if (TextUtils.isEmpty(mDeviceId)) {
            mView.showCusToast(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
            return;
        }
        // Describes the speaker binding: productID comes from the device type and dsn is the
        // stored device id.
        TVSDevice device = new TVSDevice();
        device.bindType = TVSDeviceBindType.TVS_SPEAKER;
        device.productID = mProductId;
        device.dsn = mDeviceId;
        device.pushIDExtra = "TVSSpeaker";
        RobotLog.d("unbind-home-type="+device.bindType+"--productid="+device.productID+"--dsn="+device.dsn);
        LoginProxy.getInstance().unbindPushDevice(device,new TVSCallback() {
            @Override
            public void onSuccess() {
                RobotLog.d("un-bind--suc");
                // Opens network setup and posts RobotFinishEvent on the bus for its subscribers.
                // On error the failure is only logged, even though the server binding and the
                // stored prefs are already gone.
                RobotNetDeployActivity.startActivity(BaseBridgeApp.getContext());
                BusProvider.getInstance().post(new RobotFinishEvent());
            }

            @Override
            public void onError(int i) {
                RobotLog.d("un-bind--onError="+i);
            }
        });
    }

    /**
     * Sends an UnRegister control carrying the device id as userPushId, and on success goes on to
     * unBindTencent.
     */
    private void unRegisterTencent() {
        JSONObject paramJson = new JSONObject();
        paramJson.put("userPushId", mDeviceId);
        String msgid = mTskm.controlDevice("MultiControl", "UnRegister", paramJson.toString(), new TVSCallback1<String>() {
            @Override
            public void onError(int i) {
                RobotLog.d("un-register-back:i="+i);
            }

            @Override
            public void onSuccess(String s) {
                RobotLog.d("un-register-back:s="+s);
                unBindTencent();
            }
        });
        RobotLog.d("注销腾讯id:"+msgid);
    }

    @Override
    public void parsePushSysInfo(JSONObject json) {
        // Entry point for device replies that arrive outside the send callback.
        parseThirdJson(json);
    }

    @Override
    public void getRobotVersionData(KSAbstractActivity activity) {
        RobotLog.d("SettingsPresenter getRobotVersionData");
        mService.getRobotVersionData()
                .compose(activity.bindToLifecycle())
                .subscribe(new Consumer<RobotVersionData>() {
                    @Override
                    public void accept(RobotVersionData data) throws Exception {
                        RobotLog.d("SettingsPresenter subscribe");
                        // Passes only the version field of the reply to the view; errors are just
                        // logged.
                        mView.setRobotVersionData(data.version);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        RobotLog.d("SettingsPresenter throwable");
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Wraps the command string as the value of "msg". For example, setLightState(1) sends
     * {"msg":"{\"cmdName\":\"lightSetting\",\"lamplight\":1}"} through the MultiControl SendMsg
     * control.
     */
    private void sendRobotSystemCommond(final String payframe){
        if (TextUtils.isEmpty(mDeviceId)) {
            mView.showCusToast(RobotCommonUtil.getString(R.string.device_error_txt));
            return;
        }

        JSONObject paramJson = new JSONObject();
        paramJson.put("msg", payframe);
        String payload = paramJson.toString();
        Log.e("lzm","payload="+payload);
        // The returned message id and both callbacks are only logged; the device state the view
        // shows comes through parsePushSysInfo.
        String msgid = mTskm.controlDevice("MultiControl", "SendMsg", payload, new TVSCallback1<String>() {
            @Override
            public void onError(int i) {
                Log.e("lzm","send-back:i="+i);
            }
            @Override
            public void onSuccess(String response) {
                Log.e("lzm","send-back:s="+response);
            }
        });
        //记录发送消息的msgid
        Log.d("lzm", "settinginfo msgid=" + msgid);
    }

    private void parseThirdJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // cmdName can be null when the key is absent; the equals calls below are written so that
        // this never throws.
        String cmdName = json.getString("cmdName");
        if ("systemInfo".equals(cmdName)) {
            String wifiName = json.getString("wifiName");
            mView.setWifiName(wifiName);
            // -1 marks a systemInfo reply that has no electricity field.
            int electricity = json.containsKey("electricity") ? json.getIntValue("electricity") : -1;
            mView.setElectricity(electricity);
        }

        // Each known key updates the view whatever the cmdName, so a systemInfo reply that carries
        // lamplight, kidLockStatus and maxVolume refreshes every control without toasts.
        if (json.containsKey("lamplight")) {
            int lightState = json.getIntValue("lamplight");
            // A toast appears only when the reply names the setting that was just changed.
            if("lightSetting".equals(cmdName)){
                mView.showCusToast(RobotCommonUtil.getString(R.string.device_set_success_txt));
            }
            mView.setLightGress(lightState);
        }
        if (json.containsKey("kidLockStatus")) {
            int locktatus = json.getIntValue("kidLockStatus");
            // Any value other than 1 counts as unlocked. For example,
            // {"cmdName":"kidLockSetting","kidLockStatus":1} shows the lock-on toast and then
            // setLockCheck(true).
            boolean isCheck = locktatus == 1?true: false;
            if("kidLockSetting".equals(cmdName)){
                if(isCheck){
                    mView.showCusToast("已开启儿童锁");
                }else{
                    mView.showCusToast("已关闭儿童锁");
                }
            }
            mView.setLockCheck(isCheck);
        }
        // For example, a maxVolumeSetting reply with maxVolume 60 shows the success toast and sets
        // the slider to 60.
        if (json.containsKey("maxVolume")) {
            int maxVolume = json.getIntValue("maxVolume");
            if("maxVolumeSetting".equals(cmdName)){
                mView.showCusToast(RobotCommonUtil.getString(R.string.device_set_success_txt));
            }
            mView.setMaxVolume(maxVolume);
        }
    }
}
