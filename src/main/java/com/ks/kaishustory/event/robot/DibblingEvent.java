package com.ks.kaishustory.event.robot;


import com.ks.kaishustory.bean.robot.DibblingEventData;

/**
 * Asks the story machine home to play a channel or an album.
 */
public class DibblingEvent {
    public DibblingEventData dibblingEventData;

    public DibblingEvent(DibblingEventData dibblingEventData) {
        this.dibblingEventData = dibblingEventData;
    }
}
