/*
 * Declares the callback that ProductAliPayMethod calls once doOrderAli returns non-null
 * AliPayParamData, handing back that result together with every original pay argument.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.kspay.inter.impl.ProductPayCallBack;

public abstract class ProductAliPayCallBack extends ProductPayCallBack {
    public abstract void productAliPayCallBack(Activity activity, AliPayParamData aliPayParamData, CommonProductsBean paymentProductBean, int virtualPurchaseAmount, double balance, int totalFee, String mobile, boolean openalreadyon);
}
