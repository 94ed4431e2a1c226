package com.ks.kaishustory;

import android.app.Application;
import android.content.Context;

/**
 * Base application of the app's modules: holds the application context for code that has none.
 */
public class KsApplication extends Application {
    private static Context sContext;
    /**
     * Whether request errors are shown to the user as toasts.
     */
    private static boolean sShowToast = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setShowToast(boolean showToast) {
        sShowToast = showToast;
    }

    public static boolean isShowToast() {
        return sShowToast;
    }
}
