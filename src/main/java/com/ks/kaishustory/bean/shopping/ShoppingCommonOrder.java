/*
 * The fields are public and can be set directly; only tradeNo has a getter, and only status is
 * interpreted, by one helper.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingCommonOrder implements Serializable {
    public String tradeNo;
    public int status;
    public int orderType;

    public String getTradeNo() {
        return tradeNo;
    }

    /** Status 70: shipped, not received yet (as ShoppingOrderDetailBean). */
    public boolean isUnReceiveGoods() {
        return status == 70;
    }
}
