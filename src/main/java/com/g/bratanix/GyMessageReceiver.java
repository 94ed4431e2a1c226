package com.g.bratanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.g.bratanix.core.SdkCore;

/**
 * Receives the response broadcast that ResponseDispatcher sends when no event handler is set, and
 * routes it by code to the handler methods; subclasses override the ones they need.
 */
public abstract class GyMessageReceiver extends BroadcastReceiver implements GYEventHandler {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			GYResponse response = (GYResponse) intent.getSerializableExtra("response");
			SdkCore.dispatchResponse(context, response, this);
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onInit(Context context, boolean result) {
	}

	@Override
	public void onCaptchaVerify(Context context, GYResponse response) {
	}

	@Override
	public void onPicReady(Context context, GYResponse response) {
	}

	@Override
	public void onFetchVerifyCodeSuccess(Context context, String msg) {
	}

	@Override
	public void onVerify(Context context, GYResponse response) {
	}

	@Override
	public void onSendVerifyCode(Context context, GYResponse response) {
	}

	@Override
	public void onGyUidReceived(Context context, String gyUid) {
	}

	@Override
	public void onError(Context context, GYResponse response) {
	}
}
