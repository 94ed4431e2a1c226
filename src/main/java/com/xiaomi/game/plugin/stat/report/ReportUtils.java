package com.xiaomi.game.plugin.stat.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** Device facts and the signature of the stat reports. */
class ReportUtils {
    private static String sign = "";

    /** Model and system version of the device. */
    static String getDeviceInfo(Context context) {
        return Build.MODEL + "|" + Build.VERSION.RELEASE;
    }

    /** No IMEI is read on this host: "". */
    static String getImei(Context context) {
        return "";
    }

    static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Signs the parameters given so far, with the imei and app id, as an MD5 in hex; getSign gives it. */
    static void signParams(Map<String, String> params, String imei, String appId) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append(imei).append(appId);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            sign = hex.toString();
        } catch (Exception e) {
            sign = "";
        }
    }

    /** The signature of the last signParams. */
    static String getSign() {
        return sign;
    }
}
