/*
 * Holds one row of a group-buying detail list for a multi-type adapter, where the row's type
 * number tells a view which payload to read. The type constants 1 to 5 are the values getItemType
 * is meant to report, but itemType starts at 0 and matches none of them until rulesItem or
 * setItemType sets it. The three payload fields are filled only through their setters, so any of
 * them may be null.
 */
package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.ShoppingScrollLoopTuanData;

import java.util.List;

public class ShoppingGroupBookingDetailMutiitem implements MultiItemEntity {
    public static final int ITEM_TYPE_PRODUCT_INFO = 1;
    public static final int ITEM_TYPE_RULES = 2;
    public static final int ITEM_TYPE_ACTIVITY = 3;
    public static final int ITEM_TYPE_RECOMMENT = 4;
    public static final int ITEM_TYPE_DIRECT_JOIN_GROUP= 5;
    /**
     * Defaults to 0, which none of the ITEM_TYPE constants uses.
     */
    private int itemType;

    private ShoppingGroupBookingDetailBean shoppingGroupBookingDetailBean;
    private List<ShoppingCartRecommendData.RecommendProduct> recommendProductList;
    private List<ShoppingScrollLoopTuanData.ShoppingScrollTuan> shoppingScrollTuanList;


    /**
     * Builds a rules row with no payload; only itemType is set, so all three payload getters
     * return null.
     */
    public static ShoppingGroupBookingDetailMutiitem rulesItem(){
        ShoppingGroupBookingDetailMutiitem item = new ShoppingGroupBookingDetailMutiitem();
        item.itemType = ITEM_TYPE_RULES;
        return item;
    }

    public ShoppingGroupBookingDetailBean getShoppingGroupBookingDetailBean() {
        return shoppingGroupBookingDetailBean;
    }

    public void setShoppingGroupBookingDetailBean(ShoppingGroupBookingDetailBean shoppingGroupBookingDetailBean) {
        this.shoppingGroupBookingDetailBean = shoppingGroupBookingDetailBean;
    }

    public List<ShoppingCartRecommendData.RecommendProduct> getRecommendProductList() {
        return recommendProductList;
    }

    public void setRecommendProductList(List<ShoppingCartRecommendData.RecommendProduct> recommendProductList) {
        this.recommendProductList = recommendProductList;
    }

    public List<ShoppingScrollLoopTuanData.ShoppingScrollTuan> getShoppingScrollTuanList() {
        return shoppingScrollTuanList;
    }

    public void setShoppingScrollTuanList(List<ShoppingScrollLoopTuanData.ShoppingScrollTuan> shoppingScrollTuanList) {
        this.shoppingScrollTuanList = shoppingScrollTuanList;
    }

    /**
     * The only way to give a row any kind other than rules, since the class has no constructor
     * taking a type.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
