/*
 * A bridge handler that wraps the dialog's token in a JSON object with one key and sends that text
 * to the page as the answer.
 */
package com.g.bratanix;

import com.g.bratanix.jsbridge.BridgeHandler;
import com.g.bratanix.jsbridge.BridgeResponse;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONObject;

/**
 * "getVCode": hands the page the token that the dialog was opened with.
 */
@NBSInstrumented
final class VCodeHandler implements BridgeHandler {
	final CaptchaManager.CaptchaWebDialog dialog;

	VCodeHandler(CaptchaManager.CaptchaWebDialog captchaWebDialog) {
		dialog = captchaWebDialog;
	}

	@Override
	public final void handle(String str, BridgeResponse bridgeResponse) {
		try {
			JSONObject jSONObject = new JSONObject();
			// org.json drops a key whose value is null, so when the dialog has no token the page
			// receives {}.
			jSONObject.put("token", dialog.token);
			bridgeResponse.send(jSONObject.toString());
		} catch (Exception e) {
			e.toString();
		}
	}
}
