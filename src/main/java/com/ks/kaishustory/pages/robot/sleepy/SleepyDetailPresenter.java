/*
 * Loads a channel's detail and its sleep-aid control data from the robot service, and sends
 * sleep-aid command strings to the bound device through the TVS device control. Each valid result
 * goes to the detail view. The constructor reads the saved device id and device type, maps the
 * type to a product id, and builds the device control only when the id is non-empty. Command
 * sending needs that control and shows the device error toast when it was not built. Network calls
 * are bound to the given activity's lifecycle, and responses without a result or not OK are
 * dropped without a callback.
 */
package com.ks.kaishustory.pages.robot.sleepy;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.FixChannelDetailBean;
import com.ks.kaishustory.bean.robot.SleepyControlData;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.storymachine.RobotConstant;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.tskm.TVSDeviceControl;

public class SleepyDetailPresenter implements SleepyContract.DetailPresenter {

    private SleepyContract.DetailView mView;
    /**
     * Stays null when no device id was saved; sendSleepyCommond checks for this before every send.
     */
    private TVSDeviceControl mTskm;

    //model
    private RobotService mService;
    private String mDeviceId;
    private String mProductId;

    public SleepyDetailPresenter(SleepyContract.DetailView view) {
        mView = view;
        mService = new RobotServiceImpl();
        // Both values fall back to defaults when nothing was saved, an empty id and type 2, and an
        // empty id leads to the error toast below instead of a device control.
        mDeviceId = (String) SPUtils.get("robot_device_id", "");
        int mFrom = (int) SPUtils.get("robot_device_type", 2);
        mProductId = RobotConstant.getInstance().getProductId(mFrom);
        if (!TextUtils.isEmpty(mDeviceId)) {
            mTskm = new TVSDeviceControl(mProductId, mDeviceId);
        } else {
            ToastUtil.showCustom(RobotCommonUtil.getString(R.string.device_error_txt));
        }
    }


    @SuppressLint("CheckResult")
    @Override
    public void getChanelDetail(KSAbstractActivity activity, int channelID) {
        // The channel id is sent as a string, and bindToLifecycle ties the stream to the
        // activity's lifecycle.
        mService.getSingleChannelDetailData(String.valueOf(channelID)).compose(activity.bindToLifecycle())
                .filter(baseResult -> {
                    if (baseResult != null) {
                        FixChannelDetailBean fixChannelDetailBean = baseResult;
                        if (fixChannelDetailBean.result != null) {
                            return baseResult.isOK();
                        }
                    }
                    return false;
                })
                .subscribe(baseResult -> {
                    FixChannelDetailBean fixChannelDetailBean = baseResult;
                    mView.onDetailResponse(fixChannelDetailBean.result);
                }, throwable -> {
                    // Failures are only printed, so the view gets no callback on error.
                    throwable.printStackTrace();
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getSleepyControlData(KSAbstractActivity activity, String productId) {
        // Only the product id is sent here; the first two parameters are passed empty.
        mService.getSleepyControlData("", "", productId).compose(activity.bindToLifecycle())
                .filter(baseResult -> {
                    if (baseResult != null) {
                        SleepyControlData sleepyControlData = baseResult;
                        if (sleepyControlData.result != null) {
                            return baseResult.isOK();
                        }
                    }
                    return false;
                })
                .subscribe(baseResult -> {
                    SleepyControlData sleepyControlData = baseResult;
                    mView.onControlResponse(sleepyControlData.result);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }


    @Override
    public void sendSleepyCommond(String commond) {
        if (mTskm == null) {
            ToastUtil.showCustom(RobotCommonUtil.getString(R.string.device_error_txt));
            return;
        }
        // The command string is sent as given under the MultiControl/SendMsg action. The outcome
        // arrives later in the callback and is only logged, while the id returned by the call is
        // logged right away.
        String id = mTskm.controlDevice("MultiControl", "SendMsg", commond, new TVSCallback1<String>() {
            @Override
            public void onError(int i) {
                RobotLog.e("send-sleep-back:i=" + i);
            }

            @Override
            public void onSuccess(String s) {
                RobotLog.e("send-sleep-back:s=" + s);
            }
        });
        RobotLog.d("sleep id=" + id);
    }
}
