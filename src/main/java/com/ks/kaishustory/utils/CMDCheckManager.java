/*
 * Checks whether the robot device saved in SPUtils is online, using a lazily created singleton
 * that holds one TVSDeviceControl built from the stored device id and product id. checkOnline runs
 * the caller's callback at once and then starts a 5 second timer. If setReceivePush is called
 * before the timer fires, the timer is cancelled and no query runs. Otherwise checkOnline2 asks
 * the device for its status and opens the offline dialog unless the answer is ONLINE. Both checks
 * work only if construction found a non-empty device id.
 */
package com.ks.kaishustory.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.pages.robot.RobotPopOfflineDialogActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.storymachine.RobotConstant;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.tskm.TVSDeviceControl;

import java.util.Timer;
import java.util.TimerTask;

public class CMDCheckManager {
    /**
     * volatile lets the double-checked locking in getInstance publish the fully built instance to
     * other threads.
     */
    private static volatile CMDCheckManager mInstance;
    /**
     * Null when no device id was stored at construction; it stays null for the life of this
     * instance, so each check then shows the error toast and returns.
     */
    private TVSDeviceControl mTskm;

    private CMDCheckManager() {
        // The id and type are read only once, so a device chosen later is not picked up by this
        // instance.
        String mCurrentDeviceId = (String) SPUtils.get("robot_device_id", "");
        int mCurrentDeviceType = (Integer) SPUtils.get("robot_device_type", 2);
        String mCurrentProductId = RobotConstant.getInstance().getProductId(mCurrentDeviceType);

        if (TextUtils.isEmpty(mCurrentDeviceId)) {
            ToastUtil.showCustom(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
        } else {
            mTskm = new TVSDeviceControl(mCurrentProductId, mCurrentDeviceId);
        }
    }

    public static CMDCheckManager getInstance() {
        if (mInstance == null) {
            synchronized (CMDCheckManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two instances.
                if (mInstance == null) {
                    mInstance = new CMDCheckManager();
                }
            }
        }

        return mInstance;
    }

    private boolean mWaitPush = false;
    /**
     * Holds the one pending timer; checkOnline and setReceivePush cancel it before replacing or
     * clearing it, so this field tracks at most one delayed query.
     */
    Timer mWaitPushTimer = null;

    /**
     * Cancelling the timer here stops the pending checkOnline2 query, so no offline dialog is
     * shown for that click.
     */
    public void setReceivePush() {
        mWaitPush = false;

        if (mWaitPushTimer != null) {
            mWaitPushTimer.cancel();
            mWaitPushTimer = null;
        }
    }

    public void checkOnline(final OnlineCallback onlineCallback) {
        if (mTskm == null) {
            ToastUtil.showCustom(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
            return;
        }

        // The callback runs before any query, so the caller goes on as if the device were online;
        // the real status is checked only if no push arrives in time.
        if (onlineCallback != null) {
            onlineCallback.onlineCallback();
        }

        // 点过了，需要等5秒后没push后，才会算真的离线
        mWaitPush = true;
        if (mWaitPushTimer != null) {
            mWaitPushTimer.cancel();
            mWaitPushTimer = null;
        }

        // Uses a non-daemon timer thread, so checkOnline2 later runs on that thread rather than on
        // the caller's thread.
        final Timer waitPushTimer = new Timer(false);
        mWaitPushTimer = waitPushTimer;
        waitPushTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside run ends the timer thread after this single task.
                waitPushTimer.cancel();
                // Passing null means an ONLINE answer does nothing; only the offline path has any
                // effect.
                checkOnline2(null);
            }
        }, 5 * 1000);
    }

    public void checkOnline2(final OnlineCallback onlineCallback) {
        if (mTskm == null) {
            ToastUtil.showCustom(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
            return;
        }

        //查询设备在线状态
        JSONObject queryOnlineStatus = new JSONObject();
       String onlineMsgId = mTskm.controlDevice("Context", "QueryOnlineStatus", queryOnlineStatus.toString(), new TVSCallback1<String>() {
            @Override
            public void onSuccess(String msg) {
                RobotLog.d("query online suc:" + msg);
                // A reply that does not parse to an object, has no status key, or has any status
                // other than ONLINE leads to the offline dialog.
                JSONObject ret = JSONObject.parseObject(msg);
                if (ret == null) {
                    gotoOfflineDialog();
                    return;
                }
                if(ret.containsKey("status")){
                    if ("ONLINE".equals(ret.getString("status"))) {
                        backStatu(onlineCallback);
                    } else {
                        gotoOfflineDialog();
                    }
                }else{
                    gotoOfflineDialog();
                }
            }

            @Override
            public void onError(int errCode) {
                RobotLog.d("query online error:" + errCode);
                gotoOfflineDialog();
                RobotCommonUtil.clearClickTime();
            }
        });

       // controlDevice returns a message id at once; the answer arrives later through the
       // callback.
       RobotLog.d("onlineMsgId:"+onlineMsgId);
    }

    private void gotoOfflineDialog() {
        RobotPopOfflineDialogActivity.startActivity(BaseBridgeApp.getContext());
    }

    private void backStatu(final OnlineCallback onlineCallback) {
        if (onlineCallback != null) {
            onlineCallback.onlineCallback();
        }
    }


    public interface OnlineCallback {
        void onlineCallback();
    }
}
