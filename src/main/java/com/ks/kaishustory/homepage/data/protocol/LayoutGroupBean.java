package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of home page layouts.
 */
public class LayoutGroupBean implements Serializable {
    public String groupId;
    public int groupLayoutConfig;
    public LayoutGroupBean.GroupConfig groupTitleConfig;
    public LayoutGroupBean.GroupConfig groupTopConfig;
    public int groupType;
    public boolean master;

    public String getGroupId() {
        return groupId;
    }

    public int getGroupLayoutConfig() {
        return groupLayoutConfig;
    }

    public LayoutGroupBean.GroupConfig getGroupTitleConfig() {
        return groupTitleConfig;
    }

    public LayoutGroupBean.GroupConfig getGroupTopConfig() {
        return groupTopConfig;
    }

    public int getGroupType() {
        return groupType;
    }

    public boolean isMaster() {
        return master;
    }

    public static class GroupConfig implements Serializable {
    }
}
