/*
 * fetchConfig posts an OperatorInfoRequest with a fresh BaseInfo to "/config" through the upload
 * helper. A failure is passed to the caller unchanged and nothing is saved.
 */
package com.g.bratanix.service;

import com.bratanix.cta.AuthConfigStore;
import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.request.BaseInfo;
import com.g.bratanix.request.OperatorInfoRequest;
import com.g.bratanix.response.OperatorConfigResponse;

/**
 * Fetches the carriers' sign-in ids and keys from the SDK server and keeps them in AuthConfigStore.
 */
public final class SensorHelper {
	private static final SensorHelper instance = new SensorHelper();

	public static SensorHelper getInstance() {
		return instance;
	}

	public void fetchConfig(final GyCallBack callBack) {
		OperatorInfoRequest request = new OperatorInfoRequest();
		request.baseInfo = new BaseInfo();
		com.g.bratanix.upload.SensorHelper.getInstance().post("/config", request.toJson(), new GyCallBack() {
			@Override
			public void onSuccess(GYResponse response) {
				// The reply message is parsed into an OperatorConfigResponse, and its ten id and
				// key values are saved before the caller is told. That way the stored values are
				// already in place when the caller's onSuccess runs.
				OperatorConfigResponse config = new OperatorConfigResponse(response.getMsg());
				AuthConfigStore.saveConfig(config.ctId, config.ctKey, config.cuId, config.cuKey, config.cmId, config.cmKey,
						config.oneLoginId, config.oneLoginKey, config.onePassId, config.onePassKey);
				callBack.onSuccess(response);
			}

			@Override
			public void onFailed(GYResponse response) {
				callBack.onFailed(response);
			}
		});
	}
}
