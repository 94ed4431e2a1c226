package com.xiaomi.hy.dj.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.hy.dj.net.http.NetworkUtils;

/** The network state that HttpUtils needs: connected, and whether the mobile APN is a carrier WAP gateway. */
public class NetworkUtils2 {
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.checkNetwork(context);
    }

    /** A WAP APN routes through its gateway, which wants the real host in X-Online-Host. */
    public static boolean shouldUseOnlineHost(Context context) {
        return isCmWap(context) || isUniWap(context) || isCtWap(context);
    }

    public static boolean isCmWap(Context context) {
        return apnIs(context, "cmwap");
    }

    public static boolean isUniWap(Context context) {
        return apnIs(context, "uniwap") || apnIs(context, "3gwap");
    }

    public static boolean isCtWap(Context context) {
        return apnIs(context, "ctwap");
    }

    private static boolean apnIs(Context context, String apn) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && apn.equalsIgnoreCase(info.getExtraInfo());
    }
}
