/*
 * Wraps one page of ShoppingOptimizationBean items with an integer more-pages marker.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

public class ShoppingOptimizationWrapBean extends PublicUseBean<ShoppingOptimizationWrapBean> {
    /**
     * An int, unlike the boolean flags in other page beans; callers compare the number directly.
     */
    private int isMore;
    private List<ShoppingOptimizationBean> list;

    public int getIsMore() {
        return isMore;
    }

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }

    public List<ShoppingOptimizationBean> getList() {
        return list;
    }

    public void setList(List<ShoppingOptimizationBean> list) {
        this.list = list;
    }

}
