/*
 * A timer task that runs one risk check through the SensorHelper.
 */
package com.g.bratanix.sensor;

import com.g.bratanix.core.AppConfig;
import com.g.bratanix.sensor.request.CheckRequest;

import java.util.TimerTask;

/**
 * One periodic risk check.
 */
public final class CheckTask extends TimerTask {
	final SensorHelper helper;

	public CheckTask(SensorHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		try {
			// The time is stamped before the check starts, so a check that fails still counts as
			// run, and catching every Throwable keeps the Timer thread alive for later runs.
			AppConfig.setLastCheckTime(System.currentTimeMillis());
			helper.startCheck(new CheckRequest());
		} catch (Throwable ignored) {
		}
	}
}
