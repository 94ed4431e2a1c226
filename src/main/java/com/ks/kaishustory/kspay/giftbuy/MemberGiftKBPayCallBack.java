/*
 * Declares the hook that gets the server's K-coin gift-order parameters. Like the Huawei one, it
 * is given a Context rather than an Activity.
 */
package com.ks.kaishustory.kspay.giftbuy;

import android.content.Context;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

/**
 * Callback for a gift order made by MemberGiftKBPayMethod.
 */
public abstract class MemberGiftKBPayCallBack extends AbstractPayCallBack {

    public abstract void memberGiftKbPayCallBack(Context context, final MemberGiftBuyPayParamData data, MemberGiftCardBuyBean currentRechargeData, final int count);

}
