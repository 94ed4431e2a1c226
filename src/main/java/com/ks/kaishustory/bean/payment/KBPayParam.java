/*
 * Holds the outcome of a K-coin payment as public serializable fields that are read by name, with
 * no logic of their own.
 */
package com.ks.kaishustory.bean.payment;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a K-coin (balance) payment: paystatus 2 paid, 5 failed, -2 balance too low.
 */
public class KBPayParam implements Serializable {
    /**
     * Any value other than the three listed above has no meaning given in this class.
     */
    public int paystatus;
    public String orderno;
    public String orderid;
    public String productname;
    public String totalprice;
    public String couponprice;
    public int msgid;
    public String message;
    public int giveorderid;
    public String iconurl;
    public int datafrom;
    public int issubscribe;
    public int contentid;
    public int contenttype;
    /**
     * Ids of sub-products; stays null unless it is set.
     */
    public List<Integer> subproductids;
}
