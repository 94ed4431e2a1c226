/*
 * Holds a list of products, each with an id, a name, a sale price, an image address, a promotion
 * tag and a list of labels. cancelPrice is public with no getter or setter, unlike the private
 * fields beside it, so it is read and written directly.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingCategoryProductListData extends PublicUseBean<ShoppingCategoryProductListData> {
    /**
     * Null until set, and returned as the same list, not a copy.
     */
    private List<ShoppingCategoryProduct> dataList;

    public List<ShoppingCategoryProduct> getDataList() {
        return dataList;
    }

    public void setDataList(List<ShoppingCategoryProduct> dataList) {
        this.dataList = dataList;
    }

    public static class ShoppingCategoryProduct implements Serializable {
        private int productId;
        private String productName;
        /**
         * The price is a string, so it can be shown as it arrives, but arithmetic needs a parse
         * first.
         */
        private String productSalePrice;
        private String productImageUrl;
        /**
         * A single tag string with no rule tying it to labelList; both may be set, or neither.
         */
        private String skuPromotionTag;
        /**
         * Null until set, so a caller showing labels must check before iterating.
         */
        private List<String> labelList;
        /**
         * Reached only as a field, so code that copies the bean through its accessors would leave
         * this value behind.
         */
        public String cancelPrice;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductSalePrice() {
            return productSalePrice;
        }

        public void setProductSalePrice(String productSalePrice) {
            this.productSalePrice = productSalePrice;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }

        public String getSkuPromotionTag() {
            return skuPromotionTag;
        }

        public void setSkuPromotionTag(String skuPromotionTag) {
            this.skuPromotionTag = skuPromotionTag;
        }

        public List<String> getLabelList() {
            return labelList;
        }

        public void setLabelList(List<String> labelList) {
            this.labelList = labelList;
        }

    }
}
