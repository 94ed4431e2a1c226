/*
 * Requests a gift-card order with the CMB pay type through the inherited requestOrder. The
 * returned parameters go to the callback, together with the same activity, card and count.
 */
package com.ks.kaishustory.kspay.giftbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.MemberGiftCardBuyBean;

/**
 * DESC：招行一网通支付
 */

public class MemberGiftCMBPayMethod extends AbstractMemberGiftPayMethod {

    public void pay(final Activity activity, final MemberGiftCardBuyBean currentRechargeData, final int count, final MemberGiftCmbPayCallBack callBack) {
        requestOrder(activity, currentRechargeData, count, CMB_PAY_TYPE, "招行一网通支付", data -> {
            // A null callback is allowed: the order request still runs, but its result is dropped.
            if (callBack != null) {
                callBack.memberGiftCmbPayCallBack(activity, data, currentRechargeData, count);
            }
        });
    }
}
