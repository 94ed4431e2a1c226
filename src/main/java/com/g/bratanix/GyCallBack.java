/*
 * A callback with two outcomes. The failure path still carries a GYResponse with its code and
 * message.
 */
package com.g.bratanix;

public interface GyCallBack {
	void onSuccess(GYResponse response);

	void onFailed(GYResponse response);
}
