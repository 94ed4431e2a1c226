/*
 * A plain Serializable record of a product in short form: ids for the product and its SKU, two
 * names, an image URL and a default price. Unlike most shopping beans here, it does not extend
 * PublicUseBean, and it has no logic beyond getters and setters.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingPDetailProductLite implements Serializable {
    private long productId;
    /**
     * skuId is a long here, while ShoppingRefund keeps its skuId as a String.
     */
    private long skuId;
    private String productName;
    private String productSubName;
    private String productImageUrl;
    /**
     * defaultPrice is kept as a String, so no arithmetic or rounding happens in this class.
     */
    private String defaultPrice;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSubName() {
        return productSubName;
    }

    public void setProductSubName(String productSubName) {
        this.productSubName = productSubName;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

}
