/*
 * Gives each pay-channel callback an empty default for every channel's charge hook, so a subclass
 * overrides only the hook its channel calls and inherits no-ops for the rest.
 */
package com.ks.kaishustory.kspay.inter;

import android.app.Activity;
import android.content.Context;

import com.ks.kaishustory.bean.ChargePayResultParam;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
import com.ks.kaishustory.bean.payment.WePayParamData;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * DESC：什么都不做的默认支付回调
 */

public abstract class AbstractPayCallBack {

    /**
     * Parameters differ by channel: some hooks receive a checksum, some a context or activity, and
     * the WeChat hook receives the API handle.
     */
    public void huaweiPayChargeCallBack(final Context activity, final HuaweiPayParamData data, final String payCheckSum) {

    }

    public void wechatPayChargeCallBack(final WePayParamData data, final String payParamStr, final String payCheckSum, final IWXAPI api) {

    }

    public void aliPayChargeCallBack(final AliPayParamData data, final Activity activity,
                                     final String payCheckSum, final String pay) {

    }

    public void oppoPayChargeCallBack(final ChargePayResultParam data, final String payCheckSum) {

    }

    public void cmbPayChargeCallBack(final Activity activity, final ChargePayResultParam data) {

    }

    public void xiaomiPayChargeCallBack(final ChargePayResultParam data, final String clientParam, Context context) {

    }


}
