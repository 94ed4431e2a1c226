/*
 * Wraps a server response whose resultList holds the express company entries; the setter stores
 * the list as given, so it may be null when the response lacks one.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

public class ShoppingExpressCompanyListData extends PublicUseBean<ShoppingExpressCompanyListData>{
    private List<ShoppingExpressCompanyBeanData> resultList;

    public List<ShoppingExpressCompanyBeanData> getResultList() {
        return resultList;
    }

    public void setResultList(List<ShoppingExpressCompanyBeanData> resultList) {
        this.resultList = resultList;
    }
}
