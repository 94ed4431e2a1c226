/*
 * Each method writes a debug line only while the volatile enabled flag is on. The one-argument
 * forms use the tag "GY", and String.valueOf prints a null message as "null".
 */
package com.g.bratanix.util;

import android.util.Log;

/**
 * Log output of the SDK, written only when logging is on.
 */
public final class Logger2 {
	private static final String TAG = "GY";
	public static volatile boolean enabled;

	public static void log(String msg) {
		if (enabled) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void logTemp(String msg) {
		if (enabled) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void logTemp(String tag, String msg) {
		if (enabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void logTemp(String tag, String msg, Throwable throwable) {
		if (enabled) {
			Log.d(tag, String.valueOf(msg), throwable);
		}
	}
}
