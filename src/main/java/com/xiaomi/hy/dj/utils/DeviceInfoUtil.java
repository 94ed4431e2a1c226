package com.xiaomi.hy.dj.utils;

import android.content.Context;
import android.provider.Settings;

/** The device id that marks the payer: the Android id. */
public class DeviceInfoUtil {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
