/*
 * Callback for the WeChat gift purchase, receiving the order reply together with the WeChat API
 * handle used for payment.
 */
package com.ks.kaishustory.kspay.giftbuy;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public abstract class MemberGiftWechatPayCallBack extends AbstractPayCallBack {

    /**
     * Called only with a non-null reply; count is the same value passed to pay().
     */
    public abstract void memberGiftWechatPayCallBack(final MemberGiftBuyPayParamData data, MemberGiftCardBuyBean currentRechargeData, final int count, final IWXAPI api);

}
