/*
 * Holds the stories of the playing channel as a list of entries behind plain getters and setters,
 * and passes itself as PublicUseBean's type argument. Each entry carries its story's id, name and
 * icon, a channel id and an index.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * The stories of the channel that the story machine plays.
 */
public class RobotPlayerChannelListData extends PublicUseBean<RobotPlayerChannelListData> {
    private List<PlayerStoryData> list;

    public List<PlayerStoryData> getList() {
        return list;
    }

    public void setList(List<PlayerStoryData> list) {
        this.list = list;
    }

    /**
     * The channel id is stored on each story rather than once for the whole list.
     */
    public static class PlayerStoryData {
        private int storyId;
        private String storyName;
        private String iconUrl;
        private int channelId;
        /**
         * This is 0 until set, the same as a real first position, so an unset index cannot be told
         * apart from it.
         */
        private int index;

        public int getStoryId() {
            return storyId;
        }

        public void setStoryId(int storyId) {
            this.storyId = storyId;
        }

        public String getStoryName() {
            return storyName;
        }

        public void setStoryName(String storyName) {
            this.storyName = storyName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
