package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.StoryBean;

public class UpdateDownLoadEvent {

    public StoryBean storyBean;

    public UpdateDownLoadEvent() {
    }

    public UpdateDownLoadEvent(StoryBean storyBean) {
        this.storyBean = storyBean;
    }
}
