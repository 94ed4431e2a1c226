/*
 * Coupon list for a product's offers panel, one entry per coupon with its claim state, type, value
 * and threshold as they arrive in the response. The receive-state predicates turn the raw
 * receiveStatus code into its three documented cases. The amounts keep the types they are stored
 * with: values are floats in yuan and the threshold is an int. isSelected is kept beside these
 * fields with its own accessors and starts false.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠详情
 */
public class ShoppingPDetailCouponBeanData extends PublicUseBean<ShoppingPDetailCouponBeanData> {

    /**
     * Public with no default, so it stays null when nothing assigns it.
     */
    public List<ShoppingDetailCouponBean> resultList;

    public static class ShoppingDetailCouponBean implements Serializable {
        /**
         * #用户活动表id
         */
        private String couponCode;
        /**
         * #	优惠劵批次
         */
        private long couponBatchId;
        /**
         * #	优惠劵状态, 0未领取, 1已领取, 2被抢光
         */
        private int receiveStatus;
        /**
         * #	优惠劵名称
         */
        private String couponName;
        /**
         * 领取有效期
         */
        private String validDate;
        /**
         *优惠劵类型: 1抵用券，2折扣券
         */
        private int couponType;
        /**
         *优惠面值，单位：元
         */
        private float couponValue;
        /**
         *最大优惠金额，折扣券 时才有，单位：元
         */
        private float couponMaxValue;
        /**
         *使用门槛金额，单位：元
         */
        private int useThreshold;
        /**
         * 优惠劵描述
         */
        private String useDescription;

        /**
         * 挂载在活动上的发劵活动id 对于运营 就是促销活动ID
         */
        private int promotionId;
        /**
         *  前台展示的优惠券名称
         */
        private String showCouponName;

        private boolean isSelected;//是否选中（业务标识，不存在则默认为未选中）

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public int getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(int promotionId) {
            this.promotionId = promotionId;
        }

        public String getShowCouponName() {
            return showCouponName;
        }

        public void setShowCouponName(String showCouponName) {
            this.showCouponName = showCouponName;
        }

        /**
         * The three receive predicates test for 0, 1 and 2, so at most one of them is true, and
         * any other receiveStatus makes all three false.
         */
        public boolean isUnReceive() {
            return receiveStatus == 0;
        }

        public boolean isReceived() {
            return receiveStatus == 1;
        }

        public boolean isRobbed() {
            return receiveStatus == 2;
        }

        public long getCouponBatchId() {
            return couponBatchId;
        }

        public void setCouponBatchId(long couponBatchId) {
            this.couponBatchId = couponBatchId;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        /**
         * Raw code; 1 and 2 are the documented types, and no predicate here checks them.
         */
        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public float getCouponValue() {
            return couponValue;
        }

        public void setCouponValue(float couponValue) {
            this.couponValue = couponValue;
        }

        /**
         * Stays 0.0 when it is never set, for example on a coupon that is not a discount coupon.
         */
        public float getCouponMaxValue() {
            return couponMaxValue;
        }

        public void setCouponMaxValue(float couponMaxValue) {
            this.couponMaxValue = couponMaxValue;
        }

        /**
         * Stored as an int while the coupon values are floats, so the threshold can only hold
         * whole yuan.
         */
        public int getUseThreshold() {
            return useThreshold;
        }

        public void setUseThreshold(int useThreshold) {
            this.useThreshold = useThreshold;
        }

        public String getUseDescription() {
            return useDescription;
        }

        public void setUseDescription(String useDescription) {
            this.useDescription = useDescription;
        }

        /**
         * Gives the raw code for callers that must handle values outside the three predicates.
         */
        public int getReceiveStatus() {
            return receiveStatus;
        }

        public void setReceiveStatus(int receiveStatus) {
            this.receiveStatus = receiveStatus;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }
    }
}
