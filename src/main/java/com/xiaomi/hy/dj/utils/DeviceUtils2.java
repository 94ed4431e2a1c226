package com.xiaomi.hy.dj.utils;

import android.content.Context;
import android.os.Build;

/** The user agent sent with the payment requests: the system's HTTP agent, else the device. */
public class DeviceUtils2 {
    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        if (agent == null || agent.length() == 0) {
            agent = Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE;
        }
        return agent;
    }
}
