package com.g.bratanix.jsbridge;

/**
 * Answers calls that no named handler takes with an empty reply.
 */
public class DefaultBridgeHandler implements BridgeHandler {
	@Override
	public void handle(String data, BridgeResponse response) {
		if (response != null) {
			response.send("");
		}
	}
}
