/*
 * Event carrying two StoryBean references; the one-argument constructor sets only curBean, leaving
 * storyBean null.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.StoryBean;

public class LeftStoryLayoutEvent {
    public StoryBean storyBean;
    public StoryBean curBean;

    public LeftStoryLayoutEvent() {
    }

    public LeftStoryLayoutEvent(StoryBean curBean) {
        this.curBean = curBean;
    }
}
