/*
 * Models one row of a multi-type list: itemType picks the row's view, spanSize gives its width in
 * grid cells, and one payload is filled (a listen item, an ad banner, or a comment in
 * CommentItem). Each constructor sets the type and payload together, and parse builds an instance
 * from JSON.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class SpecialShowItem implements MultiItemEntity,Serializable {

    /**
     * Stays 102 for the no-arg constructor, for parse unless the JSON sets it, and for
     * CommentItem.
     */
    public int itemType = 102;
    public int spanSize = 6;

    public boolean isRightItem = false;
    public int rankingNum;


    public int layout;
    public int issort;
    public AdBanner adver;
    public SpecialDetailsLayout.ContentlistBean listenItem;

    public boolean isGlobalAdver = false;

    public String groupname;
    public String splitimgurl;


    public int nextpoint;


    public String storyCount;
    public int commentCount;
    public int layoutid;

    public SpecialShowItem() {
    }

    /**
     * Listen rows take their span from the caller, while both ad constructors force 6.
     */
    public SpecialShowItem(SpecialDetailsLayout.ContentlistBean listenItem, int itemType, int spanSize, int layout, int issort) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.listenItem = listenItem;
        this.layout = layout;
        this.issort = issort;
    }


    /**
     * Leaves layout at 0; only the other ad constructor sets it.
     */
    public SpecialShowItem(AdBanner adver, int itemType, boolean isGlobalAdver) {
        this.itemType = itemType;
        this.spanSize = 6;
        this.adver = adver;
        this.isGlobalAdver = isGlobalAdver;
    }


    /**
     * This constructor sets the passed itemType, so the row is drawn with the view for that
     * type.
     */
    public SpecialShowItem(AdBanner adver, int itemType, int layout) {
        this.itemType = itemType;
        this.spanSize = 6;
        this.layout = layout;
        this.adver = adver;
    }

    public static SpecialShowItem parse(String json){
        return BeanParseUtil.parse(json, SpecialShowItem.class);
    }

    /**
     * The adapter reads this to choose the row's view.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public static class CommentItem extends SpecialShowItem {
        public Comment comment;

        /**
         * Inherits itemType 102 and spanSize 6 unless the setters change them.
         */
        public CommentItem(Comment comment) {
            this.comment = comment;
        }
    }
}
