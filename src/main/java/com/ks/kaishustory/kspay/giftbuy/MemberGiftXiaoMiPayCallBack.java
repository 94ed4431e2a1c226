/*
 * Callback for the Xiaomi gift purchase, receiving the activity, the order reply, the gift bean
 * and the count.
 */
package com.ks.kaishustory.kspay.giftbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

public abstract class MemberGiftXiaoMiPayCallBack extends AbstractPayCallBack {

    /**
     * Invoked only when the reply and its client parameters are both non-null.
     */
    public abstract void memberGiftXiaomiPayCallBack(Activity activity, final MemberGiftBuyPayParamData data, MemberGiftCardBuyBean currentRechargeData, final int count);

}
