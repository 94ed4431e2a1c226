/*
 * Adds one int, activityPrice, to PublicUseBean typed with itself; it reads 0 until set.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class VipShowPrice extends PublicUseBean<VipShowPrice> {
    private int activityPrice;

    public int getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(int activityPrice) {
        this.activityPrice = activityPrice;
    }
}
