/*
 * Writes debug and error lines to the Android log, under the fixed tag unless a tag is given;
 * String.valueOf turns a null message into the text "null".
 */
package com.ks.ksutils;

import android.util.Log;

/**
 * Log of the utils module.
 */
public class LogUtils {
    private static final String TAG = "ksutils";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
