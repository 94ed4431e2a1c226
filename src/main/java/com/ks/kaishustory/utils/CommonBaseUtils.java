/*
 * Reads the active network through ConnectivityManager from the application context on every call.
 * Every check is false when the context, the manager or the active network is missing. Only
 * isNetworkAvailable has a side effect, the no-network toast.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ks.kaishustory.KsApplication;

/**
 * Network state of the phone.
 */
public class CommonBaseUtils {

    private static NetworkInfo activeInfo() {
        Context context = KsApplication.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Whether a network is connected; tells the user when none is.
     */
    public static boolean isNetworkAvailable() {
        boolean available = isNetworkAvailableNoTip();
        if (!available) {
            // Only this variant tells the user; the NoTip variant is silent.
            ToastUtil.tipHaveNoNet();
        }
        return available;
    }

    public static boolean isNetworkAvailableNoTip() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeInfo();
        // The network must be both connected and of wifi type, so a wifi network that is still
        // connecting counts as false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Mobile data (not wifi) is the network in use.
     */
    public static boolean is3GConnected() {
        // Same answer as isMobile.
        return isMobile();
    }
}
