/*
 * On the main thread at startup, records a session id from the server-adjusted clock, installs the
 * RxJava error handler, and uses reflection to set ActivityThread's mHiddenApiWarningShown flag so
 * the hidden-API warning counts as already shown; needWait makes startup wait for all of this.
 */
package com.ks.kaishustory.application_task;

import com.ks.kaishustory.launchstarter.task.MainTask;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DiffTimeUtils;
import com.ks.kaishustory.utils.TokenUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InitOtherTask extends MainTask {
    @Override
    public boolean needWait() {
        return true;
    }

    @Override
    public void run() {
        // The sid is the current time plus the DiffTimeUtils offset in milliseconds, e.g. 1000 +
        // 50 gives "1050".
        TokenUtil.setSid(String.valueOf(System.currentTimeMillis() + DiffTimeUtils.getDiffMs()));
        CommonUtils.setRxJavaErrorHandler();
        closeAndroidPDialog();
    }

    private void closeAndroidPDialog() {
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = aClass.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each reflective step has its own try, so a failure in the first does not stop the
        // second; both failures are only printed.
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
