package com.g.bratanix.log;

import android.util.Log;

/**
 * Log output of the one-click sign-in listeners, written only when SDK logging is on.
 */
public final class Logger2 {
	public static void log(String msg) {
		if (com.g.bratanix.util.Logger2.enabled) {
			Log.d("GY", String.valueOf(msg));
		}
	}
}
