package com.g.bratanix.device.info;

/**
 * Device values used to work out the device id.
 */
public class DeviceInfo {
	public String prefix = "";
	public String imei = "";
	public String wifiMac = "";
	public String deviceId;
	public String networkOperator;
}
