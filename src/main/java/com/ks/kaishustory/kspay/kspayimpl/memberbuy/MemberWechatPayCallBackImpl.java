/*
 * Builds a WeChat PayReq from the server-issued fields in buyParamData.clientparam and adds a
 * semicolon-separated member-purchase record as extData. It then sends the request through the
 * given IWXAPI and logs a pay_wx click for analytics; the payment outcome is not handled here.
 */
package com.ks.kaishustory.kspay.kspayimpl.memberbuy;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.memberbuy.MemberWechatPayCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class MemberWechatPayCallBackImpl extends MemberWechatPayCallBack {
    public  MemberWechatPayCallBackImpl(){}


    @Override
    public void memberWechatPayCallBack(MemberOpenPageBean.VipPackageBean selectVipPackageBean, MemberBuyParamData buyParamData, String aliPay, IWXAPI wechatapi) {

        PayReq request = new PayReq();

        request.appId = buyParamData.clientparam.appid;
        request.partnerId = buyParamData.clientparam.partnerid;

        request.prepayId = buyParamData.clientparam.prepayid;
        request.nonceStr = buyParamData.clientparam.noncestr;
        request.timeStamp = buyParamData.clientparam.timestamp;
        request.packageValue = buyParamData.clientparam.packagee;
        request.sign = buyParamData.clientparam.sign;
        // memberpay;${cardPrice};${orderNo};${productId};0;${datafrom};${cardType};${isMonthly}
        request.extData = "memberpay;" + selectVipPackageBean.getCardPrice() + ";" + buyParamData.clientparam.orderno + ";" +
                selectVipPackageBean.getProductId() + ";" + 0 + ";" + buyParamData.clientparam.datafrom + ";" + selectVipPackageBean.getCardType() + ";" + selectVipPackageBean.getIsMonthly();
        // The request is sent only after every field is filled, including extData, whose fifth
        // slot is a literal 0. For example, price 30, order A1, product 7, datafrom 2, cardType 1
        // and isMonthly 0 give "memberpay;30;A1;7;0;2;1;0".
        wechatapi.sendReq(request);

        // This is recorded right after sendReq returns, so it marks a sent request, not a
        // completed payment; it passes orderid, while extData carries orderno.
        AnalysisBehaviorPointRecoder.pay_mebmer_dialog_click("pay_wx", String.valueOf(selectVipPackageBean.getProductId()),buyParamData.clientparam.orderid,selectVipPackageBean,selectVipPackageBean.getSourceCode());

    }
}
