/*
 * Event with three int fields; the two-argument constructor fills startposition, then startpos,
 * and size stays 0 unless assigned.
 */
package com.ks.kaishustory.event;

public class HuanyiHuanEvent {
    public int startpos;
    public int size;
    public int startposition;

    public HuanyiHuanEvent() {
    }

    public HuanyiHuanEvent(int startposition, int startpos) {
        this.startposition = startposition;
        this.startpos = startpos;
    }
}
