/*
 * Wraps android.util.Log so every level is dropped unless setLog(true) has been called; the flag
 * is volatile, so a change made on one thread applies to logging on others.
 */
package com.jieli.bluetooth.utils;

import android.util.Log;

/**
 * The Bluetooth link's log; silent until setLog(true).
 */
public final class JL_Log {
    private static volatile boolean isLog = false;

    private JL_Log() {
    }

    public static void setLog(boolean log) {
        isLog = log;
    }

    public static void d(String tag, String msg) {
        if (isLog) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isLog) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
