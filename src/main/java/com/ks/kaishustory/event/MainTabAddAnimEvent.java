/*
 * Event carrying an x, y point as ints, 0, 0 by default.
 */
package com.ks.kaishustory.event;

public class MainTabAddAnimEvent {
    public int x;
    public int y;

    public MainTabAddAnimEvent() {
    }

    public MainTabAddAnimEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
