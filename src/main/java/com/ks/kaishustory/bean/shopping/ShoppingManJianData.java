/*
 * Binds an activity id to its list of discount steps and reuses
 * ShoppingPromotionActivityReturnInfo.DiscountStep, not a type of its own.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

public class ShoppingManJianData extends PublicUseBean<ShoppingManJianData> {
    private int activityId;
    /**
     * Null until set; the step order is whatever the list holds.
     */
    private List<ShoppingPromotionActivityReturnInfo.DiscountStep> discountStepList;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public List<ShoppingPromotionActivityReturnInfo.DiscountStep> getDiscountStepList() {
        return discountStepList;
    }

    public void setDiscountStepList(List<ShoppingPromotionActivityReturnInfo.DiscountStep> discountStepList) {
        this.discountStepList = discountStepList;
    }

}
