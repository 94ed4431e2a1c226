/*
 * Holds an order awaiting confirmation, covering the order type and price strings for the total,
 * promotion, products, freight and activity discount. It also holds a coupon id, two long delivery
 * dates, a flag to hide the receiver address, the sku list and the VIP discount with its
 * description. Each ShoppingConfirmOderItemBean gives one sku's id, count, flags, shipping data,
 * display text and price, and answers isMatterSKU from skuType. The outer class mixes private
 * fields behind accessors with two public VIP fields that have none, so those two are read and
 * written directly.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingConfirmOrderBeanData extends PublicUseBean<ShoppingConfirmOrderBeanData> {
    private int orderType;
    /**
     * Money values here are strings, unlike vipDiscountAmount, which is a double, so combining
     * them needs a parse first.
     */
    private String price;
    private String promotionPrice;
    private String productTotalPrice;
    private String freightPrice;
    private String activityDiscountAmount;
    /**
     * An int that reads 0 until set; nothing here gives 0 a special meaning.
     */
    private int couponId;
    /**
     * Both dates are plain longs with no check that the first does not come after the latest.
     */
    private long firstDeliveryDate;
    private long latestDeliveryDate;
    /**
     * A flag only; the address itself is not held in this class.
     */
    private boolean hideReceiverAddress;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<ShoppingConfirmOderItemBean> skuList;
    /**
     * A public double with no accessor, read and written directly, while vipDiscountAmountDesc
     * carries its text separately.
     */
    public double vipDiscountAmount;
    public String vipDiscountAmountDesc;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getProductTotalPrice() {
        return productTotalPrice;
    }

    public void setProductTotalPrice(String productTotalPrice) {
        this.productTotalPrice = productTotalPrice;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public void setFreightPrice(String freightPrice) {
        this.freightPrice = freightPrice;
    }

    public String getActivityDiscountAmount() {
        return activityDiscountAmount;
    }

    public void setActivityDiscountAmount(String activityDiscountAmount) {
        this.activityDiscountAmount = activityDiscountAmount;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public long getFirstDeliveryDate() {
        return firstDeliveryDate;
    }

    public void setFirstDeliveryDate(long firstDeliveryDate) {
        this.firstDeliveryDate = firstDeliveryDate;
    }

    public long getLatestDeliveryDate() {
        return latestDeliveryDate;
    }

    public void setLatestDeliveryDate(long latestDeliveryDate) {
        this.latestDeliveryDate = latestDeliveryDate;
    }

    public boolean isHideReceiverAddress() {
        return hideReceiverAddress;
    }

    public void setHideReceiverAddress(boolean hideReceiverAddress) {
        this.hideReceiverAddress = hideReceiverAddress;
    }

    public List<ShoppingConfirmOderItemBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<ShoppingConfirmOderItemBean> skuList) {
        this.skuList = skuList;
    }

    public static class ShoppingConfirmOderItemBean implements Serializable {
        /**
         * The sku id is an int here, while ShoppingCartItemBean uses a long, so matching the two
         * relies on widening.
         */
        private int skuId;
        /**
         * getNumberString renders this count as text.
         */
        private int num;
        /**
         * An int flag that nothing in this class interprets.
         */
        private int productFlag;
        /**
         * Read by isMatterSKU; every other value only passes through.
         */
        private int skuType;
        /**
         * Shipping id and distribution are free strings, not checked against each other.
         */
        private String shippingId;
        private String distribution;
        private String skuName;
        private String skuSpec;
        private String imageUrl;
        /**
         * Each sku's price is a string, kept apart from the order totals above.
         */
        private String price;
        /**
         * Three separate tag strings; none is derived from the others, and each may be null.
         */
        private String promotionTag;
        private String contentTag;
        private String promotionMemberTag;

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getProductFlag() {
            return productFlag;
        }

        public void setProductFlag(int productFlag) {
            this.productFlag = productFlag;
        }

        public int getSkuType() {
            return skuType;
        }

        public void setSkuType(int skuType) {
            this.skuType = skuType;
        }

        public String getShippingId() {
            return shippingId;
        }

        public void setShippingId(String shippingId) {
            this.shippingId = shippingId;
        }

        public String getDistribution() {
            return distribution;
        }

        public void setDistribution(String distribution) {
            this.distribution = distribution;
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

        public String getPromotionTag() {
            return promotionTag;
        }

        public void setPromotionTag(String promotionTag) {
            this.promotionTag = promotionTag;
        }

        public String getContentTag() {
            return contentTag;
        }

        public void setContentTag(String contentTag) {
            this.contentTag = contentTag;
        }

        public String getPromotionMemberTag() {
            return promotionMemberTag;
        }

        public void setPromotionMemberTag(String promotionMemberTag) {
            this.promotionMemberTag = promotionMemberTag;
        }

        /**
         * The text form of num; for example, num 3 gives "3".
         */
        public String getNumberString() {
            return String.valueOf(num);
        }

        /** skuType 1: a physical sku (2 is a virtual one). */
        public boolean isMatterSKU() {
            // Any skuType other than 1, including the default 0, reads as not physical.
            return skuType == 1;
        }
    }
}
