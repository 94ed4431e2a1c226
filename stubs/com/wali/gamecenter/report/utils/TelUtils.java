// Stand-in for a device-info helper of the Xiaomi game-center SDK (com.wali.gamecenter.report), which no registry
// serves. It reads what this device gives; where the device or its permissions give nothing, it answers null.
package com.wali.gamecenter.report.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelUtils {
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }
}
