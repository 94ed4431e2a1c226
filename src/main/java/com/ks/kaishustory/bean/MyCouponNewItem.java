/*
 * Plain data for one coupon: a status, name, usage text, validity start and end as text, an int
 * type and value, how it is opened (openType with pageUrl), linked product info, an id and a code.
 * It has accessors only and no Parcel support, so it moves between screens as a Serializable. That
 * works only if CoponSkuData is Serializable too, since Java serialization fails on any
 * non-transient field whose object is not.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MyCouponNewItem implements Serializable {
    private int effectiveStatus;
    private String couponName;
    private String useDescription;
    /**
     * Kept as the text received, unlike the long dates in MyCouponItem; nothing here parses or
     * compares them.
     */
    private String effectiveTime;
    private String expireTime;
    private int couponType;
    /**
     * An int, so a value with a fractional part cannot be held here.
     */
    private int couponValue;
    private String openType;
    /**
     * Null unless set; the getter hands back the same object, so changes made through it show
     * here.
     */
    private CoponSkuData couponProductInfo;
    private String pageUrl;
    private int couponId;
    private String couponCode;

    public int getEffectiveStatus() {
        return effectiveStatus;
    }

    public void setEffectiveStatus(int effectiveStatus) {
        this.effectiveStatus = effectiveStatus;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getUseDescription() {
        return useDescription;
    }

    public void setUseDescription(String useDescription) {
        this.useDescription = useDescription;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public int getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(int couponValue) {
        this.couponValue = couponValue;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public CoponSkuData getCouponProductInfo() {
        return couponProductInfo;
    }

    public void setCouponProductInfo(CoponSkuData couponProductInfo) {
        this.couponProductInfo = couponProductInfo;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
