/*
 * Describes one line item of an order: sku and product ids, names, spec, image, price, quantity,
 * shipping and content links, promotion tags, refund state and an after-sale display flag. Besides
 * the accessor pairs, the boolean helpers read skuType and contentType by exact equality, and
 * isWeikeCourseSKU combines two of them.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingOrderDetailSku implements Serializable {
    /**
     * An int, while productId and orderItemId are longs.
     */
    private int skuId;
    private long productId;
    private String skuName;
    private String productSubName;
    private String skuSpec;
    private String imageUrl;
    /**
     * Kept as text; parse it before any arithmetic.
     */
    private String price;
    private int num;
    private long orderItemId;
    private String shippingId;
    private long contentId;
    private String contentTag;
    private int contentType;
    /**
     * 0 when unset, which is neither of the two documented values, so isFictitiousSKU returns
     * false.
     */
    private int skuType;
    private String promotionTag;
    private String promotionMemberTag;
    private String refundNo;
    private int refundType;
    /**
     * The same after-sale code scheme as MyOrderBean.refundStatus, but per item.
     */
    private int refundStatus;
    /**
     * A server-given display flag, not derived from refundStatus.
     */
    private boolean showApplyAfterSale;

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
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

    public String getProductSubName() {
        return productSubName;
    }

    public void setProductSubName(String productSubName) {
        this.productSubName = productSubName;
    }

    public String getSkuSpec() {
        return skuSpec;
    }

    public void setSkuSpec(String skuSpec) {
        this.skuSpec = skuSpec;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(long orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getShippingId() {
        return shippingId;
    }

    public void setShippingId(String shippingId) {
        this.shippingId = shippingId;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getContentTag() {
        return contentTag;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getSkuType() {
        return skuType;
    }

    public void setSkuType(int skuType) {
        this.skuType = skuType;
    }

    public String getPromotionTag() {
        return promotionTag;
    }

    public void setPromotionTag(String promotionTag) {
        this.promotionTag = promotionTag;
    }

    public String getPromotionMemberTag() {
        return promotionMemberTag;
    }

    public void setPromotionMemberTag(String promotionMemberTag) {
        this.promotionMemberTag = promotionMemberTag;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public boolean isShowApplyAfterSale() {
        return showApplyAfterSale;
    }

    public void setShowApplyAfterSale(boolean showApplyAfterSale) {
        this.showApplyAfterSale = showApplyAfterSale;
    }

    /** skuType 2: a virtual (content) sku; 1 is a physical one. */
    public boolean isFictitiousSKU() {
        return skuType == 2;
    }

    /** contentType of a virtual sku: 1 story, 2 member card, 3 training camp, 4 micro-course audio, 5 micro-course video. */
    public boolean isStorySKU() {
        // The content checks read contentType alone and ignore skuType, so a physical sku with a
        // nonzero contentType still passes them.
        return contentType == 1;
    }

    public boolean isMemberCardSKU() {
        return contentType == 2;
    }

    public boolean isCampJoinClass() {
        return contentType == 3;
    }

    public boolean isWeikeAudio() {
        return contentType == 4;
    }

    public boolean isWeikeVideo() {
        return contentType == 5;
    }

    /**
     * True for contentType 4 or 5: contentType 5 makes isWeikeAudio false and isWeikeVideo true,
     * so this returns true, while contentType 3 returns false.
     */
    public boolean isWeikeCourseSKU() {
        return isWeikeAudio() || isWeikeVideo();
    }
}
