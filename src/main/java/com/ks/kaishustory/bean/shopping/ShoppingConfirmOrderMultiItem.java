/*
 * Models one row of the shopping order-confirmation list for a multi-type adapter. A factory sets
 * the row kind, which getItemType reports so the adapter can pick a layout for it. Product rows
 * carry the item bean, while order-summary rows carry amounts, delivery times and flags that
 * callers fill in through setters. Several string getters never return empty text, substituting
 * zero amounts so views can display them directly.
 */
package com.ks.kaishustory.bean.shopping;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShoppingConfirmOrderMultiItem implements MultiItemEntity {

    /**
     * Row kinds returned by getItemType; each factory picks exactly one, and the values must stay
     * distinct so the adapter maps each kind to its own layout.
     */
    public static final int TYPE_PRODUCT_ITEM = 100;
    public static final int TYPE_NORMAL_ORDER = 200;
    public static final int TYPE_PERIODIC_ORDER = 300;
    public static final int TYPE_ZUHE_ORDER = 400;


    /**
     * Set only by createSkuItem; stays null on summary rows.
     */
    public ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean shoppingConfirmOderItemBean;

    /**
     * vip优惠
     */
    public String vipDiscountAmountDesc;
    public double vipDiscountAmount;

    /**
     * 活动优惠
     */
    public double suitDiscountAmount;

    /**
     * 满减优惠
     */
    public double fullReduceDiscountAmount;
    /**
     * 周期购1元开抢信息
     */
    private String activityDiscountAmount ;//投放什么价格描述

    private boolean isLast;//是否在list最后
    private boolean isFirst;//是否在list最前

    private long first_delivery_date;//第一次配送时间
    private long latest_delivery_date;//最后一次配送时间
    private String distribution;//几周期配送
    private String product_total_price;//共几件商品
    private int coupon_id;//优惠券
    private String promotion_price;//满减
    private String freight_price;//运费
    private String price;//实付款
    private long current_time;//当前时间
    private boolean isHideReceiverAddress;

    /**
     * Fixed at construction with no setter, so a row cannot change kind after it is created.
     */
    private int mType;


    public ShoppingConfirmOrderMultiItem(int type) {
        mType = type;
    }

    /**
     * Wraps the given bean as a product row; the bean is stored as passed, null included.
     */
    public static ShoppingConfirmOrderMultiItem createSkuItem(ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean action) {
        ShoppingConfirmOrderMultiItem item = new ShoppingConfirmOrderMultiItem(TYPE_PRODUCT_ITEM);
        item.shoppingConfirmOderItemBean = action;
        return item;
    }

    /**
     * Summary rows start with empty or zero amounts until the setters fill them.
     */
    public static ShoppingConfirmOrderMultiItem createNormalInfoItem() {
        ShoppingConfirmOrderMultiItem item = new ShoppingConfirmOrderMultiItem(TYPE_NORMAL_ORDER);
        return item;
    }

    public static ShoppingConfirmOrderMultiItem createPeriodicInfoItem() {
        ShoppingConfirmOrderMultiItem item = new ShoppingConfirmOrderMultiItem(TYPE_PERIODIC_ORDER);
        return item;
    }

    /**
     * Only this factory sets the receiver-address flag at creation; other kinds keep false unless
     * setHideReceiverAddress is called.
     */
    public static ShoppingConfirmOrderMultiItem createZuheInfoItem(boolean isHideReceiverAddress) {
        ShoppingConfirmOrderMultiItem item = new ShoppingConfirmOrderMultiItem(TYPE_ZUHE_ORDER);
        item.isHideReceiverAddress = isHideReceiverAddress;
        return item;
    }

    public boolean isHideReceiverAddress() {
        return isHideReceiverAddress;
    }

    public void setHideReceiverAddress(boolean hideReceiverAddress) {
        isHideReceiverAddress = hideReceiverAddress;
    }
    
    public String getActivityDiscountAmount() {
        return activityDiscountAmount;
    }

    public void setActivityDiscountAmount(String activityDiscountAmount) {
        this.activityDiscountAmount = activityDiscountAmount;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public long getFirst_delivery_date() {
        return first_delivery_date;
    }

    public void setFirst_delivery_date(long first_delivery_date) {
        this.first_delivery_date = first_delivery_date;
    }

    public long getLatest_delivery_date() {
        return latest_delivery_date;
    }

    public void setLatest_delivery_date(long latest_delivery_date) {
        this.latest_delivery_date = latest_delivery_date;
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getProduct_total_price() {
        // Null and empty both yield "0", so the count text is never blank.
        if(TextUtils.isEmpty(product_total_price)){
            return "0";
        }
        return product_total_price;
    }

    public void setProduct_total_price(String product_total_price) {
        this.product_total_price = product_total_price;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getPromotion_price() {
        // Null or empty falls back to "0.00"; a set value is returned as stored, without
        // reformatting.
        if(TextUtils.isEmpty(promotion_price)){
            return "0.00";
        }
        return promotion_price;
    }

    public void setPromotion_price(String promotion_price) {
        this.promotion_price = promotion_price;
    }

    public String getFreight_price() {
        if(TextUtils.isEmpty(freight_price)){
            return "0.00";
        }
        // Unlike the other price getters, a set value is reparsed and rounded to two decimals,
        // e.g. "8" gives "8.00" and "5.456" gives "5.46"; text that is not a number makes
        // parseDouble throw NumberFormatException.
        return String.format("%.2f", Double.parseDouble(freight_price));
    }

    public void setFreight_price(String freight_price) {
        this.freight_price = freight_price;
    }

    public String getPrice() {
        // Same empty fallback as the promotion price, and a set value is likewise not reformatted.
        if(TextUtils.isEmpty(price)){
            return "0.00";
        }
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    /**
     * The multi-item adapter reads this to choose the layout; it returns whatever was passed at
     * construction, which is one of the TYPE_ constants when a factory built the row.
     */
    @Override
    public int getItemType() {
        return mType;
    }
}
