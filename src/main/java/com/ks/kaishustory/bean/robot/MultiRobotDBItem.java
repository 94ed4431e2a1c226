/*
 * Wraps one home row for a multi-type adapter. One constructor makes a title row, the other an
 * item row, and the type fixed at construction picks both the view type and the grid span.
 */
package com.ks.kaishustory.bean.robot;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the on-demand home: a title across the grid or one item of it.
 */
public class MultiRobotDBItem implements MultiItemEntity {
    private static final int TYPE_TITLE = 206;
    private static final int TYPE_NORMAL = 205;
    /**
     * A title takes 6 spans and each item takes 2, so three items take up a title's width.
     */
    private static final int SPAN_TITLE = 6;
    private static final int SPAN_NORMAL = 2;

    public String mTitle;
    public RobotDBHomeData.ListBeanX.DBListItem mNormalLayoutItem;
    /**
     * This is final, so a row never changes kind; only the field that matches the constructor used
     * is set, and the other stays null.
     */
    private final int itemType;

    public MultiRobotDBItem(String title) {
        this.mTitle = title;
        this.itemType = TYPE_TITLE;
    }

    public MultiRobotDBItem(RobotDBHomeData.ListBeanX.DBListItem item) {
        this.mNormalLayoutItem = item;
        this.itemType = TYPE_NORMAL;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return itemType == TYPE_TITLE ? SPAN_TITLE : SPAN_NORMAL;
    }
}
