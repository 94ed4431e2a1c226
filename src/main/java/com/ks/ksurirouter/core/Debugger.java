/*
 * Static switches and a pluggable logger for the router's messages. d forwards a message only when
 * logging is on and a logger is set. fatal throws a RuntimeException when debugging is on;
 * otherwise it writes an error to the logger or, if there is none, to the Android log.
 */
package com.ks.ksurirouter.core;

import android.util.Log;

/**
 * The router's log. Serious faults (fatal) throw when debugging is on, else they are logged.
 */
public class Debugger {

    public interface Logger {
        void d(String msg);

        void e(String msg);
    }

    private static Logger sLogger;
    private static boolean sEnableLog;
    private static boolean sEnableDebug;

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static boolean isLogSetting() {
        return sLogger != null;
    }

    public static void EnableLog(boolean enable) {
        sEnableLog = enable;
    }

    public static void setEnableDebug(boolean enable) {
        sEnableDebug = enable;
    }

    public static void d(String msg) {
        // Unlike fatal, d has no Android log fallback, so without a logger its messages are
        // dropped.
        if (sEnableLog && sLogger != null) {
            sLogger.d(msg);
        }
    }

    public static void fatal(String msg) {
        if (sEnableDebug) {
            throw new RuntimeException(msg);
        }
        if (sLogger != null) {
            sLogger.e(msg);
        } else {
            Log.e(Constant.NAME, msg);
        }
    }
}
