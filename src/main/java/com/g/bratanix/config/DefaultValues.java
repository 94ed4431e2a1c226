package com.g.bratanix.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings written to a fresh store: the SDK version and the check and report intervals.
 */
public final class DefaultValues {
	public static Map<String, String> getDefaults() {
		Map<String, String> values = new HashMap<String, String>();
		values.put("version", "GY-1.6.0.0");
		// seconds between two risk checks
		values.put("checkInterval", "86400");
		// milliseconds between two device info reports
		values.put("reportInterval", "86400000");
		return values;
	}
}
