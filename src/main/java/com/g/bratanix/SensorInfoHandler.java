/*
 * A bridge handler that answers the page's call with the SensorHelper singleton's sensor info
 * converted to text.
 */
package com.g.bratanix;

import com.g.bratanix.jsbridge.BridgeHandler;
import com.g.bratanix.jsbridge.BridgeResponse;
import com.g.bratanix.sensor.SensorHelper;

/**
 * "getSensorInfo": sends the page the sensor values collected since "startCatchSensor".
 */
final class SensorInfoHandler implements BridgeHandler {
	final CaptchaManager.CaptchaWebDialog dialog;

	SensorInfoHandler(CaptchaManager.CaptchaWebDialog captchaWebDialog) {
		dialog = captchaWebDialog;
	}

	@Override
	public final void handle(String str, BridgeResponse bridgeResponse) {
		try {
			// Any exception, including one from a null sensor info, is caught, and then no answer
			// goes back to the page.
			bridgeResponse.send(SensorHelper.getInstance().getSensorInfo().toString());
		} catch (Exception e) {
			e.toString();
		}
	}
}
