/*
 * Declares the hook for an OPPO gift order: it takes the activity, the server's pay parameters,
 * the chosen card and the count.
 */
package com.ks.kaishustory.kspay.giftbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

/**
 * Callback for an OPPO gift order made by MemberGiftOppoPayMethod.
 */
public abstract class MemberGiftOppoPayCallBack extends AbstractPayCallBack {

    public abstract void memberGiftOppoPayCallBack(Activity activity, final MemberGiftBuyPayParamData data, MemberGiftCardBuyBean currentRechargeData, final int count);

}
