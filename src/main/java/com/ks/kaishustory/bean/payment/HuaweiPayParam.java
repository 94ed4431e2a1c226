package com.ks.kaishustory.bean.payment;

import java.io.Serializable;

/**
 * Huawei pay parameters from the server, plus what the app adds before paying (productid,
 * bcharge for a recharge, showmoney, isMemberGiftCardBuy).
 */
public class HuaweiPayParam implements Serializable {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String amount;
    public String requestId;
    public String url;
    public String sign;
    public int isMonthly;
    public String orderno;
    public String orderid;
    public int productid;
    public int paystatus;
    public String totalprice;
    public int msgid;
    public String message;
    public int giveorderid;
    public String iconurl;
    public int datafrom;
    public int issubscribe;
    public int contentid;
    public int contenttype;
    public String showmoney;
    public boolean bcharge;
    public boolean isMemberGiftCardBuy;
}
