/*
 * Holds a price as a String and a time limit as a long for an order, with one getter and setter
 * per field and no logic of its own; both read null or 0 until set.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingOrderLimitTimeBeanData extends PublicUseBean<ShoppingOrderLimitTimeBeanData> {
    private String price;
    private long limitTime;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

}
