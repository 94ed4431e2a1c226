/*
 * Holds a list of search word Strings in fixList, stored and returned by reference and null until
 * set.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

public class ShoppingSearchWordBean extends PublicUseBean<ShoppingSearchWordBean> {
    private List<String> fixList;

    public List<String> getFixList() {
        return fixList;
    }

    public void setFixList(List<String> fixList) {
        this.fixList = fixList;
    }

}
