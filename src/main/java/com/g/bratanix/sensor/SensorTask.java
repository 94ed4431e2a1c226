/*
 * When its timer fires, unregisters the shared helper from the given sensor manager. Any error is
 * swallowed so it cannot escape into the timer's thread.
 */
package com.g.bratanix.sensor;

import android.hardware.SensorManager;

import java.util.TimerTask;

/**
 * Stops the sensor collection that the captcha page started.
 */
public final class SensorTask extends TimerTask {
	final SensorHelper helper;
	final SensorManager sensorManager;

	public SensorTask(SensorHelper helper, SensorManager sensorManager) {
		this.helper = helper;
		this.sensorManager = sensorManager;
	}

	@Override
	public final void run() {
		try {
			helper.unregister(sensorManager);
		} catch (Throwable ignored) {
		}
	}
}
