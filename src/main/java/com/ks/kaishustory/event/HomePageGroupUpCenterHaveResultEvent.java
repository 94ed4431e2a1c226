/*
 * An event reporting a position and whether it has data, with both set by the constructor.
 */
package com.ks.kaishustory.event;

public class HomePageGroupUpCenterHaveResultEvent {
    public boolean hasData;
    public int position;

    public HomePageGroupUpCenterHaveResultEvent(int position, boolean hasData) {
        this.position = position;
        this.hasData = hasData;
    }
}
