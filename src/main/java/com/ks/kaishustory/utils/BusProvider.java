package com.ks.kaishustory.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus.
 */
public final class BusProvider {
    private BusProvider() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
