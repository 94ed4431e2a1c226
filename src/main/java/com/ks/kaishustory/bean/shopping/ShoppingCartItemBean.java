/*
 * Represents one sku in the cart and answers pre-sale questions from its promotion list.
 * getYugaoPromotion scans skuPromotionList for the first non-null entry whose type marks it as
 * pre-sale. isContainYugaoPromotion and isYugaoSkuCannotBuy both rest on that one lookup. A null
 * list, an empty list or a list with no such entry all give null, so the sku then counts as having
 * no pre-sale and as not blocked.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartItemBean implements Serializable {
    private long skuId;
    private long productId;
    private String skuName;
    private String skuSpec;
    private String skuImageUrl;
    private String imageUrl;
    /**
     * The price is a string, so arithmetic on it needs parsing first.
     */
    private String salePrice;
    private int skuNum;
    private int skuStock;
    private String invalidReason;
    private String promotionLabel;
    /**
     * May hold several promotions; only pre-sale entries are read by the helpers below.
     */
    private List<ShoppingCartPromotionBean> skuPromotionList;
    private boolean selected;

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuSpec() {
        return skuSpec;
    }

    public void setSkuSpec(String skuSpec) {
        this.skuSpec = skuSpec;
    }

    public String getSkuImageUrl() {
        return skuImageUrl;
    }

    public void setSkuImageUrl(String skuImageUrl) {
        this.skuImageUrl = skuImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public int getSkuNum() {
        return skuNum;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }

    public int getSkuStock() {
        return skuStock;
    }

    public void setSkuStock(int skuStock) {
        this.skuStock = skuStock;
    }

    public String getInvalidReason() {
        return invalidReason;
    }

    public void setInvalidReason(String invalidReason) {
        this.invalidReason = invalidReason;
    }

    public String getPromotionLabel() {
        return promotionLabel;
    }

    public void setPromotionLabel(String promotionLabel) {
        this.promotionLabel = promotionLabel;
    }

    public List<ShoppingCartPromotionBean> getSkuPromotionList() {
        return skuPromotionList;
    }

    public void setSkuPromotionList(List<ShoppingCartPromotionBean> skuPromotionList) {
        this.skuPromotionList = skuPromotionList;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns the same field as isSelected; both getters read one flag, so they can never
     * disagree.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The text form of skuNum; for example, skuNum 2 gives "2".
     */
    public String getNumberString() {
        return String.valueOf(skuNum);
    }

    /** The pre-sale (yugao) promotion of this sku, or null. */
    public ShoppingCartPromotionBean getYugaoPromotion() {
        // A null list means there are no promotions at all, so this check comes before the loop,
        // which would otherwise throw.
        if (skuPromotionList == null) {
            return null;
        }
        // Returns on the first match, so if two pre-sale entries were present only the earlier one
        // would count.
        for (ShoppingCartPromotionBean bean : skuPromotionList) {
            // Null entries are skipped rather than dereferenced.
            if (bean != null && bean.isYugaoPromotion()) {
                return bean;
            }
        }
        return null;
    }

    public boolean isContainYugaoPromotion() {
        // Scans the list again on every call; nothing is cached, so a later setSkuPromotionList is
        // always seen.
        return getYugaoPromotion() != null;
    }

    /** A pre-sale sku that cannot be bought yet. */
    public boolean isYugaoSkuCannotBuy() {
        // Gives true only when a pre-sale promotion exists and its status is not 1. A pre-sale
        // entry with status 0 gives true and status 1 gives false, and with no pre-sale entry the
        // result is false.
        ShoppingCartPromotionBean bean = getYugaoPromotion();
        return bean != null && !bean.isYugaoSkuCanBuy();
    }
}
