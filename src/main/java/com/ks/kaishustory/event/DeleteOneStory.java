/*
 * An event of two StoryBean fields; the constructor fills only item, so alreadyDeleteStory stays
 * null.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.StoryBean;

public class DeleteOneStory {
    public StoryBean alreadyDeleteStory;
    public StoryBean item;

    public DeleteOneStory() {
    }

    public DeleteOneStory(StoryBean item) {
        this.item = item;
    }
}
