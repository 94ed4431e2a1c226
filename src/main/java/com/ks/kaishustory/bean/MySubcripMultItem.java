package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MySubcripMultItem implements Serializable {
    public String groupTitle;
    public MySubscripBean.AlbumlistBean subAlbumItem;
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
