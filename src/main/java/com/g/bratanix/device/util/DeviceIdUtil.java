/*
 * Returns the system ANDROID_ID setting for the device, or "" if reading it throws.
 */
package com.g.bratanix.device.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdUtil {
	public static String getDeviceId(Context context) {
		try {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			return "";
		}
	}
}
