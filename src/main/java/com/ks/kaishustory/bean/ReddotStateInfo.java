/*
 * Three red-dot states, coupon, wantToListen and wkcolumn, all of the same nested type, which
 * holds an int showflag.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ReddotStateInfo implements Serializable {
    public CouponStateInfo coupon;
    public CouponStateInfo wantToListen;
    public CouponStateInfo wkcolumn;


    public static class CouponStateInfo implements Serializable {
        public int showflag;



    }
}
