package com.ks.kaishustory.event.robot;

/**
 * A story was collected.
 */
public class RobotStoryLikeEvent {
    public int storyId;

    public RobotStoryLikeEvent(int storyId) {
        this.storyId = storyId;
    }
}
