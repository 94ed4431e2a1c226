/*
 * Wraps a list of ShoppingCategoryBean entries; the getter returns the stored list itself, which
 * is null until set.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

public class ShoppingCategoryData extends PublicUseBean<ShoppingCategoryData> {
    private List<ShoppingCategoryBean> resultList;

    public List<ShoppingCategoryBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ShoppingCategoryBean> resultList) {
        this.resultList = resultList;
    }

}
