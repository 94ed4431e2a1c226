package com.g.bratanix.request;

import com.g.bratanix.app.cache.ByteEncoder;
import com.g.bratanix.core.AppConfig;

/**
 * A request body of the SDK server: a timestamp and a signature over the app id and it.
 */
public abstract class BaseRequest {
	protected long timestamp = System.currentTimeMillis();

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String sign() {
		return ByteEncoder.encode((AppConfig.getAppId() + timestamp).getBytes());
	}

	public abstract String toJson();
}
