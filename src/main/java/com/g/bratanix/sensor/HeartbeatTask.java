/*
 * A timer task that repeats the register request on each tick. The only state it shares is the
 * gyuid in the config store: the store decides when the task stops, and the reply fills the store.
 */
package com.g.bratanix.sensor;

import android.text.TextUtils;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.core.AppConfig;
import com.g.bratanix.core.ResponseDispatcher;
import com.g.bratanix.request.BaseInfo;
import com.g.bratanix.request.RegisterRequest;
import com.g.bratanix.response.UmcConfigResponse;
import com.g.bratanix.storage.ConfigStoreManager;

import java.util.TimerTask;

/**
 * Asks the server for a gyuid until one is stored; then stops and reports 29003.
 */
public final class HeartbeatTask extends TimerTask {
	final SensorHelper helper;

	public HeartbeatTask(SensorHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		// Checked on every tick, so a gyuid stored by any code path stops the timer at the next
		// run.
		if (!TextUtils.isEmpty(AppConfig.getGyuid())) {
			cancel();
			return;
		}
		// Both text arguments are empty; the device part of the body comes from BaseInfo.
		RegisterRequest request = RegisterRequest.create("", new BaseInfo(), "");
		com.g.bratanix.upload.SensorHelper.getInstance().post("/register", request.toJson(), new GyCallBack() {
			@Override
			public void onSuccess(GYResponse response) {
				UmcConfigResponse config = new UmcConfigResponse(response.getMsg());
				// A successful reply without a gyuid changes nothing, and the next tick asks
				// again.
				if (!TextUtils.isEmpty(config.gyuid)) {
					ConfigStoreManager.getInstance().getStore().putString("gyuid", config.gyuid);
					// The gyuid is stored before 29003 is sent, so a handler reacting to that code
					// already finds it through AppConfig.getGyuid.
					ResponseDispatcher.sendResult(29003, "");
					// Marking after storing makes isGyuidUploaded true for this gyuid.
					AppConfig.markGyuidUploaded();
				}
			}

			@Override
			public void onFailed(GYResponse response) {
			}
		});
	}
}
