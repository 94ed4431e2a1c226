/*
 * Event carrying one StoryBean, given at construction.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.StoryBean;

public class UpdateDownLoadEvent {
    public StoryBean story;

    public UpdateDownLoadEvent(StoryBean story) {
        this.story = story;
    }
}
