package com.g.bratanix;

import com.g.bratanix.core.ResponseDispatcher;
import com.g.bratanix.jsbridge.BridgeHandler;
import com.g.bratanix.jsbridge.BridgeResponse;

/**
 * "ready": the captcha page has loaded; the timeout is cancelled, the loading dialog closed, the
 * captcha shown and 10016 (picture ready) reported.
 */
final class ReadyHandler implements BridgeHandler {
	final CaptchaManager.CaptchaWebDialog dialog;

	ReadyHandler(CaptchaManager.CaptchaWebDialog captchaWebDialog) {
		dialog = captchaWebDialog;
	}

	@Override
	public final void handle(String str, BridgeResponse bridgeResponse) {
		try {
			CaptchaManager manager = dialog.manager;
			if (manager.timer != null) {
				manager.timer.cancel();
			}
			if (manager.loadingDialog != null && manager.loadingDialog.isShowing()) {
				manager.loadingDialog.dismiss();
			}
			dialog.show();
			ResponseDispatcher.sendResult(10016, "");
		} catch (Exception e) {
			e.toString();
		}
	}
}
