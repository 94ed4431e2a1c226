/*
 * Builds the device JSON afresh on each toJson call, from the ANDROID_ID, the build model and OS
 * release, the app version and a fixed platform name.
 */
package com.g.bratanix.request;

import android.os.Build;

import com.g.bratanix.core.AppConfig;
import com.g.bratanix.device.util.DeviceIdUtil;

import org.json.JSONObject;

/**
 * Device part of a request body.
 */
public final class BaseInfo {
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// Reads AppConfig's context. A failed lookup gives "" from DeviceIdUtil, while a null
			// ID is left out of the JSON by org.json.
			json.put("deviceId", DeviceIdUtil.getDeviceId(AppConfig.getContext()));
			json.put("model", Build.MODEL);
			json.put("osVersion", Build.VERSION.RELEASE);
			json.put("appVersion", AppConfig.getAppVersion());
			json.put("platform", "android");
		} catch (Exception ignored) {
		}
		return json;
	}
}
