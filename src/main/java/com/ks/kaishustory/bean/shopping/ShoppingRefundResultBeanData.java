/*
 * Response bean that names itself as its PublicUseBean type argument and carries the refund number
 * string.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingRefundResultBeanData extends PublicUseBean<ShoppingRefundResultBeanData> {

    private String refundNo;

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

}
