/*
 * Declares the callback that ProductWechatPayMethod calls with WePayParamData; it also receives
 * the IWXAPI instance that pay created, so the handler can reuse it instead of building another.
 */
package com.ks.kaishustory.kspay.productbuy;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.WePayParamData;
import com.ks.kaishustory.kspay.inter.impl.ProductPayCallBack;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public abstract class ProductWechatPayCallBack extends ProductPayCallBack {

    public abstract void productWechatPayCallBack(CommonProductsBean paymentProductBean, WePayParamData result, int virtualPurchaseAmount, double balance, int totalFee, String mobile, boolean openalreadyon, IWXAPI msgApi);

}
