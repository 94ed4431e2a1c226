/*
 * Event carrying an int type read through getType; it is 0 from the empty constructor.
 */
package com.ks.kaishustory.event;

public class ShoppingSwitchHomeIconEvent {
    private int type;

    public ShoppingSwitchHomeIconEvent() {
    }

    public ShoppingSwitchHomeIconEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
