/*
 * A single shared instance listens to the accelerometer and gyroscope and keeps only the newest
 * reading of each, which getSensorInfo turns into two JSON arrays under "acc" and "gyro". start
 * gets the sensor service from AppConfig's context and registers both sensors at the normal rate.
 * startCheck puts the current snapshot into a CheckRequest and posts it to "/check" through the
 * upload helper, and both of its callbacks do nothing. scheduleCheck and resume run a CheckTask on
 * one timer at the configured interval.
 */
package com.g.bratanix.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.core.AppConfig;
import com.g.bratanix.sensor.request.CheckRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Timer;

/**
 * Collects the latest accelerometer and gyroscope values for the captcha page and the risk check,
 * and runs the periodic check on its timer.
 */
public final class SensorHelper implements SensorEventListener {
	private static final SensorHelper instance = new SensorHelper();
	public Timer timer;
	private float[] accelerometer;
	private float[] gyroscope;

	public static SensorHelper getInstance() {
		return instance;
	}

	public void register(SensorManager sensorManager, int delay) {
		Sensor acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A device without this sensor is skipped, so its stored reading stays null.
		if (acc != null) {
			sensorManager.registerListener(this, acc, delay);
		}
		Sensor gyro = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		if (gyro != null) {
			sensorManager.registerListener(this, gyro, delay);
		}
	}

	public void unregister(SensorManager sensorManager) {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// The values are copied so the stored reading cannot change if the event object is
			// reused later.
			accelerometer = event.values.clone();
		} else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
			gyroscope = event.values.clone();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public JSONObject getSensorInfo() {
		JSONObject json = new JSONObject();
		try {
			// A sensor that is missing or has not reported yet gives an empty array rather than a
			// missing key.
			json.put("acc", toArray(accelerometer));
			json.put("gyro", toArray(gyroscope));
		} catch (Exception ignored) {
		}
		return json;
	}

	private static JSONArray toArray(float[] values) throws Exception {
		JSONArray array = new JSONArray();
		if (values != null) {
			for (float value : values) {
				array.put((double) value);
			}
		}
		return array;
	}

	/**
	 * Sends one risk check with the current sensor values.
	 */
	public void startCheck(CheckRequest request) {
		request.sensorInfo = getSensorInfo();
		com.g.bratanix.upload.SensorHelper.getInstance().post("/check", request.toJson(), new GyCallBack() {
			@Override
			public void onSuccess(GYResponse response) {
			}

			@Override
			public void onFailed(GYResponse response) {
			}
		});
	}

	/**
	 * Repeats the check every check interval.
	 */
	public void scheduleCheck(CheckTask task) {
		// The timer is made on first use and kept for later schedules.
		if (timer == null) {
			timer = new Timer();
		}
		// The interval is in seconds, with a minimum of 1. A setting of 30 gives 30000 ms for both
		// the first delay and the period, so the first check runs one interval after scheduling,
		// not at once.
		long interval = Math.max(AppConfig.getCheckInterval(), 1) * 1000;
		timer.schedule(task, interval, interval);
	}

	/**
	 * Goes on with the periodic check without checking now.
	 */
	public void resume() {
		scheduleCheck(new CheckTask(this));
	}

	/**
	 * Starts collecting sensor values.
	 */
	public void start() {
		Context context = AppConfig.getContext();
		if (context != null) {
			register((SensorManager) context.getSystemService(Context.SENSOR_SERVICE), SensorManager.SENSOR_DELAY_NORMAL);
		}
	}
}
