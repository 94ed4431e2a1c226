/*
 * Requests a gift-card order with the Huawei pay type. No activity is passed to requestOrder, and
 * the context only reaches the callback with the order data.
 */
package com.ks.kaishustory.kspay.giftbuy;

import android.content.Context;

import com.ks.kaishustory.bean.MemberGiftCardBuyBean;

/**
 * DESC：华为支付
 */

public class MemberGiftHuaweiPayMethod extends AbstractMemberGiftPayMethod {

    public void pay(final Context context, final MemberGiftCardBuyBean currentRechargeData, final int count, final MemberGiftHuaweiPayCallBack callBack) {
        // requestOrder gets null here; the caller's context is used only inside the callback.
        requestOrder(null, currentRechargeData, count, HUAWEI_PAY_TYPE, "华为支付", data -> {
            if (callBack != null) {
                callBack.memberGiftHuaweiPayCallBack(context, data, currentRechargeData, count);
            }
        });
    }
}
