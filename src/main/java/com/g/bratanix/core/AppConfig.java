/*
 * A static holder read throughout the SDK. context and eventHandler are package fields set from
 * elsewhere in core, the app id is cached from the manifest, and the gyuid, its upload mark and
 * the check and report settings sit in the ConfigStoreManager store as strings. Methods that read
 * the context need it set first.
 */
package com.g.bratanix.core;

import android.content.Context;
import android.text.TextUtils;

import com.bratanix.device.DeviceInfoManager;
import com.g.bratanix.GYEventHandler;
import com.g.bratanix.storage.ConfigStoreManager;
import com.g.bratanix.util.Logger2;
import com.g.bratanix.util.MetaDataUtils;

/**
 * Process-wide settings of the SDK: the context, the app id from the manifest meta-data, the
 * stored gyuid, and the check and report times kept in the settings store.
 */
public final class AppConfig {
	static Context context;
	static GYEventHandler eventHandler;
	private static String appId;
	private static String businessId;

	public static Context getContext() {
		return context;
	}

	public static GYEventHandler getEventHandler() {
		return eventHandler;
	}

	public static String getAppId() {
		if (TextUtils.isEmpty(appId) && context != null) {
			// The lookup is repeated on every call while the cached id is empty, so a missing
			// meta-data entry costs one lookup per call.
			appId = SdkCore.getAppIdFromMeta();
		}
		return appId;
	}

	/**
	 * The key of the settings store is the app id.
	 */
	public static String getKey() {
		return getAppId();
	}

	/**
	 * The seed is the same value as the key: both are the app id.
	 */
	public static String getSeed() {
		return getAppId();
	}

	public static String getBusinessId() {
		return businessId;
	}

	/**
	 * The captcha server comes from the GY_BASE_URL meta-data of the manifest.
	 */
	public static String getBaseUrl() {
		String url = MetaDataUtils.getMetaString(context, "GY_BASE_URL");
		// Null meta-data becomes "", so callers can build URLs without a null check.
		return url == null ? "" : url;
	}

	public static String getAppVersion() {
		try {
			// Any failure, including a null context or an unknown package, reads as "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getGyuid() {
		return ConfigStoreManager.getInstance().getStore().getString("gyuid", "");
	}

	public static boolean shouldAttachGyuid() {
		return !TextUtils.isEmpty(getGyuid());
	}

	public static void setLogEnabled(boolean enabled) {
		Logger2.enabled = enabled;
	}

	public static boolean isFallbackSuccess() {
		return false;
	}

	public static void loadConfig() {
		appId = SdkCore.getAppIdFromMeta();
	}

	public static void refreshConfig() {
		DeviceInfoManager.getInstance(context).refreshConfig();
	}

	public static boolean isGyuidUploaded() {
		// True when the stored gyuid equals the last marked one. With no gyuid and no mark both
		// sides are "", so this is also true.
		return getGyuid().equals(ConfigStoreManager.getInstance().getStore().getString("gyuidUploaded", ""));
	}

	public static void markGyuidUploaded() {
		// Records the current gyuid, so a later, different gyuid makes isGyuidUploaded false
		// again.
		ConfigStoreManager.getInstance().getStore().putString("gyuidUploaded", getGyuid());
	}

	public static long getLastCheckTime() {
		// CheckTask writes System.currentTimeMillis here, so the value is in milliseconds while
		// getCheckInterval is in seconds: 86400 s is 86,400,000 ms.
		return getLong("lastCheckTime");
	}

	public static void setLastCheckTime(long time) {
		ConfigStoreManager.getInstance().getStore().putLong("lastCheckTime", time);
	}

	/**
	 * In seconds.
	 */
	public static long getCheckInterval() {
		return getLong("checkInterval");
	}

	public static long getLastReportTime() {
		return getLong("lastReportTime");
	}

	public static void setLastReportTime(long time) {
		ConfigStoreManager.getInstance().getStore().putLong("lastReportTime", time);
	}

	/**
	 * In milliseconds.
	 */
	public static long getReportInterval() {
		return getLong("reportInterval");
	}

	private static long getLong(String key) {
		try {
			// Values are stored as strings. A missing key reads as "0" and text that isn't a
			// number also gives 0, so a fresh store looks as if no check or report has ever run.
			return Long.parseLong(ConfigStoreManager.getInstance().getStore().getString(key, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
