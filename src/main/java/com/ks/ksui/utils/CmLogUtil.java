/*
 * Writes error messages to the Android log under the single fixed tag "baseui".
 */
package com.ks.ksui.utils;

import android.util.Log;

public class CmLogUtil {
    public static final String TAG = "baseui";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

}
