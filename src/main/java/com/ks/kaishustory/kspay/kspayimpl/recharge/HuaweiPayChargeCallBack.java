/*
 * Fills the server's Huawei pay parameters with recharge values and hands them to
 * HuaweiAgentPayHelper. It edits the passed clientparam in place, setting product id -1, bcharge
 * true and the display amount. Null data or a null clientparam does nothing.
 */
package com.ks.kaishustory.kspay.kspayimpl.recharge;

import android.content.Context;

import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.kspay.utils.HuaweiAgentPayHelper;

public class HuaweiPayChargeCallBack extends AbstractPayCallBack {
    @Override
    public void huaweiPayChargeCallBack(Context context, HuaweiPayParamData huaweipay , String showmoney) {
        if(huaweipay !=null && huaweipay.clientparam != null){
            HuaweiPayParam huaweiPayParam = huaweipay.clientparam;
            huaweiPayParam.productid = -1;
            huaweiPayParam.bcharge = true;
            huaweiPayParam.showmoney = showmoney;
            HuaweiAgentPayHelper.huaweiPay(context, huaweiPayParam);
        }
    }
}
