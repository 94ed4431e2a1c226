/*
 * Turns the server's WeChat prepay parameters into a PayReq and sends it through the given IWXAPI.
 * A null menuGroup sends nothing.
 */
package com.ks.kaishustory.kspay.kspayimpl.recharge;

import com.ks.kaishustory.bean.payment.WePayParamData;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WechatPayChargeCallBack extends AbstractPayCallBack {

    @Override
    public void wechatPayChargeCallBack(WePayParamData menuGroup, String productName, String exchangekb, IWXAPI wxapi) {
        if (menuGroup == null) return;
        // clientparam is read without a check, so it must be non-null whenever menuGroup is.
        PayReq req = new PayReq();
        req.appId = menuGroup.clientparam.appid;
        req.partnerId = menuGroup.clientparam.partnerid;
        req.prepayId = menuGroup.clientparam.prepayid;
        req.nonceStr = menuGroup.clientparam.noncestr;
        req.timeStamp = menuGroup.clientparam.timestamp;
        req.packageValue = menuGroup.clientparam.packagee;
        req.sign = menuGroup.clientparam.sign;
        // extData joins five fields with semicolons: the coin amount followed by K币, the product
        // name, the order number, "-1" and "1". Example: exchangekb "100", productName "Pack" and
        // orderno "88" give "100K币;Pack;88;-1;1".
        req.extData = exchangekb + "K币;" + productName + ";" + menuGroup.clientparam.orderno + ";-1;1";
        wxapi.sendReq(req);
    }
}
