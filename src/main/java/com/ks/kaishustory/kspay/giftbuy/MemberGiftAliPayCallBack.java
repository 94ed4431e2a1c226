/*
 * Declares the hook through which MemberGiftAliPayMethod.pay hands over the server's gift-order
 * parameters, along with the activity, the chosen card and the count.
 */
package com.ks.kaishustory.kspay.giftbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

/**
 * Callback for a gift order made by MemberGiftAliPayMethod.
 */
public abstract class MemberGiftAliPayCallBack extends AbstractPayCallBack {

    public abstract void memberGiftAliPayCallBack(Activity activity, final MemberGiftBuyPayParamData data, MemberGiftCardBuyBean currentRechargeData, final int count);

}
