/*
 * Static helpers for network state: connectivity through ConnectivityManager, reachability by
 * running a one-packet ping, and Wi-Fi SSID and signal strength through WifiManager. Exceptions
 * from the connectivity lookup, the ping and the SSID cleanup are printed and turned into false or
 * the value read so far.
 */
package com.tencent.ai.tvs.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;

/**
 * 网络状态
 */
public class NetworkUtils {
    private static int networkStatus = -1;

    /**
     * Returns false for a null context, for no active network, or for a network that exists but is
     * not yet connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            NetworkInfo ni = getActiveNetworkInfo(context);

            if (ni != null) {
                if (ni.isConnected()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns null if the lookup throws; isNetworkAvailable treats that as offline.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;

        try {
            ni = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ni;
    }

    public static void setNetworkStatus(int status) {
        networkStatus = status;
    }

    /**
     * Blocks the calling thread until the ping process exits. Exit code 0 means a reply arrived,
     * and an IO failure or interrupt gives false.
     */
    public static boolean isNetworkOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("ping -c 1 www.qq.com");
            int exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Android reports the SSID in double quotes, so one quote is stripped from each end; for
     * example "home" in quotes becomes home. A name containing "unknown ssid" becomes empty, and
     * no connection info gives null.
     */
    public static String getSSID(Context context) {
        String ssid = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
        }

        // An empty SSID makes charAt throw; the catch keeps the value as it was read.
        try {
            if (ssid != null) {
                if (ssid.charAt(ssid.length() - 1) == '"') {
                    ssid = ssid.substring(0, ssid.length() - 1);
                }
                if (ssid.charAt(0) == '"') {
                    ssid = ssid.substring(1);
                }

                if (ssid.contains("unknown ssid")) {
                    ssid = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssid;
    }

    public static int getRssi(Context context) {
        // Stays -127 when the context or the connection info is null; otherwise it is the
        // platform's reading in dBm.
        int rssi = -127;
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                rssi = connectionInfo.getRssi();
            }
        }
        return rssi;
    }
}
