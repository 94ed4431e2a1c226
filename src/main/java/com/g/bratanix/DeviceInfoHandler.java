package com.g.bratanix;

import com.g.bratanix.core.AppConfig;
import com.g.bratanix.jsbridge.BridgeHandler;
import com.g.bratanix.jsbridge.BridgeResponse;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
final class DeviceInfoHandler implements BridgeHandler {
	final CaptchaManager.CaptchaWebDialog dialog;

	DeviceInfoHandler(CaptchaManager.CaptchaWebDialog captchaWebDialog) {
		dialog = captchaWebDialog;
	}

	@Override
	public final void handle(String str, BridgeResponse bridgeResponse) {
		try {
			JSONObject jSONObject = new JSONObject();
			jSONObject.put("gyuid", AppConfig.getGyuid());
			jSONObject.put("businessId", AppConfig.getBusinessId());
			jSONObject.put("appid", AppConfig.getAppId());
			bridgeResponse.send(!(jSONObject instanceof JSONObject) ? jSONObject.toString() : NBSJSONObjectInstrumentation.toString(jSONObject));
		} catch (Exception e) {
			e.toString();
		}
	}
}
