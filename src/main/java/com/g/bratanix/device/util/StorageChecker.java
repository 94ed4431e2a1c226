/*
 * True only when external storage is mounted read-write; a read-only mount counts as unavailable.
 */
package com.g.bratanix.device.util;

import android.os.Environment;

public final class StorageChecker {
	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
