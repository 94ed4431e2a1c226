package com.g.bratanix;

import android.content.Context;
import android.hardware.SensorManager;

import com.g.bratanix.core.AppConfig;
import com.g.bratanix.sensor.SensorHelper;
import com.g.bratanix.sensor.SensorTask;
import com.g.bratanix.jsbridge.BridgeHandler;
import com.g.bratanix.jsbridge.BridgeResponse;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Timer;

import org.json.JSONObject;

@NBSInstrumented
final class SensorStartHandler implements BridgeHandler {
	final CaptchaManager.CaptchaWebDialog dialog;

	SensorStartHandler(CaptchaManager.CaptchaWebDialog captchaWebDialog) {
		dialog = captchaWebDialog;
	}

	@Override
	public final void handle(String str, BridgeResponse bridgeResponse) {
		try {
			// A missing "time" gives 0, so the stop task is scheduled to run at once.
			int optInt = NBSJSONObjectInstrumentation.init(str).optInt("time");
			SensorHelper instance = SensorHelper.getInstance();
			try {
				SensorManager sensorManager = (SensorManager) AppConfig.getContext().getSystemService(Context.SENSOR_SERVICE);
				// A register or schedule failure is swallowed and the page still receives success
				// true.
				instance.register(sensorManager, SensorManager.SENSOR_DELAY_NORMAL);
				new Timer().schedule(new SensorTask(instance, sensorManager), (long) optInt);
			} catch (Exception exception) {
				exception.toString();
			}
			JSONObject jSONObject = new JSONObject();
			jSONObject.put("success", "true");
			bridgeResponse.send(!(jSONObject instanceof JSONObject) ? jSONObject.toString() : NBSJSONObjectInstrumentation.toString(jSONObject));
		} catch (Exception e) {
			String tag = CaptchaManager.TAG;
			e.toString();
			try {
				JSONObject jSONObject2 = new JSONObject();
				jSONObject2.put("success", "false");
				jSONObject2.put("message", e.toString());
				bridgeResponse.send(!(jSONObject2 instanceof JSONObject) ? jSONObject2.toString() : NBSJSONObjectInstrumentation.toString(jSONObject2));
			} catch (Exception e2) {
				String tag2 = CaptchaManager.TAG;
				e2.toString();
			}
		}
	}
}
