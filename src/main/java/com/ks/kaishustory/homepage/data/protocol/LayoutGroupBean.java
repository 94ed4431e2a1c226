/*
 * Describes a group of home page layouts with an id, a type number, a master flag and three style
 * configurations for the group's layout, title and top area. All three configurations use the
 * nested GroupConfig type, which holds colors, title text, a title model number and title image
 * URLs for the normal and selected states. The getters only return stored fields, so callers must
 * null-check a configuration before reading its colors or images.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of home page layouts.
 */
public class LayoutGroupBean implements Serializable {
    public int groupId;
    /**
     * The layout, title and top configurations are separate GroupConfig fields, and any of them
     * can be null.
     */
    public LayoutGroupBean.GroupConfig groupLayoutConfig;
    public LayoutGroupBean.GroupConfig groupTitleConfig;
    public LayoutGroupBean.GroupConfig groupTopConfig;
    public int groupType;
    public boolean master;

    public int getGroupId() {
        return groupId;
    }

    public LayoutGroupBean.GroupConfig getGroupLayoutConfig() {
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

    /**
     * Colors are kept as strings, so the code that reads them has to parse them and handle a bad
     * value.
     */
    public static class GroupConfig implements Serializable {
        public String contentTitleColor;
        public String groupTitle;
        public int groupTitleModel;
        public String mallVipPriceColor;
        public String normalTitleImgUrl;
        public String selectedTitleColor;
        public String selectedTitleImgUrl;
        public String topBgColor;

        public String getContentTitleColor() {
            return contentTitleColor;
        }

        public String getGroupTitle() {
            return groupTitle;
        }

        public int getGroupTitleModel() {
            return groupTitleModel;
        }

        public String getMallVipPriceColor() {
            return mallVipPriceColor;
        }

        public String getNormalTitleImgUrl() {
            return normalTitleImgUrl;
        }

        public String getSelectedTitleColor() {
            return selectedTitleColor;
        }

        public String getSelectedTitleImgUrl() {
            return selectedTitleImgUrl;
        }

        public String getTopBgColor() {
            return topBgColor;
        }
    }
}
