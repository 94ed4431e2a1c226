package com.xiaomi.hy.dj;

import android.app.Activity;
import android.content.Context;

/** Set-up of the payment SDK: the app's id and key, kept for the payments that follow. */
public class HyDJ {
    private static volatile HyDJ instance;
    private final Context context;
    private final String appId;
    private final String appKey;

    private HyDJ(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
    }

    /** Only the first call sets the SDK up. */
    public static void init(Activity activity, String appId, String appKey) {
        if (instance == null) {
            instance = new HyDJ(activity, appId, appKey);
        }
    }
}
