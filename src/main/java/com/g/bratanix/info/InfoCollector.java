package com.g.bratanix.info;

import com.bratanix.device.DeviceInfoManager;
import com.g.bratanix.core.AppConfig;
import com.g.bratanix.device.info.DeviceInfo;

/**
 * Collects the device info for the periodic report.
 */
public final class InfoCollector {
	public DeviceInfo collect() {
		return DeviceInfoManager.getInstance(AppConfig.getContext()).refreshConfig();
	}
}
