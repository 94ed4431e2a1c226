/*
 * Holds process-wide Android handles: a context stored by setMainContext, preferring the
 * application context, and a Handler on the main looper created on first request. getMainContext
 * returns null until setMainContext has been called with a non-null context.
 */
package com.jieli.bluetooth.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application context and the main thread's handler of the Bluetooth link.
 */
public final class CommonUtil {
    private static volatile Context mainContext;
    private static volatile Handler mainHandler;

    private CommonUtil() {
    }

    public static void setMainContext(Context context) {
        // A null context leaves the stored one unchanged.
        if (context != null) {
            mainContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getMainContext() {
        return mainContext;
    }

    public static Handler getMainHandler() {
        // Double-checked locking on the volatile field creates one handler across threads.
        if (mainHandler == null) {
            synchronized (CommonUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
