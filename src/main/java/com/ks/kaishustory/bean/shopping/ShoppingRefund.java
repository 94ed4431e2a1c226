/*
 * Holds the fields of one refund request for an order item: trade number, SKU and order item ids
 * as Strings, an int refundType, free text, a contact mobile and name, and a list of image
 * entries. It is Serializable and has only getters and setters, so no value is checked or
 * normalized in this class.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingRefund implements Serializable {
    private String tradeNo;
    private String skuId;
    private String orderItemId;
    /**
     * refundType is a raw int code; ShoppingSaleAfterResultData reads 1 as refund only, but this
     * class attaches no meaning to it.
     */
    private int refundType;
    private String remark;
    private String desc;
    private String mobile;
    private String name;
    /**
     * imageList is stored by reference and stays null until setImageList is called.
     */
    private List<String> imageList;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

}
