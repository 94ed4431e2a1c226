/*
 * A row model for a multi-type order list: the adapter reads getItemType to pick a layout, and
 * each row carries the order it belongs to plus, for SKU rows, one SKU. The type codes are fixed
 * numbers, not display order, so the refund-enabled price row is 5 even though it plays the same
 * role as the plain price row, 2.
 */
package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShoppingOrderListMultiItem implements MultiItemEntity {

    public static final int PRODUCT_ITEM_TYPE_TITLE = 0;//title
    public static final int PRODUCT_ITEM_TYPE_SKU = 1;//商品--sku
    public static final int PRODUCT_ITEM_TYPE_PRICE = 2;//商品总价
    public static final int PRODUCT_ITEM_TYPE_PRICE_CAN_REFUND = 5;//商品总价--有“申请退款”按钮
    public static final int PRODUCT_ITEM_TYPE_OPRATION = 3;//商品按钮
    public static final int INVOICE_ITEM_TYPE_OPRATION = 4;//发票按钮


    private int itemType;
    private ShoppingMyOrderListData.MyOrderBean myOrderBean;
    private ShoppingOrderDetailSku mSku;
    /**
     * Starts false, and only setPriceRoundConer changes it, so a row the list builder never
     * touches keeps the default corner style.
     */
    private boolean isPriceRoundConer = false;//价格区域是否四个边都圆角

    /**
     * The item type is fixed here and has no setter, so a row's layout cannot change later, while
     * its order and SKU can still be swapped.
     */
    public ShoppingOrderListMultiItem(int itemType, ShoppingMyOrderListData.MyOrderBean order, ShoppingOrderDetailSku sku) {
        this.itemType = itemType;
        myOrderBean = order;
        mSku = sku;
    }


    public boolean isPriceRoundConer() {
        return isPriceRoundConer;
    }

    public void setPriceRoundConer(boolean priceRoundConer) {
        isPriceRoundConer = priceRoundConer;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    public ShoppingMyOrderListData.MyOrderBean getMyOrderBean() {
        return myOrderBean;
    }

    public void setMyOrderBean(ShoppingMyOrderListData.MyOrderBean myOrderBean) {
        this.myOrderBean = myOrderBean;
    }


    public ShoppingOrderDetailSku getmSku() {
        return mSku;
    }

    public void setmSku(ShoppingOrderDetailSku mSku) {
        this.mSku = mSku;
    }
}
