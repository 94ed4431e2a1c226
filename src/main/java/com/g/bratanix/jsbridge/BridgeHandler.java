package com.g.bratanix.jsbridge;

/**
 * Answers one named call of the page.
 */
public interface BridgeHandler {
	void handle(String data, BridgeResponse response);
}
