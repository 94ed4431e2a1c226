/*
 * Writes debug and error messages to Android's log, under the tag "libmedia" unless the caller
 * gives a tag.
 */
package com.calvetix.app.libmedia.utils;

import android.util.Log;

/**
 * Log helper of the media library.
 */
public class LogUtils {
    private static final String TAG = "libmedia";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null", so Log always gets a non-null string.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
