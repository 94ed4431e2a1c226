/*
 * Starts a Huawei payment for a member gift card. It copies the server's client params into a
 * HuaweiPayParam flagged as a gift-card buy and writes the total price back onto the client
 * params. It then posts the gift refresh event and calls the Huawei pay helper.
 */
package com.ks.kaishustory.kspay.kspayimpl.giftbuy;

import android.content.Context;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftHuaweiPayCallBack;
import com.ks.kaishustory.kspay.utils.HuaweiAgentPayHelper;
import com.ks.kaishustory.kspay.utils.PayEventFreshUtil;

/**
 * 华为支付的封装.
 */
public class MemberGiftHuaweiPayCallBackImpl extends MemberGiftHuaweiPayCallBack {
    @Override
    public void memberGiftHuaweiPayCallBack(Context activity, MemberGiftBuyPayParamData reponse, MemberGiftCardBuyBean productsBean, int count) {
        try {
            // clientparam is the response's own object, so the totalprice written below is visible
            // to anyone holding the response.
            MemberGiftBuyPayParamData.MemberGiftBuyPayParam clientparam = reponse.clientparam;
            // 封装华为支付参数.
            HuaweiPayParam huaweiPayParam = new HuaweiPayParam();
            huaweiPayParam.productid = clientparam.productid;
            huaweiPayParam.productName = clientparam.productName;
            huaweiPayParam.productDesc = clientparam.productDesc;
            // Both the Huawei totalprice and amount take the server's amount string; the
            // count-based total computed below goes only to clientparam.
            huaweiPayParam.totalprice = clientparam.amount;
            huaweiPayParam.amount = clientparam.amount;
            huaweiPayParam.requestId = clientparam.requestId;
            huaweiPayParam.orderno = clientparam.orderno;
            huaweiPayParam.orderid = clientparam.orderid;
            huaweiPayParam.merchantId = clientparam.merchantId;
            huaweiPayParam.datafrom = clientparam.datafrom;
            huaweiPayParam.contenttype = clientparam.contenttype;
            huaweiPayParam.paystatus = clientparam.paystatus;
            huaweiPayParam.sign= clientparam.sign;
            huaweiPayParam.url = clientparam.url;

            huaweiPayParam.isMemberGiftCardBuy = true;//会员礼品卡购买
            String totalPrice;
            if(count>0){
                totalPrice = productsBean.getRealityPrice()*count+"";
            }else{
                totalPrice = productsBean.getRealityPrice()+"";
            }
            // Written after the copy above, so huaweiPayParam keeps the server amount, not this
            // value.
            clientparam.totalprice = totalPrice;

            // Posted before the Huawei flow starts, whatever its outcome.
            PayEventFreshUtil.MemberGiftFresh(productsBean.getProductId(),clientparam.orderno);
            // 启动华为的支付.
            HuaweiAgentPayHelper.huaweiPay(activity,huaweiPayParam);
        }catch (Exception e){
            // An exception from any step, the pay call included, is printed and swallowed, so the
            // caller gets no failure signal.
            e.printStackTrace();
        }
    }
}
