/*
 * Builds the rows of a multi-type after-sale list: each static factory creates an item, stamps one
 * of the five type constants and attaches the shared after-sale result data. getItemType returns
 * that stamp so the adapter can pick the row layout, and only the refund reason row also carries a
 * single SKU item.
 */
package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShoppingSaleAfterMultiItem implements MultiItemEntity{

    /**
     * Adapter view types, set in order by createAddressItem, createExpressInfoInputItem,
     * createRefundPriceItem, createRefundInfoItem and createReplyInfoItem.
     */
    public final static int TYPE_001 = 100;
    public final static int TYPE_002 = 200;
    public final static int TYPE_003 = 300;
    public final static int TYPE_004 = 400;
    public final static int TYPE_005 = 500;

    /**
     * Zero until a factory or setmType sets it, and 0 matches none of the type constants.
     */
    private int mType;
    private ShoppingSaleAfterResultData shoppingSaleAfterResultData;
    private ShoppingSaleAfterResultData.SkuItemBean skuItemBean;

    public static ShoppingSaleAfterMultiItem createAddressItem(ShoppingSaleAfterResultData shoppingSaleAfterResultData) {
        ShoppingSaleAfterMultiItem item = new ShoppingSaleAfterMultiItem();
        item.setmType(TYPE_001);
        item.setShoppingSaleAfterResultData(shoppingSaleAfterResultData);
        return item;
    }

    //快递信息输入的model
    public static ShoppingSaleAfterMultiItem createExpressInfoInputItem(ShoppingSaleAfterResultData shoppingSaleAfterResultData) {
        ShoppingSaleAfterMultiItem item = new ShoppingSaleAfterMultiItem();
        item.setmType(TYPE_002);
        item.setShoppingSaleAfterResultData(shoppingSaleAfterResultData);
        return item;
    }

    //退款金额的model
    public static ShoppingSaleAfterMultiItem createRefundPriceItem(ShoppingSaleAfterResultData shoppingSaleAfterResultData) {
        ShoppingSaleAfterMultiItem item = new ShoppingSaleAfterMultiItem();
        item.setmType(TYPE_003);
        item.setShoppingSaleAfterResultData(shoppingSaleAfterResultData);
        return item;
    }

    //退款原因的model
    public static ShoppingSaleAfterMultiItem createRefundInfoItem(ShoppingSaleAfterResultData shoppingSaleAfterResultData, ShoppingSaleAfterResultData.SkuItemBean skuItemBean) {
        // The only factory that sets skuItemBean; rows built by the other four return null from
        // getSkuItemBean.
        ShoppingSaleAfterMultiItem item = new ShoppingSaleAfterMultiItem();
        item.setmType(TYPE_004);
        item.setSkuItemBean(skuItemBean);
        item.setShoppingSaleAfterResultData(shoppingSaleAfterResultData);
        return item;
    }

    //审核回复的model
    public static ShoppingSaleAfterMultiItem createReplyInfoItem(ShoppingSaleAfterResultData shoppingSaleAfterResultData) {
        ShoppingSaleAfterMultiItem item = new ShoppingSaleAfterMultiItem();
        item.setmType(TYPE_005);
        item.setShoppingSaleAfterResultData(shoppingSaleAfterResultData);
        return item;
    }

    public ShoppingSaleAfterResultData.SkuItemBean getSkuItemBean() {
        return skuItemBean;
    }

    public void setSkuItemBean(ShoppingSaleAfterResultData.SkuItemBean skuItemBean) {
        this.skuItemBean = skuItemBean;
    }

    public int getmType() {
        return mType;
    }

    /**
     * Public, so a row's layout type can be changed after creation; the new value is what the next
     * getItemType call returns.
     */
    public void setmType(int mType) {
        this.mType = mType;
    }

    public ShoppingSaleAfterResultData getShoppingSaleAfterResultData() {
        return shoppingSaleAfterResultData;
    }

    public void setShoppingSaleAfterResultData(ShoppingSaleAfterResultData shoppingSaleAfterResultData) {
        this.shoppingSaleAfterResultData = shoppingSaleAfterResultData;
    }

    /**
     * Returns the same value as getmType; this is the one the adapter reads.
     */
    @Override
    public int getItemType() {
        return mType;
    }
}
