package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MyCouponItem implements Serializable {
    private String couponprice;
    private long validitysdate;
    private long validityedate;
    private int usercouponid;

    public String getCouponprice() {
        return couponprice;
    }

    public void setCouponprice(String couponprice) {
        this.couponprice = couponprice;
    }

    public long getValiditysdate() {
        return validitysdate;
    }

    public void setValiditysdate(long validitysdate) {
        this.validitysdate = validitysdate;
    }

    public long getValidityedate() {
        return validityedate;
    }

    public void setValidityedate(long validityedate) {
        this.validityedate = validityedate;
    }

    public int getUsercouponid() {
        return usercouponid;
    }

    public void setUsercouponid(int usercouponid) {
        this.usercouponid = usercouponid;
    }
}
