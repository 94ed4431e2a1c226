package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One floor of the product description list; the item type picks the floor's layout
 * (1 info, 2 stories, 3 comments, 4 buying notice).
 */
public class MultiProductDescTabItem implements MultiItemEntity, Serializable {
    private int itemType;
    public ProductsDetailBean mNormalLayoutItem;
    public String title;

    public MultiProductDescTabItem(int itemType, ProductsDetailBean mNormalLayoutItem, String title) {
        this.itemType = itemType;
        this.mNormalLayoutItem = mNormalLayoutItem;
        this.title = title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
