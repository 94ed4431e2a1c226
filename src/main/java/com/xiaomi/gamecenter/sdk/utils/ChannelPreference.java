package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps, per app id, the channel that the app was first seen with. */
public class ChannelPreference {
    private static final String PREFS = "mi_channel";

    public static String getFirstChannel(Context context, String appId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String first = prefs.getString(appId, null);
        if (first == null) {
            first = DeviceInfo2.getChannel(context);
            prefs.edit().putString(appId, first).apply();
        }
        return first;
    }
}
