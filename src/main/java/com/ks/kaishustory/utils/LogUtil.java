/*
 * Sends app messages to the Android log at debug, error, info and warn level. The one-argument
 * forms write under the fixed TAG, and the tag forms under the caller's tag. Only d and e take
 * extra arguments, which join folds into one line. eInDebug writes an error only while the public
 * isDebug flag is set.
 */
package com.ks.kaishustory.utils;

import android.util.Log;

/**
 * App log: a default tag, or the caller's tag; the extra arguments are appended to the message.
 */
public class LogUtil {
    private static final String TAG = "kaishu";

    /** eInDebug writes only while this is on. */
    public static boolean isDebug = true;

    /**
     * Each extra argument follows a single space, so join("load", 3, null) gives "load 3 null". A
     * null msg becomes the text "null", and a null extras array adds nothing.
     */
    private static String join(Object msg, Object... more) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        if (more != null) {
            for (Object o : more) {
                sb.append(' ').append(o);
            }
        }
        return sb.toString();
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg, Object... more) {
        Log.d(tag, join(msg, more));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg, Object... more) {
        Log.e(tag, join(msg, more));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void eInDebug(Object msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
