/*
 * Declares the callback that ProductOppoPayMethod calls when doOrder, used with value 12, returns
 * PayParamData with a non-null clientparam, passing along the Activity and every pay argument.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.kspay.inter.impl.ProductPayCallBack;

public abstract class ProductOppoPayCallBack extends ProductPayCallBack {

    public abstract void productOppoPayCallBack(Activity context, PayParamData wePayParamData, CommonProductsBean paymentProductBean, int virtualPurchaseAmount, double balance, int totalFee, String mobile, boolean openalreadyon);

}
