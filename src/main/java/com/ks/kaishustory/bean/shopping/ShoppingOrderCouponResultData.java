/*
 * Holds the coupon lookup result for creating an order as two lists of coupon entries: one of
 * usable coupons and one of coupons that cannot be applied. Each entry carries an id, name, type,
 * amounts, usage threshold, validity text, and flags for usability and selection. The class only
 * stores and returns what is set and computes nothing. Both lists stay null until their setters
 * are called.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Passes its own type as the type argument of PublicUseBean, so typed behaviour from that base
 * resolves to this result class.
 */
public class ShoppingOrderCouponResultData extends PublicUseBean<ShoppingOrderCouponResultData> {

    private List<CreateOrderCouponItemBean> usableList;//当前可用优惠券

    public List<CreateOrderCouponItemBean> getUsableList() {
        return usableList;
    }

    public void setUsableList(List<CreateOrderCouponItemBean> usableList) {
        this.usableList = usableList;
    }

    /**
     * Nothing here ties list membership to an entry's isCanUsed flag, so an entry's list and its
     * flag are set separately and can disagree.
     */
    public List<CreateOrderCouponItemBean> getDisabledList() {
        return disabledList;
    }

    public void setDisabledList(List<CreateOrderCouponItemBean> disabledList) {
        this.disabledList = disabledList;
    }

    /**
     * Declared after its accessors, but like usableList it is null until set.
     */
    private List<CreateOrderCouponItemBean> disabledList;

    /**
     * Every field is a primitive or a String, so implementing Serializable is enough for entries
     * to go through Java serialization.
     */
    public static class CreateOrderCouponItemBean implements Serializable {

        private int couponId;// 优惠券 ID
        private String couponName;//优惠券名称
        private int couponType;//优惠券类型
        private double couponMaxValue;//优惠券最大值
        private double couponValue;//优惠券面值
        private double couponDiscountAmount;//优惠券抵扣金额
        private boolean isCanUsed;//是否可使用
        private String useDescription;//优惠券使用说明
        private int useThreshold;//使用门槛
        private String validDate;//优惠券有效期
        /**
         * Starts false and changes only through setSelected; nothing here stops several entries
         * from being marked selected at once.
         */
        private boolean isSelected;//是否选中

        public int getCouponId() {
            return couponId;
        }

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public double getCouponMaxValue() {
            return couponMaxValue;
        }

        public void setCouponMaxValue(double couponMaxValue) {
            this.couponMaxValue = couponMaxValue;
        }

        public double getCouponValue() {
            return couponValue;
        }

        public void setCouponValue(double couponValue) {
            this.couponValue = couponValue;
        }

        public boolean isCanUsed() {
            return isCanUsed;
        }

        /**
         * Setter names drop the "is" prefix of the boolean fields: setCanUsed writes isCanUsed and
         * setSelected writes isSelected.
         */
        public void setCanUsed(boolean canUsed) {
            isCanUsed = canUsed;
        }

        public String getUseDescription() {
            return useDescription;
        }

        public void setUseDescription(String useDescription) {
            this.useDescription = useDescription;
        }

        public int getUseThreshold() {
            return useThreshold;
        }

        public void setUseThreshold(int useThreshold) {
            this.useThreshold = useThreshold;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public double getCouponDiscountAmount() {
            return couponDiscountAmount;
        }

        public void setCouponDiscountAmount(double couponDiscountAmount) {
            this.couponDiscountAmount = couponDiscountAmount;
        }
    }
}
