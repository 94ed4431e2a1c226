package com.ks.kaishustory.event.vip;

public class OppoContinuityMonthDataEvent {
    public boolean isClearData;

    public OppoContinuityMonthDataEvent(boolean isClearData) {
        this.isClearData = isClearData;
    }
}
