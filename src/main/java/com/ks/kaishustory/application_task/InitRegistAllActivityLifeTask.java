/*
 * Registers lifecycle callbacks on the application that count started activities, detect returns
 * to the foreground, and record the resumed activity's name and statistic page name. The task runs
 * on the main thread, asks to run as soon as possible and reports needWait, so tracking is in
 * place before activities start. The count and the current name are static fields that are also
 * copied into the KaishuApplication instance.
 */
package com.ks.kaishustory.application_task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.launchstarter.task.MainTask;
import com.ks.kaishustory.utils.DiffTimeUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.TokenUtil;

public class InitRegistAllActivityLifeTask extends MainTask {
    /**
     * Number of started but not yet stopped activities; 0 means no activity is visible.
     */
    public static int countActivity;
    public static String currentActivity;

    @Override
    public boolean needRunAsSoon() {
        return true;
    }

    @Override
    public boolean needWait() {
        return true;
    }

    @Override
    public void run() {
        registAllActivityLife();
    }

    private void registAllActivityLife(){
        KaishuApplication application = (KaishuApplication) mContext;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A start while the count is 0 marks a return to the foreground, so a new ssid is
                // made from the adjusted clock; e.g. a first start going from 0 to 1 sets it,
                // while a second going from 1 to 2 does not.
                if (countActivity == 0) {
                    LogUtil.e(">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                    TokenUtil.setSsid(String.valueOf(System.currentTimeMillis() + DiffTimeUtils.getDiffMs()));
                }
                countActivity++;
                application.setActivityCount(countActivity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity.getClass().getSimpleName();
                LogUtil.e(">>>>>>>>>>>>>>>>>>>当前显示  lifecycle  " + currentActivity);
                application.setCurrentActivity(currentActivity);
                // Only KSAbstractActivity subclasses supply a statistic name; any other activity
                // leaves the previous value.
                if (activity instanceof KSAbstractActivity) {//设置统计pageName
                    application.currentActivityStatisticPageName = ((KSAbstractActivity) activity).getKsStatisticPageName();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Each stop decrements the count; reaching 0 means no activity remains visible,
                // which is logged as going to the background.
                countActivity--;
                if (countActivity == 0) {
                    LogUtil.e(">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                }
                application.setActivityCount(countActivity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
