/*
 * Turns JPush debug logging off, then initialises the SDK with the application context.
 */
package com.ks.kaishustory.application_task;

import cn.jpush.android.api.JPushInterface;

import com.ks.kaishustory.launchstarter.task.Task;

public class InitJPushTask extends Task {
    @Override
    public void run() {
        JPushInterface.setDebugMode(false);    // 关闭调试日志
        JPushInterface.init(mContext);     // 初始化 JPush
    }
}
