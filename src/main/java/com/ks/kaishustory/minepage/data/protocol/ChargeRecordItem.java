/*
 * Holds one recharge record: creation time, order number, amount paid, payment type and payment
 * status, filled from JSON by the shared BeanParseUtil parser.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;

import java.io.Serializable;

/**
 * 充值记录
 * {
 * 	'createtime': 1506477810686,
 * 	'orderno': '1506477810',
 * 	'paystatus': 1,
 * 	'paymoney': 600,
 * 	'paytype':2
 * }
 */

public class ChargeRecordItem implements Serializable {
    public long createtime;
    public String orderno;
    public String paymoney;
    public int paytype;    //支付类型
    public int paystatus;  //1：支付成功 2:支付失败

    /**
     * Delegates the whole JSON-to-object mapping to BeanParseUtil.
     */
    public static ChargeRecordItem parse(String json){
        return BeanParseUtil.parse(json,ChargeRecordItem.class);
    }
}
