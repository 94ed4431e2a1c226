/*
 * Starts an Oppo GameCenter SDK payment for a recharge and shows a result screen afterward. The
 * server's clientparam supplies the name, description, amount, order number and callback URL for
 * the PayInfo. The SDK callback then opens AliPayEntryActivity titled for Oppo, with status "9000"
 * on success or "4000" on most failures.
 */
package com.ks.kaishustory.kspay.kspayimpl.recharge;

import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.ChargePayResultParam;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.util.Random;

public class OppoPayChargeCallBack extends AbstractPayCallBack {


    @Override
    public void oppoPayChargeCallBack(ChargePayResultParam oppopay, String paymoney) {
        if (oppopay != null && oppopay.clientparam != null) {
            // The time-plus-random order only fills the PayInfo constructor; setOrder below
            // replaces it with the server order number. Example: a time of 1000 ms and a random
            // value of 42 give "1042".
            Random random = new Random();
            String order = "" + (System.currentTimeMillis() + random.nextInt(1000));
            PayInfo payInfo = new PayInfo(order, "", 0);
            payInfo.setProductName(oppopay.clientparam.productName);
            payInfo.setProductDesc(oppopay.clientparam.productDesc);
            payInfo.setAmount(oppopay.clientparam.amount);
            payInfo.setOrder(oppopay.clientparam.orderno);
            payInfo.setCallbackUrl(oppopay.clientparam.url);
            payInfo.setUseCachedChannel(false);
            payInfo.setShowCpSmsChannel(false);

            GameCenterSDK.getInstance().doSinglePay(BaseBridgeApp.getContext(), payInfo, new SinglePayCallback() {
                @Override
                public void onSuccess(String s) {
                    AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "OPPO支付" , oppopay.clientparam.productName, paymoney, true,"9000", oppopay.clientparam.orderno, String.valueOf(oppopay.clientparam.productid));
                }

                @Override
                public void onFailure(String s, int i) {
                    // Failure code 1004 opens no screen; any other code shows the result with
                    // status "4000".
                    if (1004 != i) {
                        AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "OPPO支付" , oppopay.clientparam.productName, paymoney, true,"4000", oppopay.clientparam.orderno, String.valueOf(oppopay.clientparam.productid));
                    }

                }

                @Override
                public void onCallCarrierPay(PayInfo payInfo, boolean b) {

                }
            });
        }
    }
}
