/*
 * Binds PublicUseBean to an after-sale SKU item payload, adding no members.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingRefundConfirmBeanData extends PublicUseBean<ShoppingSaleAfterResultData.SkuItemBean> {
}
