package com.ks.kaishustory.bean.payment;

import java.io.Serializable;

/**
 * Alipay order parameters: order_info is the signed order string that the server makes.
 */
public class AliPayParamData implements Serializable {
    public AliPayParamData clientparam;
    public String orderno;
    public String order_info;
    public int datafrom;
}
