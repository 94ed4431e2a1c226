/*
 * Startup task whose run does nothing but call KsRouterHelper.uploadDeviceBirthDay.
 */
package com.ks.kaishustory.homepage.task;

import android.annotation.SuppressLint;

import com.ks.kaishustory.launchstarter.task.MainTask;
import com.ks.kaishustory.utils.KsRouterHelper;

public class UploadDeviceIdBirthDayTask extends MainTask {
    public static final String TAG = "kstask";

    @Override
    public void run() {
        uploadDeviceBirthDay();
    }

    @SuppressLint("CheckResult")
    private void uploadDeviceBirthDay() {
        KsRouterHelper.uploadDeviceBirthDay();
    }
}
