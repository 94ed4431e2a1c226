/*
 * Carries a list of products, each with an id, name, image URL, default price as a String and a
 * rightMargin flag. The list is kept by reference, and the items only hold values. rightMargin is
 * a plain boolean set by the code that fills the list; nothing here derives it from an item's
 * position.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingSelectorProductData extends PublicUseBean<ShoppingSelectorProductData> {
    private List<ShoppingSelectorProduct> resultList;

    public List<ShoppingSelectorProduct> getResultList() {
        return resultList;
    }

    public void setResultList(List<ShoppingSelectorProduct> resultList) {
        this.resultList = resultList;
    }

    public static class ShoppingSelectorProduct implements Serializable {
        private long productId;
        private String productName;
        private String productImageUrl;
        /**
         * defaultPrice stays a String, so no number formatting happens here.
         */
        private String defaultPrice;
        /**
         * rightMargin defaults to false, so an item holds true only after setRightMargin(true).
         */
        private boolean rightMargin;

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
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

        public boolean isRightMargin() {
            return rightMargin;
        }

        public void setRightMargin(boolean rightMargin) {
            this.rightMargin = rightMargin;
        }

    }
}
