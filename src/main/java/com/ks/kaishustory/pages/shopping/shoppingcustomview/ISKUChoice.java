/*
 * Callback through which a chosen ShoppingPDetailSku and its skuShuXing string are passed to a
 * listener.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;

public interface ISKUChoice {
    void onSkuChoice(ShoppingPDetailSku sku, String skuShuXing);
}
