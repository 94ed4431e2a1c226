/*
 * Event carrying a sku id twice, as public skuId and private curSkuId; the constructor sets both
 * to the same value.
 */
package com.ks.kaishustory.event;

public class ShoppingRefreshCoupon {
    private int curSkuId;
    public int skuId;

    public ShoppingRefreshCoupon() {
    }

    public ShoppingRefreshCoupon(int skuId) {
        this.skuId = skuId;
        this.curSkuId = skuId;
    }

    public int getCurSkuId() {
        return curSkuId;
    }
}
