/*
 * Event carrying a list position and whether there is data there; the constructor takes position
 * first, then hasData.
 */
package com.ks.kaishustory.event;

public class HomePageMyBuyedHaveResultEvent {
    public boolean hasData;
    public int position;

    public HomePageMyBuyedHaveResultEvent(int position, boolean hasData) {
        this.position = position;
        this.hasData = hasData;
    }
}
