/*
 * Wraps one StoryBean under two field names.
 */
package com.ks.kaishustory.bean.accompany;

import com.ks.kaishustory.bean.StoryBean;
import java.io.Serializable;

public class CourseCommentItemData implements Serializable {
    public StoryBean storyInfo;
    public StoryBean mStoryBean;

    public CourseCommentItemData() {
    }

    public CourseCommentItemData(StoryBean mStoryBean) {
        this.mStoryBean = mStoryBean;
        // Both fields get the same reference, so a change made through either one shows through
        // the other.
        this.storyInfo = mStoryBean;
    }
}
