/*
 * Holds the home's channel navigation as a list of entries, each with an id, an icon and a name,
 * behind plain getters and setters. It passes itself as PublicUseBean's type argument.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * The story machine's home: its channel navigation.
 */
public class RobotHomeBean extends PublicUseBean<RobotHomeBean> {
    /**
     * Null until set; getList returns this same list, not a copy.
     */
    private List<HomeNavData> list;

    public List<HomeNavData> getList() {
        return list;
    }

    public void setList(List<HomeNavData> list) {
        this.list = list;
    }

    /**
     * One navigation entry; id is 0 and the strings are null until set.
     */
    public static class HomeNavData {
        private int id;
        private String icon;
        private String channelName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }
    }
}
