/*
 * Wraps a list of lightweight product entries parsed from a response string; parse hands the text
 * and this class to BeanParseUtil, and resultList is read back as stored, possibly null.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

public class ShoppingPDetailProductLiteList extends PublicUseBean<ShoppingPDetailProductLiteList> {

    private List<ShoppingPDetailProductLite> resultList;

    public static ShoppingPDetailProductLiteList parse(String s) {
        return BeanParseUtil.parse(s, ShoppingPDetailProductLiteList.class);
    }

    public List<ShoppingPDetailProductLite> getResultList() {
        return resultList;
    }

    public void setResultList(List<ShoppingPDetailProductLite> resultList) {
        this.resultList = resultList;
    }
}
