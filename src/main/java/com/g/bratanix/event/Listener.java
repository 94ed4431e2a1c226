/*
 * Called synchronously from EventBus2.post for every posted event, whatever its code.
 */
package com.g.bratanix.event;

public interface Listener {
	void onEvent(Event event);
}
