/*
 * Requests a gift-card order with the K-coin pay type. No activity is passed to requestOrder; the
 * context is only forwarded to the callback.
 */
package com.ks.kaishustory.kspay.giftbuy;

import android.content.Context;

import com.ks.kaishustory.bean.MemberGiftCardBuyBean;

/**
 * DESC：K币支付
 */

public class MemberGiftKBPayMethod extends AbstractMemberGiftPayMethod {

    public void pay(final Context context, final MemberGiftCardBuyBean currentRechargeData, final int count, final MemberGiftKBPayCallBack callBack) {
        // requestOrder gets null here; the caller's context is used only inside the callback.
        requestOrder(null, currentRechargeData, count, KB_PAY_TYPE, "K币支付", data -> {
            if (callBack != null) {
                callBack.memberGiftKbPayCallBack(context, data, currentRechargeData, count);
            }
        });
    }
}
