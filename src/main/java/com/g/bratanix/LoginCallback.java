package com.g.bratanix;

/**
 * Result of a carrier pre-login or token request: a code and a JSON message.
 */
public abstract class LoginCallback {
	public abstract void onSuccess(int code, String msg);

	public abstract void onFailure(int code, String msg);

	public abstract void onError(int code, String msg);
}
