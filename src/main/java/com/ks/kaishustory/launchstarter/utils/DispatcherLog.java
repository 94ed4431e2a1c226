/*
 * Writes info logs under the tag "task" only while a static debug switch, on by default and shared
 * by all callers, is enabled.
 */
package com.ks.kaishustory.launchstarter.utils;

import android.util.Log;

public class DispatcherLog {
    private static boolean sDebug = true;

    public static void i(String msg) {
        if (!sDebug) {
            return;
        }
        Log.i("task", msg);
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
