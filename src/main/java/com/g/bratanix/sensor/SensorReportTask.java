package com.g.bratanix.sensor;

/**
 * Starts collecting sensor values in the background.
 */
public final class SensorReportTask implements Runnable {
	final SensorHelper helper;

	public SensorReportTask(SensorHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		try {
			helper.start();
		} catch (Throwable ignored) {
		}
	}
}
