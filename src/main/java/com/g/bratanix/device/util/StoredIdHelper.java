package com.g.bratanix.device.util;

/**
 * The device id kept for this process once it has been worked out.
 */
public final class StoredIdHelper {
	private static String id;

	public static String loadId() {
		return id;
	}

	public static void refresh() {
		id = null;
	}
}
