/*
 * Handles a K-coin gift card purchase whose outcome the server has already put in
 * clientparam.paystatus. Status 2 or 5 posts the refresh, fills the total and opens the card
 * detail, and -2 shows a low-balance toast.
 */
package com.ks.kaishustory.kspay.kspayimpl.giftbuy;

import android.content.Context;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftKBPayCallBack;
import com.ks.kaishustory.kspay.utils.PayEventFreshUtil;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;

/**
 * K币支付kb的调用封装.
 */
public class MemberGiftKbPayCallBackImpl extends MemberGiftKBPayCallBack {
    /**
     * k币支付成功处理。
     */
    @Override
    public void memberGiftKbPayCallBack(Context activity, MemberGiftBuyPayParamData reponse, MemberGiftCardBuyBean productsBean, int count) {
        MemberGiftBuyPayParamData.MemberGiftBuyPayParam clientparam = reponse.clientparam;
        // Both 2 and 5 go down the success path and are normalized to 2 below. Any status other
        // than 2, 5 or -2 does nothing.
        if(clientparam.paystatus == 2 || clientparam.paystatus == 5){
            // Posted before totalprice is filled, so listeners run without it.
            PayEventFreshUtil.MemberGiftFresh(productsBean.getProductId(),clientparam.orderno);
            // 填充总价。
            if(count>0){
                clientparam.totalprice = productsBean.getRealityPrice()*count+"";
            }else{
                clientparam.totalprice = productsBean.getRealityPrice()+"";
            }
            clientparam.paystatus = 2;
            // 跳转至会员卡详情。
            KsRouterHelper.memberGiftCardCardDetail(clientparam.orderid,true);
        }else if(clientparam.paystatus == -2)
        {
            // K币余额不足。
            ToastUtil.showMessage("K币余额不足");
        }
    }
}
