/*
 * Home data with one album and a list of rows; each row wraps a single StoryBean that is reached
 * through getStory.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class NewUserHomeBean implements Serializable {



    public static class HomeListBean implements Serializable {
        private StoryBean story;


        public StoryBean getStory() {
            return story;
        }

        public void setStory(StoryBean story) {
            this.story = story;
        }

    }
    public List<NewUserHomeBean.HomeListBean> list;
    public AblumBean album;
}
