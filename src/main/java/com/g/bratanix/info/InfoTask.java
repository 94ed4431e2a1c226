package com.g.bratanix.info;

import com.g.bratanix.storage.ConfigStoreManager;

/**
 * Refreshes the device info and marks the store with the current SDK version.
 */
public final class InfoTask implements Runnable {
	final InfoCollector collector;

	public InfoTask(InfoCollector collector) {
		this.collector = collector;
	}

	@Override
	public final void run() {
		try {
			collector.collect();
			ConfigStoreManager.getInstance().getStore().putString("version", "GY-1.6.0.0");
		} catch (Throwable ignored) {
		}
	}
}
