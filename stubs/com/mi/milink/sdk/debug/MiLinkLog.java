// Stand-in for the Xiaomi MiLink long-connection SDK (com.mi.milink.sdk), which no registry serves. There is no
// MiLink channel here: every send answers "not available", so the callers fall back to plain HTTP.
package com.mi.milink.sdk.debug;

import android.util.Log;

public class MiLinkLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
