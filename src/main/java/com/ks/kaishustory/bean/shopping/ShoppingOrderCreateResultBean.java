/*
 * Holds the result of creating an order: the trade number, the price, a limit time and the order
 * type.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingOrderCreateResultBean extends PublicUseBean<ShoppingOrderCreateResultBean> {
    private String tradeNo;
    /**
     * A double here, while the order and sku beans keep prices as strings.
     */
    private double price;
    /**
     * A long with no unit fixed here.
     */
    private long limitTime;
    private int orderType;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

}
