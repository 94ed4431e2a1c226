/*
 * Declares the callback that ProductXiaoMiPayMethod calls when doOrder with value 16 returns
 * PayParamData carrying a non-null clientparam, together with the Activity, passed as a Context,
 * and the pay arguments.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.content.Context;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.kspay.inter.impl.ProductPayCallBack;

public abstract class ProductXiaoMiPayCallBack extends ProductPayCallBack {

    public abstract void productXiaoMiPayCallBack(Context context, PayParamData payParamData, CommonProductsBean paymentProductBean, int virtualPurchaseAmount, double balance, int totalFee, String mobile, boolean openalreadyon);

}
