package com.g.bratanix.device.info;

import android.content.SharedPreferences;

/**
 * Preferences of the device info.
 */
public class DeviceStore {
	final SharedPreferences preferences;

	DeviceStore(SharedPreferences preferences) {
		this.preferences = preferences;
	}
}
