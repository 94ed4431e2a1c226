/*
 * huaweiPay builds the request with createPayReq, starts the HMS payment and sends the user to a
 * page that fits the outcome. createPayReq also serves the member and holding-page code shown
 * here: it fills a PayReq from a HuaweiPayParam plus fixed app-level fields.
 */
package com.ks.kaishustory.kspay.utils;

import android.content.Context;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.ui.activity.MemberGiftCardBuyResultActivity;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;

/**
 * Starts a Huawei payment from the server's parameters and opens the result page that fits the
 * purchase: gift card detail or gift result for gift cards, the common pay result otherwise.
 * rst 0 with a PayResultInfo is paid, 30000 is a cancel, anything else failed.
 */
public class HuaweiAgentPayHelper {

    private static final String PAY_TYPE_NAME = "华为支付";

    public static void huaweiPay(final Context context, final HuaweiPayParam param) {
        // A null context or param starts nothing.
        if (context == null || param == null) {
            return;
        }
        HMSAgent.Pay.pay(createPayReq(param), new PayHandler() {
            @Override
            public void onResult(int rst, PayResultInfo payInfo) {
                // A cancel opens no page and posts no event.
                if (rst == 30000) {
                    return;
                }
                // Example: rst 0 with a null payInfo counts as unpaid.
                boolean paid = rst == 0 && payInfo != null;
                if (param.isMemberGiftCardBuy) {
                    if (paid) {
                        // paystatus is written onto the param before routing: 2 when paid, 5 when
                        // not.
                        param.paystatus = 2;
                        KsRouterHelper.memberGiftCardCardDetail(param.orderid, true);
                    } else {
                        param.paystatus = 5;
                        MemberGiftCardBuyResultActivity.startActivityByHuaWei(context, param, PAY_TYPE_NAME);
                    }
                    return;
                }
                // Other purchases reuse AliPayEntryActivity: "9000" is passed when paid and "4000"
                // otherwise, so that page reads the Huawei outcome as an Alipay status.
                AliPayEntryActivity.startActivity(context, PAY_TYPE_NAME, param.productName, param.showmoney,
                        param.bcharge, paid ? "9000" : "4000", param.orderno, String.valueOf(param.productid));
            }
        });
    }

    public static PayReq createPayReq(HuaweiPayParam payParam) {
        PayReq payReq = new PayReq();
        payReq.productName = payParam.productName;
        payReq.productDesc = payParam.productDesc;
        payReq.merchantId = payParam.merchantId;
        // From here on, the fields that do not come from payParam are the same for every request;
        // only the product, merchant, amount, request id, url and sign vary per order.
        payReq.applicationID = "YOUR_HUAWEI_APP_ID";
        payReq.amount = payParam.amount;
        payReq.requestId = payParam.requestId;
        payReq.sdkChannel = 1;
        payReq.urlVer = "3";
        payReq.url = payParam.url;
        payReq.sign = payParam.sign;
        payReq.merchantName = "示例商户";
        payReq.serviceCatalog = "X11";
        payReq.extReserved = "android_huaweipay";
        return payReq;
    }
}
