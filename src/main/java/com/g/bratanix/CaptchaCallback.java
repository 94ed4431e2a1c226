package com.g.bratanix;

/**
 * Callback of the captcha dialog. A cancelable callback only runs while a loading dialog shows.
 */
public abstract class CaptchaCallback extends LoginCallback {
	public boolean cancelable;

	public abstract void onSuccess(GYResponse response);
}
