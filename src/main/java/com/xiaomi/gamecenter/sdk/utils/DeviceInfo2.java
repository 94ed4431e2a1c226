package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

/** Device facts sent with the service's requests. No IMEI is read on this host. */
public class DeviceInfo2 {
    public static String imei;
    public static String imeiMd5 = "";

    /** The channel the app was published through; this build has no channel mark, so "". */
    public static String getChannel(Context context) {
        return "";
    }
}
