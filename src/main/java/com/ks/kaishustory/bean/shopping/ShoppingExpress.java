/*
 * Holds a shipment-tracking record: a tracking number, the carrier's name and phone, an integer
 * status, and a list of ResultListBean entries that each pair a time string with a context string.
 * State sits in private fields read and written only through paired accessors, and nothing is
 * computed or validated. Unset fields reach callers as null strings, status 0 and a null list.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingExpress extends PublicUseBean<ShoppingExpress> {
    private String expressNo;
    private String expressCompanyName;
    private String expressCompanyMobile;
    /**
     * Stored as a raw integer; no status values are interpreted here.
     */
    private int status;
    /**
     * Null until setResultList runs; the setter keeps the caller's list reference, so later edits
     * to that list show through getResultList.
     */
    private List<ResultListBean> resultList;

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getExpressCompanyName() {
        return expressCompanyName;
    }

    public void setExpressCompanyName(String expressCompanyName) {
        this.expressCompanyName = expressCompanyName;
    }

    public String getExpressCompanyMobile() {
        return expressCompanyMobile;
    }

    public void setExpressCompanyMobile(String expressCompanyMobile) {
        this.expressCompanyMobile = expressCompanyMobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * Implements Serializable, so every field it adds must stay serializable; time is kept as
     * text, not as a parsed date.
     */
    public static class ResultListBean implements Serializable {
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

    }
}
