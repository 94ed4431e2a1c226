/*
 * Payment parameters read from clientparam. Money appears in several forms: amount and renewPrice
 * are ints, while totalprice and showmoney are text, so a caller must pick the field that matches
 * its use.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class PayParamData implements Serializable {
    public PayParam clientparam;


    public static class PayParam implements Serializable {
        public String charset;
        public String jsonRequestData;
        public String productName;
        public String productDesc;
        public int amount;
        public String orderno;
        public String url;
        public int isMonthly;
        public int renewPrice;
        public int datafrom;
        public int productid;
        public String totalprice;



        public String showmoney;
    }
}
