/*
 * Requests a gift-card order with the Alipay pay type through the inherited requestOrder. The
 * returned parameters go to the callback, together with the same activity, card and count.
 */
package com.ks.kaishustory.kspay.giftbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.MemberGiftCardBuyBean;

/**
 * DESC：支付宝
 */

public class MemberGiftAliPayMethod extends AbstractMemberGiftPayMethod {

    public void pay(final Activity activity, final MemberGiftCardBuyBean currentRechargeData, final int count, final MemberGiftAliPayCallBack callBack) {
        requestOrder(activity, currentRechargeData, count, ALI_PAY_TYPE, "支付宝", data -> {
            // A null callback is allowed: the order request still runs, but its result is dropped.
            if (callBack != null) {
                callBack.memberGiftAliPayCallBack(activity, data, currentRechargeData, count);
            }
        });
    }
}
