package com.xiaomi.hy.dj.log;

import com.mi.milink.sdk.debug.MiLinkLog;

/**
 * Most methods are empty, so only warn(String) writes output, through MiLinkLog; the ENABLE and
 * LEVEL flags are not read here.
 */
public class Logger2 {
    public static final boolean ENABLE_LOG = true;
    public static final boolean ENABLE_VERBOSE = false;      //verbose check
    public static final boolean ENABLE_DEBUG = false;      //debug check
    public static final boolean ENABLE_INFO = false;       //info check
    public static final boolean ENABLE_WARN = false;       //warn check
    public static final boolean ENABLE_ERROR = false;      //error check

    public static final boolean ENABLE_FILE_LOG = false;

    private static final int LEVEL_VERBOSE = 1;     //verbose level
    private static final int LEVEL_DEBUG = 2;       // debug level
    private static final int LEVEL_INFO = 3;        //info level
    private static final int LEVEL_WARN = 4;        //warn level
    private static final int LEVEL_ERROR = 5;       //error level

    private static final int LEVEL_DEFAULT = LEVEL_VERBOSE;   //default log level

    public static final String TAG = "MiGameDJSDK";

    /*
    * android VERBOSE log
    */
    public static void verbose(String tag, String msg) {
    }

    public static void verbose(String tag, String msg, Throwable e) {
    }

    /*
     * Log ERROR
     */
    public static void logError(String msg) {
        error("Logger", msg);
    }

    public static void logThrowable(Throwable e) {
    }

    /*
    * android WARN log
    */
    public static void warn(String msg) {
        MiLinkLog.w(TAG, msg);
    }

    public static void warn(String tag, String msg) {
    }

    public static void warn(String tag, String msg, Throwable e) {
    }

    /*
    * android INFO log
    */
    public static void info(String tag, String msg) {
    }

    public static void info(String tag, String msg, Throwable e) {
    }

    /*
    * android DEBUG log
    */
    public static void debug(String tag, String msg) {
    }

    public static void debug(String tag, String msg, Throwable e) {
    }

    /*
    * android ERROR log
    */
    public static void error(String tag, String msg) {
    }

    public static void error(String tag, String msg, Throwable e) {
    }
}
