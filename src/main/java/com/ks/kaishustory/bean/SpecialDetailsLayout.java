/*
 * Describes one group inside a special and converts it into display rows. createSplitLineItem
 * makes an optional full-width header row from the split image and group name. changeToShowItem
 * turns each content entry into a row whose type and span depend on the layout field.
 * SpecialDetailsData calls both for each group in order, split line first.
 */
package com.ks.kaishustory.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialDetailsLayout implements Serializable {

    /**
     * Values of layout; only 1 counts as vertical in changeToShowItem, and isRightItem is set only
     * when the value is 2.
     */
    static final int LAYOUT_VERTICAL = 1;
    static final int LAYOUT_HORIZONTAL = 2;


    private int layout;
    private String splitimgurl;
    public String groupname;
    private int issort;
    private List<ContentlistBean> contentlist;

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public String getSplitimgurl() {
        return splitimgurl;
    }

    public void setSplitimgurl(String splitimgurl) {
        this.splitimgurl = splitimgurl;
    }

    public int getIssort() {
        return issort;
    }

    public void setIssort(int issort) {
        this.issort = issort;
    }

    public List<ContentlistBean> getContentlist() {
        return contentlist;
    }

    public void setContentlist(List<ContentlistBean> contentlist) {
        this.contentlist = contentlist;
    }

    public SpecialShowItem createSplitLineItem() {
        // A split row is skipped only when both the image URL and the group name are null or
        // empty; either one alone is enough to produce it.
        if (TextUtils.isEmpty(splitimgurl) && TextUtils.isEmpty(groupname)) {
            return null;
        }
        // Full-width row with span 6, no content entry, layout 1 and issort 0.
        SpecialShowItem item = new SpecialShowItem(null, SpecialDetailsData.SPECIAL_SPLIT_LINE,6,1,0);
        item.splitimgurl = this.splitimgurl;
        item.groupname = this.groupname;
        return item;
    }

    public List<SpecialShowItem> changeToShowItem() {
        int size;
        int i;
        SpecialShowItem item;
        List<SpecialShowItem> list = new ArrayList<>();
        if (contentlist != null && contentlist.size() > 0) {
            size = contentlist.size();
            for (i = 0; i < size; i++) {
                ContentlistBean bean = contentlist.get(i);
                // Vertical groups give SPECIAL_RANKING rows at span 6, one per line; any other
                // layout value gives SPECIAL_HORIZONTAL rows at span 3, half the width, so two
                // share a line.
                item = new SpecialShowItem(bean, layout == LAYOUT_VERTICAL ? SpecialDetailsData.SPECIAL_RANKING : SpecialDetailsData.SPECIAL_HORIZONTAL,
                        layout == LAYOUT_VERTICAL ? 6 : 3,layout,issort);
                if (layout == LAYOUT_HORIZONTAL) {
                    // Odd indexes mark the right column, so indexes 0, 1 and 2 give false, true
                    // and false.
                    item.isRightItem = (i % 2 == 1);
                }
                // Zero-based position within the group, so the first entry gets 0.
                item.rankingNum = i;
                list.add(item);
            }
        }
        return list;
    }

    public static class ContentlistBean implements Serializable {

        static public final String CONTENT_STORY = "story";
        static public final String CONTENT_ABLUM = "ablum";
        private String contenttype;
        private StoryBean story;
        private AblumBean ablum;

        public StoryBean getStory() {
            return story;
        }

        public void setStory(StoryBean story) {
            this.story = story;
        }

        public AblumBean getAblum() {
            return ablum;
        }

        public void setAblum(AblumBean ablum) {
            this.ablum = ablum;
        }

        public String getContenttype() {
            return contenttype;
        }

        public void setContenttype(String contenttype) {
            this.contenttype = contenttype;
        }


    }
}
