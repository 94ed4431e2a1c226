/*
 * Holds a story name and a list of StoryBean entries, private behind getters and setters.
 */
package com.ks.kaishustory.bean.home;

import com.ks.kaishustory.bean.StoryBean;
import java.util.List;
import java.io.Serializable;

public class StoryPlayerListBean implements Serializable {
    private List<StoryBean> storyPlayListVos;
    private String storyname;

    /**
     * Returns the stored list itself, so a caller's edits change this bean; null until set.
     */
    public List<StoryBean> getStoryPlayListVos() {
        return storyPlayListVos;
    }

    public void setStoryPlayListVos(List<StoryBean> storyPlayListVos) {
        this.storyPlayListVos = storyPlayListVos;
    }

    public String getStoryname() {
        return storyname;
    }

    public void setStoryname(String storyname) {
        this.storyname = storyname;
    }
}
