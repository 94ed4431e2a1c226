/*
 * Null-or-empty string checks, and a check that the calling thread's looper is the main looper.
 */
package com.ks.kaishustory.homepage.utils.recordfunction;

import android.os.Looper;

/**
 * Small checks of the recording functions.
 */
public class CommonFunction {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean notEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean IsInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
