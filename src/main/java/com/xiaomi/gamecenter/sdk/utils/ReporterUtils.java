package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.util.Log;

/** Event reports of the payment flow (by number); the report server is not reached, the log keeps them. */
public class ReporterUtils {
    private static volatile ReporterUtils instance;
    private final Context context;
    private final String appId;

    private ReporterUtils(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public static void init(Context context, String appId) {
        if (instance == null) {
            instance = new ReporterUtils(context, appId);
        }
    }

    public static ReporterUtils getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ReporterUtils.init() not called");
        }
        return instance;
    }

    public void report(int event) {
        Log.i("MiGameSDK", "report " + event + " appId " + appId);
    }
}
