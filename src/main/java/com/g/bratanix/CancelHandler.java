package com.g.bratanix;

import com.g.bratanix.core.FeedbackSender;
import com.g.bratanix.jsbridge.BridgeHandler;
import com.g.bratanix.jsbridge.BridgeResponse;

/**
 * "cancel": the user closed the captcha; reported like the back key (10015) and the dialog closed.
 */
final class CancelHandler implements BridgeHandler {
	final CaptchaManager.CaptchaWebDialog dialog;

	CancelHandler(CaptchaManager.CaptchaWebDialog captchaWebDialog) {
		dialog = captchaWebDialog;
	}

	@Override
	public final void handle(String str, BridgeResponse bridgeResponse) {
		try {
			FeedbackSender.sendFeedback("10015");
			if (dialog.callback != null) {
				dialog.callback.onFailure(10015, "");
			}
			dialog.dismiss();
		} catch (Exception e) {
			e.toString();
		}
	}
}
