/*
 * Holds a list of entries, each with only a story id and a cover address, read and written through
 * getters and setters.
 */
package com.ks.kaishustory.bean;

import java.util.List;
import java.io.Serializable;

public class StoryDownLoadBean implements Serializable {
    private List<StoryListBean> storyList;

    public List<StoryListBean> getStoryList() {
        return storyList;
    }

    public void setStoryList(List<StoryListBean> storyList) {
        this.storyList = storyList;
    }

    /**
     * Static nested, so entries can be created without an outer instance; storyid is 0 and
     * coverurl null until set.
     */
    public static class StoryListBean implements Serializable {
        private int storyid;
        private String coverurl;


        public int getStoryid() {
            return storyid;
        }

        public void setStoryid(int storyid) {
            this.storyid = storyid;
        }

        public String getCoverurl() {
            return coverurl;
        }

        public void setCoverurl(String coverurl) {
            this.coverurl = coverurl;
        }

    }
}
