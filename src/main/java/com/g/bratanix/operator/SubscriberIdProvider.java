/*
 * A lazy singleton that holds the application context. getImsi asks TelephonyManager on every call
 * rather than caching the value.
 */
package com.g.bratanix.operator;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The IMSI of the SIM in use, "" when it can't be read.
 */
public final class SubscriberIdProvider {
	private static volatile SubscriberIdProvider instance;
	private final Context context;

	private SubscriberIdProvider(Context context) {
		// Keeps the application context so the singleton doesn't hold on to an activity; contexts
		// passed to later getInstance calls are ignored.
		this.context = context.getApplicationContext();
	}

	public static SubscriberIdProvider getInstance(Context context) {
		if (instance == null) {
			synchronized (SubscriberIdProvider.class) {
				if (instance == null) {
					instance = new SubscriberIdProvider(context);
				}
			}
		}
		return instance;
	}

	public String getImsi() {
		try {
			// This throws without phone-state permission; both that and a null result become "".
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Throwable e) {
			return "";
		}
	}
}
