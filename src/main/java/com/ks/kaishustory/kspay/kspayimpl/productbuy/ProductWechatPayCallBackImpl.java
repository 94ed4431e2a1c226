/*
 * Builds a WeChat PayReq from the server's prepay fields and sends it through the given IWXAPI.
 * The extData string joins name, amount, order number, product id, a literal 0 and datafrom with
 * semicolons, so whatever reads it back must split on ";" in that order.
 */
package com.ks.kaishustory.kspay.kspayimpl.productbuy;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.WePayParamData;
import com.ks.kaishustory.kspay.productbuy.ProductWechatPayCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class ProductWechatPayCallBackImpl extends ProductWechatPayCallBack {
    @Override
    public void productWechatPayCallBack(CommonProductsBean entity, WePayParamData response, int paytype, double count, int buyCount, String from, boolean isvip, IWXAPI wxApi) {
        PayReq req = new PayReq();
        req.appId = response.clientparam.appid;
        req.partnerId = response.clientparam.partnerid;
        req.prepayId = response.clientparam.prepayid;
        req.nonceStr = response.clientparam.noncestr;
        req.timeStamp = response.clientparam.timestamp;
        req.packageValue = response.clientparam.packagee;
        req.sign = response.clientparam.sign;
        // A positive buyCount multiplies the VIP or regular price; otherwise one unit is charged,
        // so price 8, buyCount 0 and count 2 give amount 6.0, producing extData such as
        // "Book;6.0;N1;7;0;1".
        if (buyCount>0){
            if (isvip){
                req.extData = entity.getProductname()+";"+(entity.getVipPrice()*buyCount-count)+";"+response.clientparam.orderno+";"+entity.getProductid()+";"+"0"+";"+response.clientparam.datafrom; // optional
            }else{
                req.extData = entity.getProductname()+";"+(entity.getRealityprice()*buyCount-count)+";"+response.clientparam.orderno+";"+entity.getProductid()+";"+"0"+";"+response.clientparam.datafrom; // optional
            }
        }else{
            req.extData = isvip?entity.getProductname()+";"+(entity.getVipPrice()-count)+";"+response.clientparam.orderno+";"+entity.getProductid()+";"+"0"+";"+response.clientparam.datafrom:entity.getProductname()+";"+(entity.getRealityprice()-count)+";"+response.clientparam.orderno+";"+entity.getProductid()+";"+"0"+";"+response.clientparam.datafrom; // optional
        }
        wxApi.sendReq(req);
    }
}
