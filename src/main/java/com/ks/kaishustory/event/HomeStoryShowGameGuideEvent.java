/*
 * Event carrying a position; the no-argument constructor leaves it at 0.
 */
package com.ks.kaishustory.event;

public class HomeStoryShowGameGuideEvent {
    public int position;

    public HomeStoryShowGameGuideEvent() {
    }

    public HomeStoryShowGameGuideEvent(int position) {
        this.position = position;
    }
}
