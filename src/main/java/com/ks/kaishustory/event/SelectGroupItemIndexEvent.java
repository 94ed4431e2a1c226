/*
 * Event with two ints; the constructor sets index, and mPosition stays 0.
 */
package com.ks.kaishustory.event;

public class SelectGroupItemIndexEvent {
    public int mPosition;
    public int index;

    public SelectGroupItemIndexEvent() {
    }

    public SelectGroupItemIndexEvent(int index) {
        this.index = index;
    }
}
