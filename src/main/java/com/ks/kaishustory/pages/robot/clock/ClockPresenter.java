/*
 * Connects an alarm view to a cloud alarm service. The constructor reads the stored device id and
 * type from preferences, resolves a product id, and creates the alarm client only when a device id
 * exists. sendClockCommond wraps the cloud type and an optional alarm list in a nested JSON
 * request, sends it through that client, and passes the asynchronous reply back to the same view.
 */
package com.ks.kaishustory.pages.robot.clock;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.storymachine.RobotConstant;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.SPUtils;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.tskm.TVSAlarm;

public class ClockPresenter implements ClockContract.Presenter {

    private ClockContract.View mView;
    private TVSAlarm mTskm;
    private String mProductId;
    private String mDeviceId;

    public ClockPresenter(ClockContract.View view) {
        this.mView = view;
        mDeviceId = (String) SPUtils.get("robot_device_id", "");
        // An unset device type defaults to 2; it only selects which product id is passed to the
        // client.
        int mSelectCurFM = (int) SPUtils.get("robot_device_type", 2);
        mProductId = RobotConstant.getInstance().getProductId(mSelectCurFM);
        // When the id is empty no client is created, so every later sendClockCommond call returns
        // at the null check without sending anything.
        if (TextUtils.isEmpty(mDeviceId)) {
            mView.showCusToast(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
        } else {
            mTskm = new TVSAlarm(mProductId, mDeviceId);
        }
    }

    @Override
    public void sendClockCommond(int cloud_type, JSONArray clockDataList) {
        if (mTskm == null) {
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject subStAccountBaseInfo = new JSONObject();
        JSONObject substCloudAlarmJson = new JSONObject();
        json.put("eType", 0);
        // The account id is sent as an empty string.
        subStAccountBaseInfo.put("strAcctId", "");
        substCloudAlarmJson.put("stAccountBaseInfo", subStAccountBaseInfo);
        substCloudAlarmJson.put("eCloud_type", cloud_type);
        // A null list leaves out the vCloudAlarmData key entirely instead of sending it as null.
        if (clockDataList != null) {
            substCloudAlarmJson.put("vCloudAlarmData", clockDataList);
        }
        json.put("stCloudAlarmReq", substCloudAlarmJson);
        String toServerCommond = json.toString();
        RobotLog.d("toserver_commond=" + toServerCommond);
        mTskm.manage(toServerCommond, new TVSCallback1<String>() {
            @Override
            public void onSuccess(String resCommond) {
                RobotLog.d("闹钟-s=" + resCommond);
                // Only success delivers a response to the view; on error the view shows a toast.
                mView.clockCallback(resCommond);
            }

            @Override
            public void onError(int i) {
                RobotLog.d("闹钟-i=" + i);
                // The numeric error code is only logged, and the view gets the same generic device
                // error text the constructor uses.
                mView.showCusToast(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
            }
        });
    }



}
