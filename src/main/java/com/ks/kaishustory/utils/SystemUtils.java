/*
 * Answers questions about the device: whether a process runs, whether notifications are allowed,
 * whether the screen is on, and whether a navigation bar exists or shows now. It also opens the
 * app's page in the system settings. Each method asks a system service or resource on each call
 * and keeps no state.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;
import android.view.Display;

import java.util.List;

/**
 * Facts about the phone's system.
 */
public class SystemUtils {

    /**
     * Whether a task of that package is running.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The match is on the exact process name, so a process named "pkg:remote" doesn't
            // count as "pkg".
            if (info.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's page in the system settings.
     */
    public static void toSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK;
        // without it the system refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Reads the framework's config_showNavigationBar flag by name; a missing resource gives id
        // 0 and the answer false.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    /**
     * Whether the navigation bar takes part of the screen now.
     */
    public static boolean isNavigationBarShow(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        // getSize gives the area left to apps and getRealSize the whole display, and a difference
        // in height is read as a shown bar. For example, a real height of 2340 against a usable
        // 2214 gives true. Below API 17 the real size is taken from the resources' display
        // metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(realSize);
        } else {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            realSize.set(dm.widthPixels, dm.heightPixels);
        }
        // Only the heights are compared, so a bar at the side of a landscape screen leaves them
        // equal and gives false.
        return realSize.y != size.y;
    }
}
