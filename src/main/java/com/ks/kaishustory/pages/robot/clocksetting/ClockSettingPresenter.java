/*
 * Supplies the alarm setting screen with its data and sends its alarm commands. The constructor
 * reads the device id and type and builds a TVSAlarm client; when no device id is saved it shows a
 * toast and leaves the client null. initRepeatList hands the view a fixed repeat list. getRingList
 * loads ring items through RobotService, tied to the activity lifecycle. sendClockCommond sends
 * the same request JSON as the alarm list screen, reporting success with the raw reply and failure
 * through clockCallFailed.
 */
package com.ks.kaishustory.pages.robot.clocksetting;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.ClockRepeatData;
import com.ks.kaishustory.bean.robot.RobotRingData;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.storymachine.RobotConstant;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.SPUtils;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.tskm.TVSAlarm;

import java.util.ArrayList;
import java.util.List;

public class ClockSettingPresenter implements ClockSettingContract.Presenter {

    private ClockSettingContract.View mView;
    private RobotService mService;
    /**
     * Null when no device id is saved; sendClockCommond then returns without calling the view, so
     * neither success nor failure is reported.
     */
    private TVSAlarm mTskm;
    private String mProductId;
    private String mDeviceId;


    public ClockSettingPresenter(ClockSettingContract.View mView) {
        this.mView = mView;
        mService = new RobotServiceImpl();
        mDeviceId = (String) SPUtils.get("robot_device_id", "");
        int mSelectCurFM = (int) SPUtils.get("robot_device_type", 2);
        mProductId = RobotConstant.getInstance().getProductId(mSelectCurFM);
        if (TextUtils.isEmpty(mDeviceId)) {
            mView.showCusToast(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
        } else {
            mTskm = new TVSAlarm(mProductId, mDeviceId);
        }
    }

    @Override
    public void initRepeatList() {
        // Four options in fixed order: once, every day, workday, weekend; only the first starts
        // selected. A new list is built on each call.
        List<ClockRepeatData> repeatList = new ArrayList<>();
        ClockRepeatData mEveryDayRepeat;
        ClockRepeatData mWorkDayRepeat;
        ClockRepeatData mWeekByRepeat;
        ClockRepeatData mOnceByRepeat = new ClockRepeatData();
        mOnceByRepeat.repeatName = "只响一次";
        mOnceByRepeat.isSelect = true;
        repeatList.add(mOnceByRepeat);
        mEveryDayRepeat = new ClockRepeatData();
        mEveryDayRepeat.repeatName = "每天";
        repeatList.add(mEveryDayRepeat);
        mWorkDayRepeat = new ClockRepeatData();
        mWorkDayRepeat.repeatName = "工作日";
        repeatList.add(mWorkDayRepeat);
        mWeekByRepeat = new ClockRepeatData();
        mWeekByRepeat.repeatName = "周末";
        repeatList.add(mWeekByRepeat);
        mView.backRepeatData(repeatList);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getRingList(KSAbstractActivity activity) {
        // bindToLifecycle ends the subscription with the given activity's lifecycle, so a late
        // reply is not delivered to a finished screen.
        mService.getRingList()
                .compose(activity.bindToLifecycle())
                .filter(ringData -> {
                    // Null results are dropped, so backRingList is only reached with non-null ring
                    // data; its list field is passed on as is.
                    RobotLog.d("ringData=" + String.valueOf(ringData));
                    return ringData != null;
                }).subscribe(ringData -> {
            RobotLog.d("ringData.liset=" + ringData.list);
            mView.backRingList(ringData.list);
        }, throwable -> {
            // Load errors are only printed; the view gets no callback and keeps whatever ring list
            // it had.
            throwable.printStackTrace();
        });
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
        subStAccountBaseInfo.put("strAcctId", "");
        substCloudAlarmJson.put("stAccountBaseInfo", subStAccountBaseInfo);
        substCloudAlarmJson.put("eCloud_type", cloud_type);
        if (clockDataList != null) {
            substCloudAlarmJson.put("vCloudAlarmData", clockDataList);
        }
        json.put("stCloudAlarmReq", substCloudAlarmJson);
        String toServerCommond = json.toString();
        RobotLog.d("toserver_commond=" + toServerCommond);
        mTskm.manage(toServerCommond, new TVSCallback1<String>() {
            @Override
            public void onSuccess(String resCommond) {
                mView.clockCallSuccess(resCommond);
                RobotLog.d("闹钟-s=" + resCommond);
            }

            @Override
            public void onError(int i) {
                // Unlike the alarm list screen's presenter, this one reports failures to the view
                // through clockCallFailed.
                mView.clockCallFailed();
                RobotLog.d("闹钟-i=" + i);
            }
        });
    }
}
