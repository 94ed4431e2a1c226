/*
 * Declares the hook that gets the server's Huawei gift-order parameters. It takes a Context rather
 * than an Activity, because the Huawei pay method has no activity to pass.
 */
package com.ks.kaishustory.kspay.giftbuy;

import android.content.Context;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

/**
 * Callback for a gift order made by MemberGiftHuaweiPayMethod.
 */
public abstract class MemberGiftHuaweiPayCallBack extends AbstractPayCallBack {

    public abstract void memberGiftHuaweiPayCallBack(Context context, final MemberGiftBuyPayParamData data, MemberGiftCardBuyBean currentRechargeData, final int count);

}
