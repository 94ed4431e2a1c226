/*
 * Connects the response dispatcher to the event bus by forwarding each event it receives to the
 * static ResponseDispatcher.dispatchEvent.
 */
package com.g.bratanix.core;

import com.g.bratanix.event.Event;
import com.g.bratanix.event.Listener;

/**
 * Hands every bus event to the dispatcher.
 */
final class ResponseListener implements Listener {
	final ResponseDispatcher dispatcher;

	ResponseListener(ResponseDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final void onEvent(Event event) {
		ResponseDispatcher.dispatchEvent(event);
	}
}
