/*
 * Initialises the OPPO game center SDK with the configured app secret, but only when the Umeng
 * channel is exactly "oppo".
 */
package com.ks.kaishustory.application_task;

import com.ks.kaishustory.launchstarter.task.Task;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.nearme.game.sdk.GameCenterSDK;

public class InitOppoTask extends Task {
    @Override
    public void run() {
        // equals is case sensitive, so "OPPO" or "oppo_x" does not match.
        if (ChannelUtils.getUmengChannel().equals("oppo")) {
            initOppoSDK();
        }
    }

    /**
     * 初始化oppo sdk
     */
    private void initOppoSDK() {
        //添加游戏中心接入
        GameCenterSDK.init(GlobalConstant.OPPO_APP_SECRET, mContext);
    }
}
