package com.ks.kaishustory.bean.payment;

import java.io.Serializable;

/**
 * WeChat Pay parameters handed over by an H5 or RN page.
 */
public class WePayParam implements Serializable {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String packagee;
    public String sign;
    public String orderno;
    public int datafrom;
}
