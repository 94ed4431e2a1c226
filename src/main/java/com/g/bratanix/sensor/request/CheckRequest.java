package com.g.bratanix.sensor.request;

import com.g.bratanix.core.AppConfig;
import com.g.bratanix.request.BaseInfo;

import org.json.JSONObject;

/**
 * Body of a risk check: the gyuid, the device and the sensor values.
 */
public final class CheckRequest {
	public JSONObject sensorInfo;

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("gyuid", AppConfig.getGyuid());
			json.put("timestamp", System.currentTimeMillis());
			json.put("sensorInfo", sensorInfo);
			json.put("baseInfo", new BaseInfo().toJson());
		} catch (Exception ignored) {
		}
		return json.toString();
	}
}
