package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingFullReduceBean extends PublicUseBean<ShoppingFullReduceBean> {
    private CouponInfo couponInfo;

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public static class CouponInfo implements Serializable {
        private long countDownEndTime;
        private List<ShoppingPromotionActivityReturnInfo.DiscountStep> discountStepList;

        public long getCountDownEndTime() {
            return countDownEndTime;
        }

        public void setCountDownEndTime(long countDownEndTime) {
            this.countDownEndTime = countDownEndTime;
        }

        public List<ShoppingPromotionActivityReturnInfo.DiscountStep> getDiscountStepList() {
            return discountStepList;
        }

        public void setDiscountStepList(List<ShoppingPromotionActivityReturnInfo.DiscountStep> discountStepList) {
            this.discountStepList = discountStepList;
        }

    }
}
