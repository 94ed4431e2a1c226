/*
 * Wraps an order detail bean into rows for a multi-type list. Each static factory creates a row,
 * sets its item type constant and attaches the order; some also attach one SKU, one period entry
 * with its position, or group-buy info. getItemType, from MultiItemEntity, returns that constant
 * so a multi-item adapter can pick a layout for each row. itemType has no setter, so only the
 * factories set it; a row made with the default constructor reports 0, which matches no constant.
 */
package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShoppingOrderDetailShowItem implements MultiItemEntity {

    /**
     * 订单顶部状态信息
     * 商品信息
     * 商品标识
     **/
    public static final int ITEM_TYPE_TOP_TRADE_STATUS = 1;
    /**
     * The constants are distinct values from 1 to 11; each factory below sets exactly one of them.
     */
    public static final int ITEM_TYPE_TITLE = 2;
    public static final int ITEM_TYPE_PRODUCT = 3;


    public static final int ITEM_TYPE_PRICE_LAYOUT = 4;
    public static final int ITEM_TYPE_ORDEREXT_LAYOUT = 5;

    public static final int ITEM_TYPE_TITLE_CYCLE = 6;//分期非竖线部分
    public static final int ITEM_TYPE_PRODUCT_CYCLE = 7;
    public static final int ITEM_TYPE_ORDEREXT_LAYOUT_CYCLE = 8;
    public static final int ITEM_TYPE_PRODUCT_GROUP = 9; //拼团专用
    public static final int ITEM_TYPE_INVOICE_LAYOUT = 10;//基础信息下面发票信息的Item
    public static final int ITEM_TYPE_TOP_TRADE_STATUS_TOPMOST = 11;//更新发货的时候需要一个顶部状态图片所以需要在最顶部的位置设置一个插入位置所使用的Item

    private int itemType;
    /**
     * -1 marks these as unset. Only createGoodsItemCycle or the setters give them real values, so
     * rows of every other type keep -1.
     */
    private int howManyCycles = -1;
    private int cycleOneIndex = -1;
    public ShoppingOrderDetailBean shoppingOrderDetailBean;
    public ShoppingOrderDetailSku skuListBean;
    public ShoppingOrderDetailBean.CycleInfoListBean cycleOne;//这个是周期购才需要的,因为产品明细的剩余期数选择需要这个
    public ShoppingOrderDetailBean.GroupInfo groupInfo;
    /**
     * Defaults to false; no factory sets it, so only setHaveRoundCorner changes it.
     */
    private boolean isHaveRoundCorner = false;


    public static ShoppingOrderDetailShowItem createTradeStatusItem(ShoppingOrderDetailBean shoppingOrderDetailBean) {
        ShoppingOrderDetailShowItem mItem = new ShoppingOrderDetailShowItem();
        mItem.itemType = ITEM_TYPE_TOP_TRADE_STATUS;
        mItem.shoppingOrderDetailBean = shoppingOrderDetailBean;
        return mItem;
    }

    public static ShoppingOrderDetailShowItem createTradeStatusItemTopMost(ShoppingOrderDetailBean shoppingOrderDetailBean) {
        ShoppingOrderDetailShowItem mItem = new ShoppingOrderDetailShowItem();
        mItem.itemType = ITEM_TYPE_TOP_TRADE_STATUS_TOPMOST;
        mItem.shoppingOrderDetailBean = shoppingOrderDetailBean;
        return mItem;
    }

    public static ShoppingOrderDetailShowItem createTitleItem(ShoppingOrderDetailBean shoppingOrderDetailBean) {
        ShoppingOrderDetailShowItem mItem = new ShoppingOrderDetailShowItem();
        mItem.itemType = ITEM_TYPE_TITLE;
        mItem.shoppingOrderDetailBean = shoppingOrderDetailBean;
        return mItem;
    }

    public static ShoppingOrderDetailShowItem createTitleItemCycle(ShoppingOrderDetailBean shoppingOrderDetailBean) {
        ShoppingOrderDetailShowItem mItem = new ShoppingOrderDetailShowItem();
        mItem.itemType = ITEM_TYPE_TITLE_CYCLE;
        mItem.shoppingOrderDetailBean = shoppingOrderDetailBean;
        return mItem;
    }

    public static ShoppingOrderDetailShowItem createGoodsItem(ShoppingOrderDetailBean shoppingOrderDetailBean, ShoppingOrderDetailSku skuListBean) {
        ShoppingOrderDetailShowItem mItem = new ShoppingOrderDetailShowItem();
        mItem.itemType = ITEM_TYPE_PRODUCT;
        mItem.shoppingOrderDetailBean = shoppingOrderDetailBean;
        mItem.skuListBean = skuListBean;
        return mItem;
    }

    /**
     * howManyCycles and cycleOneIndex are stored as passed, with no range check against each other
     * or against the order's cycleInfoList; skuListBean stays null on this row type.
     */
    public static ShoppingOrderDetailShowItem createGoodsItemCycle(ShoppingOrderDetailBean shoppingOrderDetailBean, ShoppingOrderDetailBean.CycleInfoListBean cycleOne, int howManyCycles, int cycleOneIndex) {
        ShoppingOrderDetailShowItem mItem = new ShoppingOrderDetailShowItem();
        mItem.itemType = ITEM_TYPE_PRODUCT_CYCLE;
        mItem.shoppingOrderDetailBean = shoppingOrderDetailBean;
        mItem.cycleOne = cycleOne;
        mItem.howManyCycles = howManyCycles;
        mItem.cycleOneIndex = cycleOneIndex;
        return mItem;
    }

    /**
     * Copies the group info reference at creation, so a later setGroupInfo on the order is not
     * seen by this row, while edits inside the same GroupInfo object are. A null order throws
     * NullPointerException here, unlike the other factories, which only store it.
     */
    public static ShoppingOrderDetailShowItem createGoodsItemGroup(ShoppingOrderDetailBean shoppingOrderDetailBean) {
        ShoppingOrderDetailShowItem mItem = new ShoppingOrderDetailShowItem();
        mItem.itemType = ITEM_TYPE_PRODUCT_GROUP;
        mItem.shoppingOrderDetailBean = shoppingOrderDetailBean;
        mItem.groupInfo = shoppingOrderDetailBean.getGroupInfo();
        return mItem;
    }

    public static ShoppingOrderDetailShowItem createOrderPriceLayout(ShoppingOrderDetailBean shoppingOrderDetailBean) {
        ShoppingOrderDetailShowItem mItem = new ShoppingOrderDetailShowItem();
        mItem.itemType = ITEM_TYPE_PRICE_LAYOUT;
        mItem.shoppingOrderDetailBean = shoppingOrderDetailBean;
        return mItem;
    }

    public static ShoppingOrderDetailShowItem createOrderExtLayout(ShoppingOrderDetailBean shoppingOrderDetailBean) {
        ShoppingOrderDetailShowItem mItem = new ShoppingOrderDetailShowItem();
        mItem.itemType = ITEM_TYPE_ORDEREXT_LAYOUT;
        mItem.shoppingOrderDetailBean = shoppingOrderDetailBean;
        return mItem;
    }

    public static ShoppingOrderDetailShowItem createOrderInvoiceLayout(ShoppingOrderDetailBean shoppingOrderDetailBean) {
        ShoppingOrderDetailShowItem mItem = new ShoppingOrderDetailShowItem();
        mItem.itemType = ITEM_TYPE_INVOICE_LAYOUT;
        mItem.shoppingOrderDetailBean = shoppingOrderDetailBean;
        return mItem;
    }

    public boolean isHaveRoundCorner() {
        return isHaveRoundCorner;
    }

    public void setHaveRoundCorner(boolean haveRoundCorner) {
        isHaveRoundCorner = haveRoundCorner;
    }

    /**
     * Read by the multi-item adapter to choose this row's layout; the value is fixed by the
     * factory that built the row.
     */
    @Override
    public int getItemType() {
        return itemType;
    }


    public int getHowManyCycles() {
        return howManyCycles;
    }

    public void setHowManyCycles(int howManyCycles) {
        this.howManyCycles = howManyCycles;
    }

    public int getCycleOneIndex() {
        return cycleOneIndex;
    }

    public void setCycleOneIndex(int cycleOneIndex) {
        this.cycleOneIndex = cycleOneIndex;
    }
}
