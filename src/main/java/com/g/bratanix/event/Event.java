/*
 * A message carried on the event bus: an int code in what and an untyped payload in data.
 */
package com.g.bratanix.event;

public final class Event {
	public int what;
	public Object data;

	public static Event create(int what, Object data) {
		Event event = new Event();
		event.what = what;
		event.data = data;
		return event;
	}
}
