/*
 * Static helpers that read connectivity through the context held by the NetworkListener singleton.
 * One reports whether any network is connected, and the other maps the active network to a
 * KSNetType.
 */
package com.ks.kaishustory.utils.netchange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Description: 判断网络的状况 (手机网络数据、 wifi网络状态)
 */

public class NetworkUtils {

    /***
     * @return true可用，false不可用
     */
    @SuppressLint("MissingPermission")
    @Deprecated
    public static boolean isNetworkAvailable() {
        // Without a context there is nothing to query, so the result is false.
        Context context = NetworkListener.getInstance().getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) NetworkListener.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        // Returns true as soon as any listed network is CONNECTED; a null array, or no connected
        // network, gives false.
        NetworkInfo[] allNetworkInfo = manager.getAllNetworkInfo();
        if (allNetworkInfo != null) {
            for (NetworkInfo networkInfo : allNetworkInfo) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * @Description 获取网络类型
     * @return CMNET:cmnet移动网络，CMWAP:其他移动网络, WIFI:无线局域网, NONE:没有网络或其他类型.
     */
    @SuppressLint("MissingPermission")
    public static KSNetType getNetType() {
        ConnectivityManager manager = (ConnectivityManager) NetworkListener.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return KSNetType.NONE;
        }

        // When there is no active network the result is NONE.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo(); //获取活跃的网络信息
        if (networkInfo == null) {
            return KSNetType.NONE;
        }

        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            // Mobile networks are split on their extra info: "cmnet" in any letter case gives
            // CMNET, and any other or missing value gives CMWAP.
            if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
                return KSNetType.CMNET;
            } else {
                return KSNetType.CMWAP;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            return KSNetType.WIFI;
        }

        // Network types other than mobile and Wi-Fi, such as Ethernet, also report NONE.
        return KSNetType.NONE;
    }
}
