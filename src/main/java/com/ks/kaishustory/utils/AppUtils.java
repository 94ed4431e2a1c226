/*
 * Answers questions about the running app and other installed packages, each method querying a
 * system service afresh with no cached state. Process and service checks use the ActivityManager
 * from the passed context. Installation checks use the package manager of KsApplication's
 * application-wide context, so they take no context argument.
 */
package com.ks.kaishustory.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ks.kaishustory.KsApplication;

import java.util.List;

/**
 * Facts about the app and the apps installed beside it.
 */
public class AppUtils {

    /**
     * Only the process whose name equals the package name is considered, so only the main process
     * counts. The answer is true only when its importance is exactly IMPORTANCE_FOREGROUND, and
     * false when the manager or the process list is unavailable.
     */
    public static boolean isAppInForground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Finds this process by pid and compares its name with the package name, so a secondary
     * process named like "pkg:push" gives false. When the manager or list can't be read, or the
     * pid isn't listed, the answer is true.
     */
    public static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /**
     * Whether a service of the app (by its class name) is running.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service, so no match is cut off by a count
        // limit.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // The comparison is against the full class name and is exact.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed, and
            // that exception is the only way this returns false.
            KsApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible() {
        return isInstalled("com.tencent.mm");
    }

    public static boolean isQQClientAvailable() {
        return isInstalled("com.tencent.mobileqq");
    }

    public static boolean isSinaClientAvailable() {
        return isInstalled("com.sina.weibo");
    }
}
