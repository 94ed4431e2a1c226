package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One row of the gift shop grid (6 spans): a section title (item type 20000, full width) or a
 * product card (item type 10002, half width).
 */
public class LipinShopBean implements MultiItemEntity, Serializable {
    public static final int TYPE_TITLE = 20000;
    public static final int TYPE_PRODUCT = 10002;

    public String title;
    public int showmore;
    public CommonProductsBean listenItem;
    private int itemType;

    public LipinShopBean(String title, int showmore) {
        this.title = title;
        this.showmore = showmore;
        this.itemType = TYPE_TITLE;
    }

    public LipinShopBean(CommonProductsBean listenItem, int showmore) {
        this.listenItem = listenItem;
        this.showmore = showmore;
        this.itemType = TYPE_PRODUCT;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return itemType == TYPE_TITLE ? 6 : 3;
    }
}
