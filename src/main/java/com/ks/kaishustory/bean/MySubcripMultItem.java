/*
 * A row for the adapter library's multi-type lists: getItemType returns what setItemType stored, 0
 * if never set, and the row holds a group title and an album, either of which may be null.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MySubcripMultItem implements Serializable, MultiItemEntity {
    public String groupTitle;
    public MySubscripBean.AlbumlistBean subAlbumItem;
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
