/*
 * Startup task that initializes the Sobot customer-service SDK with the task's context, an app key
 * and the id returned by LoginController.getMasterUserId().
 */
package com.ks.kaishustory.application_task;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.launchstarter.task.Task;
import com.sobot.chat.SobotApi;

/**
 * 初始化智齿客服系统
 */
public class InitSobotTask extends Task {

    @Override
    public void run() {
        initSoBot();
    }

    private void initSoBot() {
        SobotApi.initSobotSDK(mContext, "YOUR_SOBOT_APP_KEY", LoginController.getMasterUserId());
    }
}
