/*
 * Event carrying one flag for whether scrolling is allowed, given at construction.
 */
package com.ks.kaishustory.event;

public class ViewPagerCanScrollEvent {
    public boolean isCanScroll;

    public ViewPagerCanScrollEvent(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }
}
