/*
 * Result of a payment query: status says whether payment is confirmed or still awaiting its
 * callback, payType records the channel, and jumpType says where to go next. The predicates read
 * these codes directly, and only payAmount and jumpType have getters.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingPayResultData extends PublicUseBean<ShoppingPayResultData> {

    /**
     * 支付结果数据
     * {"payType":1,"payAmount":1,"status":0}
     */

    private int status;
    private int payType;
    private double payAmount;

    /**
     * Defaults to 0, so isGoAppHomePage is false unless 1 is set.
     */
    private int jumpType;//1 跳转到app首页

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public boolean isGoAppHomePage() {
        return jumpType == 1;
    }

    // status: 0等待支付回调, 1已付款
    public boolean isPayed() {
        // status defaults to 0, so a result that was never set reads as waiting; values other than
        // 0 and 1 satisfy neither predicate.
        return status == 1;
    }

    public boolean isPayWaiting() {
        return status == 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only codes 1 and 2 are recognized; any other payType makes both predicates false.
     */
    public boolean isPayByWX() {
        return payType == 1;
    }

    public boolean isPayByZFB() {
        return payType == 2;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

}
