/*
 * Runs a recharge payment through the Xiaomi game SDK. It builds a purchase from the order number
 * and amount, logs the user in to a Xiaomi account, and starts the unified pay call only after
 * that login succeeds. The pay result code then decides the feedback. Success and generic failure
 * both open the AliPayEntryActivity result screen, each with a different status string. Cancel and
 * the rapid-click code only show a toast. Nothing happens if the order data or its client
 * parameters are missing, or if login ends with a nonzero code.
 */
package com.ks.kaishustory.kspay.kspayimpl.recharge;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.ChargePayResultParam;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class XiaoMiPayChargeCallBack extends AbstractPayCallBack {
    @Override
    public void xiaomiPayChargeCallBack(ChargePayResultParam paramData, String paymoney, Context context) {
        // The pay branches read productName, orderno and productid from clientparam, so the call
        // stops here if it is absent.
        if(paramData == null || paramData.clientparam == null){
            return;
        }
        //支付信息
        final MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The amount string is turned into an integer count of hundredths. For example, "9.99"
        // times 100 gives 998.999..., and Math.round makes that 999. This parse runs before the
        // try, so a non-numeric string throws NumberFormatException to the caller.
        miBuyInfo.setFeeValue((int) Math.round(Double.valueOf(paymoney) * 100));
        // The order number is reused unchanged as the SDK's order id and again on the result
        // screen.
        miBuyInfo.setCpOrderId(paramData.clientparam.orderno);

        //小米账号登陆
        try {
            // The context must be an Activity. A failed cast here is caught by the catch below and
            // only printed.
            MiCommplatform.getInstance().miLogin((Activity) context, new OnLoginProcessListener() {
                public void finishLoginProcess(int code, @Nullable MiAccountInfo miAccountInfo) {
                    // Any nonzero login code ends the flow with no message and no pay call.
                    if (code == 0) {
                        // 登陆成功
                        MiCommplatform.getInstance().miUniPay((Activity) context, miBuyInfo, new OnPayProcessListener() {
                            public void finishPayProcess(int code, @Nullable String message) {
                                // 此处可根据 code 来判断是否支付成功
                                switch (code) {
                                    // The result screen gets the status string "9000", and then a
                                    // toast is shown.
                                    case 0:
                                        //支付成功,显示支付成功的界面
                                        AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "小米支付", paramData.clientparam.productName, paymoney, true, "9000", paramData.clientparam.orderno, String.valueOf(paramData.clientparam.productid));
                                        ToastUtil.showMessage("支付成功!");
                                        break;
                                    // A cancel shows only a toast and opens no result screen.
                                    case -1000:
                                        //支付取消,显示支付取消的界面
                                        ToastUtil.showMessage("支付取消!");
                                        break;
                                    case -1001:
                                        ToastUtil.showMessage("点太快了,请休息一下!");
                                        break;
                                    // Every code except 0, -1000 and -1001 lands here. It passes
                                    // "4000" with the same other arguments as the success branch
                                    // and shows no toast.
                                    default:
                                        //支付失败,显示支付失败的界面
                                        AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "小米支付", paramData.clientparam.productName, paymoney, true, "4000", paramData.clientparam.orderno, String.valueOf(paramData.clientparam.productid));
                                        break;
                                }
                            }
                        });
                    }
                }
            }, 0, "mi_sdk", null);
        } catch (Exception e) {
            // Exceptions thrown while calling miLogin, including the Activity cast, are printed
            // and swallowed.
            e.printStackTrace();
        }
    }
}
