/*
 * Tells whether the calling process or this app holds a permission, and answers false if the check
 * throws.
 */
package com.g.bratanix.app.cache;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtil {
	public static boolean hasPermission(Context context, String permission) {
		try {
			return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			return false;
		}
	}
}
