/*
 * Declares the callback that ProductCMBPayMethod calls when doOrder returns PayParamData with a
 * non-null clientparam; unlike the other callbacks here, it extends AbstractPayCallBack rather
 * than ProductPayCallBack.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

public abstract class ProductCMBPayCallBack extends AbstractPayCallBack {
    public abstract void productCMBPayCallBack(Activity activity, PayParamData payParamData, CommonProductsBean paymentProductBean, int virtualPurchaseAmount, double balance, int totalFee, String mobile, boolean openalreadyon);

}
