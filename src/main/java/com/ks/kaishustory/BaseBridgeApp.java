package com.ks.kaishustory;

import android.content.Context;

/**
 * The application context for the modules that reach the app through the bridge.
 */
public class BaseBridgeApp {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
