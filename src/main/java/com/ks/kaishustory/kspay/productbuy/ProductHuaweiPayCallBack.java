/*
 * Declares the callback that ProductHuaweiPayMethod calls with the HuaweiPayParamData from
 * doOrderHuawei; it receives a Context rather than an Activity because that pay method accepts any
 * Context.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.content.Context;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
import com.ks.kaishustory.kspay.inter.impl.ProductPayCallBack;

public abstract class ProductHuaweiPayCallBack extends ProductPayCallBack {

    public abstract void productHuaweiPayCallBack(Context context, HuaweiPayParamData huaweiPayParamData, CommonProductsBean paymentProductBean, int virtualPurchaseAmount, double balance, int totalFee, String mobile, boolean openalreadyon);

}
