/*
 * Computes the amount to show for a product bought through CMB, writes it and the product ID into
 * the caller's payParamData.clientparam, and starts CMBPayEntryActivity with that data.
 */
package com.ks.kaishustory.kspay.kspayimpl.productbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.kspay.kspayimpl.CMBPayEntryActivity;
import com.ks.kaishustory.kspay.productbuy.ProductCMBPayCallBack;

public class ProductCMBPayCallBackImpl extends ProductCMBPayCallBack {
    @Override
    public void productCMBPayCallBack(Activity activity, PayParamData payParamData, CommonProductsBean productsBean, int payselectedIndex, double minusValue, int buyCount, String aliPay, boolean isvip) {
        // The unit price is multiplied by buyCount with no check on its value, so price 10,
        // buyCount 2 and minus 3 give "17.0".
        double nowMoney = 0;
        if(isvip)
        {
            nowMoney = productsBean.getVipPrice() * buyCount - minusValue;
        }
        else
        {
            nowMoney = productsBean.getRealityprice() * buyCount - minusValue;
        }
        payParamData.clientparam.productid = productsBean.getProductid();
        payParamData.clientparam.showmoney = String.valueOf(nowMoney);
        CMBPayEntryActivity.startActivityForProductBuy(activity, payParamData, productsBean);
    }
}
