/*
 * Event with two id fields that differ only in case; the constructor fills contentid, not
 * contentId.
 */
package com.ks.kaishustory.event;

public class MainSubChannelSelectEvent {
    public int contentId;
    public int contentid;

    public MainSubChannelSelectEvent() {
    }

    public MainSubChannelSelectEvent(int contentid) {
        this.contentid = contentid;
    }
}
