/*
 * Startup task that sets up Umeng sharing and login and then Umeng analytics. It turns off SDK
 * logging, debug mode and encryption, selects manual page collection and sets a one-minute session
 * window.
 */
package com.ks.kaishustory.application_task;

import com.ks.kaishustory.launchstarter.task.Task;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;

/**
 * 友盟分享登录，统计的配置
 */
public class InitUmShareAndStatisticsTask extends Task {

    @Override
    public void run() {
        initUmengShareAndLogin();
        initUmengStatistics();
    }


    /**
     * 初始化分享和登录
     */
    private void initUmengShareAndLogin() {
        // The returned instance is discarded; the call is made only so the share API is created
        // with this context.
        UMShareAPI.get(mContext);
        //关闭分享和登录日志
        UMConfigure.setLogEnabled(false);
    }

    /**
     * 初始化友盟统计
     */
    private void initUmengStatistics() {
        //关闭调试模式
        MobclickAgent.setDebugMode(false);
        //启用页面采集的模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        // 1000 * 60 = 60 000 ms, so the session continuation window is one minute.
        MobclickAgent.setSessionContinueMillis(1000 * 60);
        //关闭加密
        MobclickAgent.enableEncrypt(false);
    }
}
