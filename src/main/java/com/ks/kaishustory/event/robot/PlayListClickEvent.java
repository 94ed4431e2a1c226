package com.ks.kaishustory.event.robot;

/**
 * An item of the player's list was tapped: a device list item or a channel story.
 */
public class PlayListClickEvent {
    public Object obj;

    public PlayListClickEvent(Object obj) {
        this.obj = obj;
    }
}
