/*
 * A process-wide bus. register adds an EventListener once, and post calls every Listener it
 * returns, in registration order, on the posting thread.
 */
package com.g.bratanix.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers posted events to the listeners of every registered EventListener.
 */
public final class EventBus2 {
	private static final EventBus2 instance = new EventBus2();
	/**
	 * The copy-on-write list lets post iterate while another thread registers, with no
	 * ConcurrentModificationException.
	 */
	private final List<EventListener> eventListeners = new CopyOnWriteArrayList<EventListener>();

	public interface EventListener {
		Listener[] getListeners();
	}

	public static EventBus2 getInstance() {
		return instance;
	}

	public void register(EventListener eventListener) {
		if (!eventListeners.contains(eventListener)) {
			eventListeners.add(eventListener);
		}
	}

	public void post(Event event) {
		for (EventListener eventListener : eventListeners) {
			// getListeners is asked again on each post, so a source can change its listeners
			// between posts.
			for (Listener listener : eventListener.getListeners()) {
				listener.onEvent(event);
			}
		}
	}
}
