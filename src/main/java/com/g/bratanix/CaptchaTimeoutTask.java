package com.g.bratanix;

import java.util.TimerTask;

/**
 * Fires when the captcha page did not become ready in time: closes both dialogs and fails the
 * callback with the network error.
 */
final class CaptchaTimeoutTask extends TimerTask {
	final CaptchaManager manager;
	final CaptchaCallback callback;

	CaptchaTimeoutTask(CaptchaManager manager, CaptchaCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			if (manager.loadingDialog != null) {
				manager.loadingDialog.dismiss();
			}
			if (manager.captchaDialog != null) {
				manager.captchaDialog.dismiss();
			}
			if (callback != null) {
				callback.onFailure(10006, "网络请求异常");
			}
		} catch (Exception e) {
			e.toString();
		}
	}
}
