package com.ks.kaishustory.bean.payment;

import java.io.Serializable;

/**
 * WeChat Pay order parameters, as the server signs them.
 */
public class WePayParamData implements Serializable {
    public WePayParamData clientparam;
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
