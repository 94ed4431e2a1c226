/*
 * Routes a K-coin payment result: statuses 2 and 5 open the K-coin payment page for the product,
 * status -2 shows an insufficient-balance toast, and any other status or a missing result does
 * nothing.
 */
package com.ks.kaishustory.kspay.kspayimpl.productbuy;

import android.content.Context;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.KBPayParam;
import com.ks.kaishustory.bean.payment.KBPayParamData;
import com.ks.kaishustory.kspay.productbuy.ProductKbPayCallBack;
import com.ks.kaishustory.kspay.utils.PayEventFreshUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.wxapi.KBPayEntryActivity;

public final class ProductKbPayCallBackImpl extends ProductKbPayCallBack {
    @Override
    public void productKbPayCallBack(Context context, KBPayParamData kbPayParamData, CommonProductsBean entity, int discount,int buycount, String from){
        // A missing response or missing client parameters end the call silently, with no toast or
        // page.
        if(null == kbPayParamData){
            return;
        }
        if(null == kbPayParamData.clientparam){
            return;
        }
        KBPayParam payParam = kbPayParamData.clientparam;
        if(payParam.paystatus == 2 || payParam.paystatus == 5){
            // The refresh runs only when buycount is below 1, and always before the page starts.
            if(buycount < 1){
                PayEventFreshUtil.payFresh(payParam, entity.getProductid());
            }
            //启动Kb支付中间页
            KBPayEntryActivity.startActivity(context, entity.getProductid(), payParam, false,from);
        }else if(payParam.paystatus == -2){
            //不足
            ToastUtil.showMessage("K币余额不足");
        }
    }
}
