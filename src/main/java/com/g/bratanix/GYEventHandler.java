/*
 * Callbacks that a dispatcher calls according to a response's code. onInit takes a flag and
 * onFetchVerifyCodeSuccess takes a message string, while the other methods get the whole
 * GYResponse.
 */
package com.g.bratanix;

import android.content.Context;

/**
 * Receives the results that SdkCore.dispatchResponse routes by code.
 */
public interface GYEventHandler {
	void onInit(Context context, boolean result);

	void onCaptchaVerify(Context context, GYResponse response);

	void onPicReady(Context context, GYResponse response);

	void onFetchVerifyCodeSuccess(Context context, String msg);

	void onVerify(Context context, GYResponse response);

	void onSendVerifyCode(Context context, GYResponse response);

	/**
	 * Gets only the gyuid string, not the response that carried it.
	 */
	void onGyUidReceived(Context context, String gyUid);

	void onError(Context context, GYResponse response);
}
