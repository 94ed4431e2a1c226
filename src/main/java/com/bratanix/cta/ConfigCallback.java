/*
 * Carries the remote config result back into AuthConfigStore. On success it marks the store
 * initialized, starts CtAuth with the static appId and appSecret, then forwards the response; on
 * failure it only forwards it.
 */
package com.bratanix.cta;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.core.AppConfig;

final class ConfigCallback implements GyCallBack {
	final AuthConfigStore config;
	final GyCallBack callback;

	ConfigCallback(AuthConfigStore config, GyCallBack callback) {
		this.config = config;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(GYResponse response) {
		// Reads the statics, so whatever handles the fetch must have set them before calling
		// onSuccess.
		config.initialized = true;
		config.initCtAuth(AppConfig.getContext(), AuthConfigStore.appId, AuthConfigStore.appSecret);
		callback.onSuccess(response);
	}

	@Override
	public final void onFailed(GYResponse response) {
		callback.onFailed(response);
	}

}
