// Stand-in for a device-info helper of the Xiaomi game-center SDK (com.wali.gamecenter.report), which no registry
// serves. It reads what this device gives; where the device or its permissions give nothing, it answers null.
package com.wali.gamecenter.report.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ZSIMInfo {
    public static String getIMSI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    /** The SIM operator code (MCC+MNC), e.g. "46000". */
    public static String getSIMOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? null : manager.getSimOperator();
    }

    /** The device no longer hands apps its MAC address. */
    public static String getMacAddress(Context context) {
        return null;
    }
}
