/*
 * Wraps a list of payment type entries, each holding one int payType code. The list is stored and
 * returned by reference and is null until set.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingPayInfoResultBean extends PublicUseBean<ShoppingPayInfoResultBean> {
    private List<PayTypeItem> resultList;

    public List<PayTypeItem> getResultList() {
        return resultList;
    }

    public void setResultList(List<PayTypeItem> resultList) {
        this.resultList = resultList;
    }

    public static class PayTypeItem implements Serializable {
        /**
         * payType defaults to 0 when never set, and no code here maps it to a meaning.
         */
        private int payType;

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

    }
}
