package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.os.Build;

/** The user agent sent with the service's requests: the system's HTTP agent, else the device. */
public class UserAgentUtil {
    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        if (agent == null || agent.length() == 0) {
            agent = Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE;
        }
        return agent;
    }
}
