package com.g.bratanix.jsbridge;

/**
 * Sends a handler's answer back to the page.
 */
public interface BridgeResponse {
	void send(String data);
}
