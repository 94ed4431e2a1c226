/*
 * Holds a flat set of order and payment values as public mutable fields with no logic, so callers
 * read and write them directly. It is Serializable with a fixed serialVersionUID, so adding or
 * removing fields does not change the stream identifier that Java would otherwise compute from the
 * class shape.
 */
package com.ks.kaishustory.bean.member;

import java.io.Serializable;

public class MemberBuyParam implements Serializable {

    private static final long serialVersionUID = 7980538410015466155L;

    public int contentid;
    public String requestId;
    public String jsonRequestData;
    public int datafrom;
    public String url;
    public int giveorderid;
    public String partnerid;
    public String message;
    public String appid;
    public String key;
    public long productid;
    public String showmoney;
    public int renewPrice;

    /**
     * The only field given an explicit start value; every other field keeps the Java default of 0
     * or null until it is set.
     */
    public boolean bcharge = false;

    public String orderid;
    public int msgid;
    public String totalprice;
    public String code_url;
    public String amount;
    public int paystatus;
    public String charset;
    public String productname;
    public String sign;
    public String noncestr;
    public String iconurl;
    public String orderno;
    public int issubscribe;
    public String timestamp;
    public String couponprice;
    public int contenttype;
    public int paytype;
    public String prepayid;
    public String packagee;
    public String merchantId;
    public String productName;
    public String productDesc;
    public String totalFee;
    public String order_info;

}
