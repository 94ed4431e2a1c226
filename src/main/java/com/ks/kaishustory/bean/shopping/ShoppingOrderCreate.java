/*
 * Collects what the caller fills in when creating an order: the cart items, address and coupon
 * ids, a remark, a first send time, the order type, group and suit ids, and invoice details. It
 * implements Serializable directly instead of extending PublicUseBean. It has no defaults beyond
 * Java's own, so ids left unset stay 0 and the references stay null.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.ArrayList;

public class ShoppingOrderCreate implements Serializable {
    /**
     * Typed as ArrayList, not List, so callers must pass that concrete class.
     */
    private ArrayList<ShoppingCartItemBean> skuList;
    private int addressId;
    private int couponId;
    private String remark;
    /**
     * A long with no unit set by this class; 0 when not given.
     */
    private long firstSendTime;
    private int orderType;
    /**
     * A long here, while ShoppingGroupBookingDetailBean reads groupId as an int.
     */
    private long groupId;
    private long suitId;
    /**
     * Null unless an invoice is attached.
     */
    private ShoppingInvoiceInfo invoiceInfo;

    public ArrayList<ShoppingCartItemBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(ArrayList<ShoppingCartItemBean> skuList) {
        this.skuList = skuList;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getFirstSendTime() {
        return firstSendTime;
    }

    public void setFirstSendTime(long firstSendTime) {
        this.firstSendTime = firstSendTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getSuitId() {
        return suitId;
    }

    public void setSuitId(long suitId) {
        this.suitId = suitId;
    }

    public ShoppingInvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(ShoppingInvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

}
