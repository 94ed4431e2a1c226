/*
 * Builds a WeChat PayReq from the server's client params and sends it through the given IWXAPI.
 * The total price and order ids travel in extData, so they can reach whatever handles the WeChat
 * pay result.
 */
package com.ks.kaishustory.kspay.kspayimpl.giftbuy;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftWechatPayCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class MemberGiftWechatCallBackImpl extends MemberGiftWechatPayCallBack {
    @Override
    public void memberGiftWechatPayCallBack(MemberGiftBuyPayParamData reponse, MemberGiftCardBuyBean productsBean, int count, IWXAPI msgApi) {
        //微信支付
        PayReq request = new PayReq();
        request.appId = reponse.clientparam.appid;
        request.partnerId = reponse.clientparam.partnerid;
        request.prepayId = reponse.clientparam.prepayid;
        request.nonceStr = reponse.clientparam.noncestr;
        request.timeStamp = reponse.clientparam.timestamp;
        // The client params hold the package value in a field named packagee.
        request.packageValue = reponse.clientparam.packagee;
        request.sign = reponse.clientparam.sign;
        String totalPrice;
        if(count>0){
            // For example, count 2 gives twice the unit price; a count of 0 or below uses the unit
            // price.
            totalPrice = productsBean.getRealityPrice()*count+"";
        }else{
            totalPrice = String.valueOf(productsBean.getRealityPrice());
        }
        // 固定格式.
        request.extData = "member_buy_gift_card"+";" + productsBean.getProductId()+";"+productsBean.getProductName()+";"+totalPrice+
                ";"+ reponse.clientparam.datafrom+";"+ reponse.clientparam.orderno+";"+reponse.clientparam.orderid;
        // extData holds seven ';'-joined fields in this order: the tag, product id, name, total
        // price, datafrom, orderno and orderid.
        msgApi.sendReq(request);
    }
}
