/*
 * Main task that initializes the Huawei HMS agent, but only on the Huawei distribution channel.
 */
package com.ks.kaishustory.application_task;

import com.huawei.android.hms.agent.HMSAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.launchstarter.task.MainTask;
import com.ks.kaishustory.utils.ChannelUtils;

public class initHuaweiTask extends MainTask {

    @Override
    public void run() {
        initHuaweiAgent();
    }

    private void initHuaweiAgent() {
        // 华为登录初始化SDK
        if (ChannelUtils.isHuweiChanel()) {
            // mContext must be the KaishuApplication instance, or this cast throws
            // ClassCastException.
            HMSAgent.init((KaishuApplication) mContext);
        }
    }

    /**
     * Always answers true when the launcher asks needWait.
     */
    @Override
    public boolean needWait() {
        return true;
    }
}
