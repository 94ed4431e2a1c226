/*
 * Creates the device info and its preference store. load fills only prefix, from manufacturer and
 * model, and leaves deviceId and networkOperator null.
 */
package com.g.bratanix.device.info;

import android.content.Context;
import android.os.Build;

/**
 * Builds the device info from the build properties.
 */
public final class DeviceInfoLoader {
	public static DeviceInfo load(Context context) {
		DeviceInfo info = new DeviceInfo();
		info.prefix = Build.MANUFACTURER + Build.MODEL;
		return info;
	}

	public static DeviceStore loadStore(Context context) {
		// Private mode keeps the gy_device preferences readable only by this app.
		return new DeviceStore(context.getSharedPreferences("gy_device", Context.MODE_PRIVATE));
	}
}
