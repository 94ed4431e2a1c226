/*
 * An event reporting a position and a hasData flag; the only constructor sets both public fields.
 */
package com.ks.kaishustory.event;

public class HomePageHopeListenAndListeningResultEvent {
    public boolean hasData;
    public int position;

    public HomePageHopeListenAndListeningResultEvent(int position, boolean hasData) {
        this.position = position;
        this.hasData = hasData;
    }
}
