/*
 * Holds a list of recommended products, each with int product and sku ids, a name, a price string
 * and an image address. RecommendProduct also carries a rightMargin boolean beside the product
 * fields; it reads false until setRightMargin changes it, and nothing here derives it.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingCartRecommendData extends PublicUseBean<ShoppingCartRecommendData> {
    /**
     * Null until set; the getter returns this list itself.
     */
    private List<RecommendProduct> resultList;

    public List<RecommendProduct> getResultList() {
        return resultList;
    }

    public void setResultList(List<RecommendProduct> resultList) {
        this.resultList = resultList;
    }

    public static class RecommendProduct implements Serializable {
        /**
         * Ids here are ints while ShoppingCartItemBean keeps long ones. Comparing the two works by
         * widening, but an id beyond the int range cannot be held here.
         */
        private int productId;
        private int skuId;
        private String productName;
        /**
         * The price is a string, shown as given; any sum or comparison needs a parse.
         */
        private String defaultPrice;
        private String productImageUrl;
        /**
         * Not part of the product's identity or price, just a flag stored beside them.
         */
        private boolean rightMargin;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getDefaultPrice() {
            return defaultPrice;
        }

        public void setDefaultPrice(String defaultPrice) {
            this.defaultPrice = defaultPrice;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }

        public boolean isRightMargin() {
            return rightMargin;
        }

        public void setRightMargin(boolean rightMargin) {
            this.rightMargin = rightMargin;
        }

    }
}
