/*
 * Pays for a member gift card through the OPPO game-center SDK's single-pay call. It fills a
 * PayInfo from the client params and sets the total price. On success it marks the order paid and
 * opens the card detail; on a failure whose code is not 1004 it marks the order failed and opens
 * the buy-result page.
 */
package com.ks.kaishustory.kspay.kspayimpl.giftbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftOppoPayCallBack;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.util.Random;

/**
 * oppo手机SDK封装。
 */

public class MemberGiftOppoPayCallBackImpl extends MemberGiftOppoPayCallBack {
    @Override
    public void memberGiftOppoPayCallBack(Activity activity, final MemberGiftBuyPayParamData reponse, MemberGiftCardBuyBean productsBean, int count) {
        // The PayInfo order string is the current time in ms plus a random 0 to 999, written in
        // decimal.
        final PayInfo payInfo = new PayInfo("" + (System.currentTimeMillis() + new Random().nextInt(1000)), "", 0);
        try {
            payInfo.setProductName(reponse.clientparam.productName);
            payInfo.setProductDesc(reponse.clientparam.productDesc);
            // amount must be a whole-number string; anything else throws, skips the setters below,
            // and the pay call still runs.
            payInfo.setAmount(Integer.parseInt(reponse.clientparam.amount));//金额.
            //可选参数
            payInfo.setOrder(reponse.clientparam.orderno);//透传参数1
            payInfo.setCallbackUrl(reponse.clientparam.url);//设置自己的支付回调地址
            //渠道锁定设置,具体参见接入文档
            payInfo.setUseCachedChannel(false);
            payInfo.setShowCpSmsChannel(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(count>0){
            // For example, count 4 gives four times the unit price; a count of 0 or below uses the
            // unit price.
            reponse.clientparam.totalprice = productsBean.getRealityPrice()*count+"";
        }else{
            reponse.clientparam.totalprice = productsBean.getRealityPrice()+"";
        }
        // 单机支付接口。
        GameCenterSDK.getInstance().doSinglePay(activity.getApplicationContext(), payInfo, new SinglePayCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    // Status 2 marks the order paid before routing to the card detail.
                    reponse.clientparam.paystatus = 2;
                    // 跳转至会员卡详情。
                    KsRouterHelper.memberGiftCardCardDetail(reponse.clientparam.orderid,true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s, int i) {
                // Code 1004 leaves the status unchanged and routes nowhere.
                if (1004 != i) {
                    reponse.clientparam.paystatus = 5;
                    KsRouterHelper.memberGiftCardBuyResult(productsBean.getProductId(),reponse.clientparam,"OPPO支付");
                }
            }

            @Override
            public void onCallCarrierPay(PayInfo payInfo, boolean result) {
            }
        });

    }
}
