/*
 * loadSimInfo reads the active subscriptions into a fresh SimInfo and replaces the old one only at
 * the end. getSimInfo returns the last snapshot, which is all -1 and "" before the first load.
 */
package com.g.bratanix.operator;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.List;

/**
 * Operators of the SIMs in the two slots and the slot used for mobile data.
 */
public final class SimInfoManager {
	private static final SimInfoManager instance = new SimInfoManager();
	private SimInfo simInfo = new SimInfo();

	public static final class SimInfo {
		public int defaultDataSlot = -1;
		public int slotIndex1 = -1;
		public int slotIndex2 = -1;
		public String operator1 = "";
		public String operator2 = "";
	}

	public static SimInfoManager getInstance() {
		return instance;
	}

	public void loadSimInfo(Context context) {
		SimInfo info = new SimInfo();
		try {
			SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
			int dataSubId = SubscriptionManager.getDefaultDataSubscriptionId();
			List<SubscriptionInfo> list = manager.getActiveSubscriptionInfoList();
			if (list != null) {
				for (SubscriptionInfo sub : list) {
					// MCC followed by the MNC padded to two digits: MCC 460 with MNC 1 gives
					// "46001". An MNC of three digits stays three digits.
					String operator = String.valueOf(sub.getMcc()) + String.format("%02d", sub.getMnc());
					// Records the slot of the default data subscription; it stays -1 if no
					// subscription matches.
					if (sub.getSubscriptionId() == dataSubId) {
						info.defaultDataSlot = sub.getSimSlotIndex();
					}
					// The first subscription in list order fills slot 1 and each later one
					// overwrites slot 2, so with three subscriptions the third ends up in slot 2.
					if (info.slotIndex1 == -1) {
						info.slotIndex1 = sub.getSimSlotIndex();
						info.operator1 = operator;
					} else {
						info.slotIndex2 = sub.getSimSlotIndex();
						info.operator2 = operator;
					}
				}
			}
		} catch (Throwable ignored) {
		}
		// After any error, such as a missing permission, the partly filled info still replaces the
		// previous snapshot.
		simInfo = info;
	}

	public SimInfo getSimInfo(Context context) {
		return simInfo;
	}
}
