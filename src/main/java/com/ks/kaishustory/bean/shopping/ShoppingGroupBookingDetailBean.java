/*
 * Carries the state of one group-buy order: activity and group ids with their integer statuses, a
 * joined marker, the order number, product details, the group price, what remains to fill the
 * group, and the members' avatar URLs. Every field is a plain value behind a getter and setter,
 * with no derived values or checks. Prices stay text and statuses stay raw integers, so any
 * formatting or decoding of codes is left to the code that reads this bean.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingGroupBookingDetailBean extends PublicUseBean<ShoppingGroupBookingDetailBean> {
    private int activityId;
    /**
     * Raw status code, kept apart from groupStatus; neither is decoded here.
     */
    private int activityStatus;
    private int groupId;
    private int groupStatus;
    /**
     * An int rather than a boolean, so callers compare the number and do not test for truth.
     */
    private int joined;
    private String orderNo;
    /**
     * An int here, while ShoppingOrderDetailSku keeps productId as a long; copying between the two
     * must respect the narrower type.
     */
    private int productId;
    private String productName;
    private String productSubName;
    private String productImageUrl;
    private String productSpec;
    private int productNum;
    /**
     * Text, not a number; sums or comparisons need parsing first.
     */
    private String groupPrice;
    private int remainCount;
    /**
     * A long with no unit given here; it stays 0 when unset.
     */
    private long remainTime;
    /**
     * The setter keeps the caller's array and the getter returns that same array, so changing an
     * element changes this bean.
     */
    private String[] userHeadIcons;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getJoined() {
        return joined;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSubName() {
        return productSubName;
    }

    public void setProductSubName(String productSubName) {
        this.productSubName = productSubName;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getProductSpec() {
        return productSpec;
    }

    public void setProductSpec(String productSpec) {
        this.productSpec = productSpec;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public String[] getUserHeadIcons() {
        return userHeadIcons;
    }

    public void setUserHeadIcons(String[] userHeadIcons) {
        this.userHeadIcons = userHeadIcons;
    }

}
