package com.g.bratanix.app.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network and phone values of the device; "" or -1 when they can't be read.
 */
public final class NetworkUtils2 {
	/**
	 * The active network's type, -1 without a network.
	 */
	public static int getNetworkType(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return info.getType();
			}
		} catch (Exception ignored) {
		}
		return -1;
	}

	public static String getNetworkOperator(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return manager.getNetworkOperator();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Apps can't read the IMEI on current systems: always "".
	 */
	public static String getImei(Context context) {
		return "";
	}

	/**
	 * Apps can't read the WiFi MAC on current systems: always "".
	 */
	public static String getWifiMac(Context context) {
		return "";
	}
}
