package com.ks.kaishustory.bean;

import java.io.Serializable;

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
}
