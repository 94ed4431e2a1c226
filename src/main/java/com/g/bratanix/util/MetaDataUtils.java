/*
 * getMetaString returns any meta-data value in its string form, or "" when the key or the
 * meta-data is missing or the lookup fails. isServiceDeclared looks the service up within this
 * package and reports whether the lookup succeeded.
 */
package com.g.bratanix.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the manifest: application meta-data and declared services.
 */
public final class MetaDataUtils {
	public static String getMetaString(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object value = info.metaData.get(name);
				return value == null ? "" : String.valueOf(value);
			}
		} catch (Exception ignored) {
		}
		return "";
	}

	public static boolean isServiceDeclared(Context context, String className) {
		try {
			context.getPackageManager().getServiceInfo(new ComponentName(context.getPackageName(), className), 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
