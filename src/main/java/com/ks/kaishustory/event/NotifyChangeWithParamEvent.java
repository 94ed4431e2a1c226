package com.ks.kaishustory.event;

public class NotifyChangeWithParamEvent {
    public String eventValue;
    public String mobile;

    public NotifyChangeWithParamEvent() {
    }

    public NotifyChangeWithParamEvent(String mobile) {
        this.mobile = mobile;
    }
}
