/*
 * Response for starting a payment: pay_type gives the payment channel and pay_result carries that
 * channel's parameters as plain strings. orderType is 1 unless it is set otherwise.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

public class ShoppingPayParamsResultBean extends PublicUseBean<ShoppingPayParamsResultBean> {

    /**
     * 订单支付参数
     */

    private int orderType = 1;
    private int pay_type;
    private ShoppingPayParam pay_result;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }


    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public ShoppingPayParam getPay_result() {
        return pay_result;
    }

    public void setPay_result(ShoppingPayParam pay_result) {
        this.pay_result = pay_result;
    }

    /**
     * Every field is a public string passed through without conversion or checks; the field name
     * packagee must be matched exactly by any name-based mapping.
     */
    public static class ShoppingPayParam implements Serializable {

        public String tradeNo;
        public String key;
        public String orderno;
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String packagee;
        public String sign;
        public String orderInfo;//支付宝支付
        public String totalPrice;
    }
}
