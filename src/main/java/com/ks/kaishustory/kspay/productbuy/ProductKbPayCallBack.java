/*
 * Declares the callback that ProductKBPayMethod calls with KBPayParamData; its signature has no
 * balance or openalreadyon, matching the narrower arguments that pay method accepts.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.content.Context;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.KBPayParamData;
import com.ks.kaishustory.kspay.inter.impl.ProductPayCallBack;

public abstract class ProductKbPayCallBack extends ProductPayCallBack {
    public abstract void productKbPayCallBack(Context context, KBPayParamData kbPayParamData, CommonProductsBean paymentProductBean, int virtualPurchaseAmount, int totalFee, String mobile);

}
