/*
 * Handles the page's "vertifyComplete" message. On a result of 20000 it passes a successful
 * response with code 27001, the message and the validate string to the dialog's callback, then
 * closes the captcha dialog.
 */
package com.g.bratanix;

import com.g.bratanix.core.AppConfig;
import com.g.bratanix.jsbridge.BridgeHandler;
import com.g.bratanix.jsbridge.BridgeResponse;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
final class VerifyCompleteHandler implements BridgeHandler {
	final CaptchaManager.CaptchaWebDialog dialog;

	VerifyCompleteHandler(CaptchaManager.CaptchaWebDialog captchaWebDialog) {
		dialog = captchaWebDialog;
	}

	@Override
	public final void handle(String str, BridgeResponse bridgeResponse) {
		try {
			JSONObject init = NBSJSONObjectInstrumentation.init(str);
			int optInt = init.optInt("result", -1);
			String optString = init.optString("msg", "");
			// A missing "data" object makes optJSONObject return null; the resulting exception is
			// swallowed and nothing is reported.
			String optString2 = init.optJSONObject("data").optString("validate", "");
			// Any other result, including the default -1 when the key is absent, is ignored
			// without telling the callback.
			if (optInt == 20000) {
				if (dialog.callback != null) {
					GYResponse sCaptchaVerifyDone = GYResponse.obtain(true, 27001, optString);
					sCaptchaVerifyDone.setValidate(optString2);
					if (AppConfig.shouldAttachGyuid()) {
						sCaptchaVerifyDone.setGyuid(AppConfig.getGyuid());
					}
					dialog.callback.onSuccess(sCaptchaVerifyDone);
				}
				if (dialog.manager.captchaDialog == null) {
					return;
				}
				dialog.manager.captchaDialog.dismiss();
			}
		} catch (Exception e) {
			e.toString();
		}
	}
}
