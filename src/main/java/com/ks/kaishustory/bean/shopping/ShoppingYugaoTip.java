/*
 * Reads a subscription reply: the status code maps 1 to subscribed, 2 to already subscribed, 3 to
 * needs phone binding, 4 to cannot subscribe and 5 to user not suitable, each through its own
 * predicate.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingYugaoTip extends PublicUseBean<ShoppingYugaoTip> {

    private int status;
    private int asCoupnon;

    /**
     * For a status outside 1 to 5, including the default 0, every status predicate returns false.
     */
    public boolean isSubscribeOk() {
        return status == 1;
    }

    public boolean isNeedBindPhone() {
        return status == 3;
    }

    public boolean isUserNotSuitable() {
        return status == 5;
    }

    public boolean isAlreadSubscribed() {
        return status == 2;
    }

    public boolean isCannotSubscrib() {
        return status == 4;
    }


    public boolean isSendedCoupon() {
        return asCoupnon == 1;
    }

    public int getAsCoupnon() {
        return asCoupnon;
    }

    public void setAsCoupnon(int asCoupnon) {
        this.asCoupnon = asCoupnon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
