/*
 * Event carrying a count change; the constructor fills isAddAction and discriCount, and
 * isWantToListen stays false unless assigned.
 */
package com.ks.kaishustory.event;

public class MyDesiredNotifyCountChangeEvent {
    public boolean isWantToListen;
    public boolean isAddAction;
    public int discriCount;

    public MyDesiredNotifyCountChangeEvent() {
    }

    public MyDesiredNotifyCountChangeEvent(boolean isAddAction, int discriCount) {
        this.isAddAction = isAddAction;
        this.discriCount = discriCount;
    }
}
