/*
 * Wrapper around one clientparam object holding what a pay step returns: order number and id,
 * product, price and status fields, then channel parameters such as appid, sign, noncestr and
 * timestamp. Prices and the timestamp are strings, while ids and status codes are ints.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MemberGiftBuyPayParamData implements Serializable {
    public MemberGiftBuyPayParamData.MemberGiftBuyPayParam clientparam;


    public static class MemberGiftBuyPayParam implements Serializable {
        public String totalprice;
        public String orderno;
        public int paystatus;
        public String orderid;
        public int productid;
        public String productName;
        public String productDesc;
        public String amount;
        public String requestId;
        public String merchantId;
        public int datafrom;
        public int contenttype;
        public String sign;
        public String url;
        public int msgid;
        public String message;
        public int giveorderid;
        public String iconurl;
        public int issubscribe;
        public int contentid;



        /**
         * These fields hold request parameters as text and are passed on as given; nothing here
         * builds or checks them.
         */
        public String charset;
        public String jsonRequestData;
        public String order_info;
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String packagee;
    }
}
