/*
 * Hands a member gift card purchase to the CMB pay activity. It first writes the total price into
 * the client params, and the payment result is handled by that activity.
 */
package com.ks.kaishustory.kspay.kspayimpl.giftbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftCmbPayCallBack;
import com.ks.kaishustory.kspay.kspayimpl.CMBPayEntryActivity;

/**
 * 招商银行支付。
 */
public class MemberGiftCMBPayCallBackImpl extends MemberGiftCmbPayCallBack {

    @Override
    public void memberGiftCmbPayCallBack(Activity activity, MemberGiftBuyPayParamData reponse, MemberGiftCardBuyBean productsBean, int count) {
        // totalprice
        if(count>0){
            // For example, count 2 gives twice the unit price; a count of 0 or below gives the
            // unit price.
            reponse.clientparam.totalprice =productsBean.getRealityPrice()*count+"";
        }else{
            reponse.clientparam.totalprice =productsBean.getRealityPrice()+"";
        }

        // totalprice must already be set here, because the activity receives the same response
        // object.
        CMBPayEntryActivity.startActivityForMemberGiftCardBuy(activity, reponse,productsBean);
    }
}
