/*
 * Carries the base details of one product: names, images, video, specification groups,
 * certification entries, a jump link, selector data and several integer codes. Getters and setters
 * only store and return the fields. Four boolean helpers turn the codes status, isCycle and
 * isGroupProduct into yes or no answers by comparing each against one fixed value. The two nested
 * types describe certification entries and specification groups; the groups hold value lists typed
 * by ShoppingPDetailSku. No call order is needed, and each field keeps its language default (0,
 * false or null) until set.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingPDetailBase extends PublicUseBean<ShoppingPDetailBase> {
    private long productId;
    private String productName;
    private String productSubName;
    /**
     * The image list is stored and returned as the same reference, so changes made through the
     * getter's result show up in this object.
     */
    private List<String> productImageList;
    private String productVideoUrl;
    private String videoImageUrl;
    private List<ProductSpecificationListBean> productSpecificationList;
    private List<CertificationListItem> certificationList;
    private String certificationText;
    private String jumpURL;
    private int selectorId;
    private String selectorSuggestText;
    /**
     * source is held as a raw int, and no helper in this class reads it.
     */
    private int source;
    /**
     * status is the int code read by isONSHELF and isSaleOut; an unset status is 0, so both
     * helpers return false until a value is set.
     */
    private int status;
    /**
     * limitedQty defaults to 0 when never set, and this class applies no range check to it.
     */
    private int limitedQty;
    /**
     * The field shares its name with the method isCycle(): getIsCycle returns the raw int, while
     * isCycle() returns whether it equals 1.
     */
    private int isCycle;
    /**
     * isGroupProduct is the raw int behind isTuanProduct, where only the value 1 counts as true.
     */
    private int isGroupProduct;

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

    public String getProductSubName() {
        return productSubName;
    }

    public void setProductSubName(String productSubName) {
        this.productSubName = productSubName;
    }

    public List<String> getProductImageList() {
        return productImageList;
    }

    public void setProductImageList(List<String> productImageList) {
        this.productImageList = productImageList;
    }

    public String getProductVideoUrl() {
        return productVideoUrl;
    }

    public void setProductVideoUrl(String productVideoUrl) {
        this.productVideoUrl = productVideoUrl;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public List<ProductSpecificationListBean> getProductSpecificationList() {
        return productSpecificationList;
    }

    public void setProductSpecificationList(List<ProductSpecificationListBean> productSpecificationList) {
        this.productSpecificationList = productSpecificationList;
    }

    public List<CertificationListItem> getCertificationList() {
        return certificationList;
    }

    public void setCertificationList(List<CertificationListItem> certificationList) {
        this.certificationList = certificationList;
    }

    public String getCertificationText() {
        return certificationText;
    }

    public void setCertificationText(String certificationText) {
        this.certificationText = certificationText;
    }

    public String getJumpURL() {
        return jumpURL;
    }

    public void setJumpURL(String jumpURL) {
        this.jumpURL = jumpURL;
    }

    public int getSelectorId() {
        return selectorId;
    }

    public void setSelectorId(int selectorId) {
        this.selectorId = selectorId;
    }

    public String getSelectorSuggestText() {
        return selectorSuggestText;
    }

    public void setSelectorSuggestText(String selectorSuggestText) {
        this.selectorSuggestText = selectorSuggestText;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLimitedQty() {
        return limitedQty;
    }

    public void setLimitedQty(int limitedQty) {
        this.limitedQty = limitedQty;
    }

    public int getIsCycle() {
        return isCycle;
    }

    public void setIsCycle(int isCycle) {
        this.isCycle = isCycle;
    }

    public int getIsGroupProduct() {
        return isGroupProduct;
    }

    public void setIsGroupProduct(int isGroupProduct) {
        this.isGroupProduct = isGroupProduct;
    }

    /** status 2: on the shelf; 0 invalid, 1 not yet on it, 3 taken off, 8 sold out. */
    public boolean isONSHELF() {
        return status == 2;
    }

    /** status 8: sold out. */
    public boolean isSaleOut() {
        return status == 8;
    }

    /**
     * True only when the raw value equals exactly 1; for example 1 gives true, while 0, 2 or -1
     * give false.
     */
    public boolean isCycle() {
        return isCycle == 1;
    }

    /**
     * Same rule as isCycle, applied to isGroupProduct: 1 gives true, and any other value,
     * including the unset 0, gives false.
     */
    public boolean isTuanProduct() {
        return isGroupProduct == 1;
    }

    /**
     * One certification entry pairing a name with an image URL; like the other nested type here,
     * it is Serializable.
     */
    public static class CertificationListItem implements Serializable {
        private String name;
        private String imageUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

    }

    /**
     * A specification group: nameId and name identify the group, primarySku is a flag on it, and
     * valueList holds its values typed as ShoppingPDetailSku.SkuSpecificationListBean.
     */
    public static class ProductSpecificationListBean implements Serializable {
        private int nameId;
        private String name;
        /**
         * primarySku defaults to false when not set.
         */
        private boolean primarySku;
        private List<ShoppingPDetailSku.SkuSpecificationListBean> valueList;

        public int getNameId() {
            return nameId;
        }

        public void setNameId(int nameId) {
            this.nameId = nameId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isPrimarySku() {
            return primarySku;
        }

        public void setPrimarySku(boolean primarySku) {
            this.primarySku = primarySku;
        }

        public List<ShoppingPDetailSku.SkuSpecificationListBean> getValueList() {
            return valueList;
        }

        public void setValueList(List<ShoppingPDetailSku.SkuSpecificationListBean> valueList) {
            this.valueList = valueList;
        }

    }
}
