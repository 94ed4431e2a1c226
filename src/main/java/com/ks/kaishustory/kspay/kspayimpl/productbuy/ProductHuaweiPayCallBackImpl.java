/*
 * Fills the server-issued Huawei payment parameters with the product ID, a false bcharge flag and
 * a displayed amount, then hands them to HuaweiAgentPayHelper to pay.
 */
package com.ks.kaishustory.kspay.kspayimpl.productbuy;

import android.content.Context;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
import com.ks.kaishustory.kspay.productbuy.ProductHuaweiPayCallBack;
import com.ks.kaishustory.kspay.utils.HuaweiAgentPayHelper;

public class ProductHuaweiPayCallBackImpl extends ProductHuaweiPayCallBack {

    @Override
    public void productHuaweiPayCallBack(Context activity, HuaweiPayParamData payParamData, CommonProductsBean productsBean, int payselectedIndex, double minusValue, int buyCount, String aliPay, boolean isvip) {
        // Missing data or a missing clientparam ends the call silently.
        if(payParamData == null || payParamData.clientparam == null)
        {
            return;
        }
        HuaweiPayParam clientparam = payParamData.clientparam;
        clientparam.productid = productsBean.getProductid();
        clientparam.bcharge = false;
        // Same price rule as the Alipay product flow: unit price times buyCount minus minusValue,
        // or no multiplier when buyCount is 0 or less. For example, real price 8, buyCount 0 and
        // minus 2 give "6.0".
        if(buyCount > 0) {
            if(isvip)
            {
                clientparam.showmoney = "" + (productsBean.getVipPrice() * buyCount - minusValue);
            }
            else
            {
                clientparam.showmoney = "" + (productsBean.getRealityprice() * buyCount - minusValue);
            }

        } else {
            if(isvip)
            {
                clientparam.showmoney = "" + (productsBean.getVipPrice() - minusValue);
            }
            else
            {
                clientparam.showmoney = "" +(productsBean.getRealityprice() -  minusValue);
            }
        }

        HuaweiAgentPayHelper.huaweiPay(activity,clientparam);


    }
}
