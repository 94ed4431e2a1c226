/*
 * Change signal carrying one string value, which is null from the empty constructor.
 */
package com.ks.kaishustory.event;

public class NotifyChangeWithParamEvent {
    public String eventValue;

    public NotifyChangeWithParamEvent() {
    }

    public NotifyChangeWithParamEvent(String eventValue) {
        this.eventValue = eventValue;
    }
}
