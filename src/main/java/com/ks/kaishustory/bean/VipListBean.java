/*
 * One page of CommonProductsBean entries with its page_no and a more flag, private behind
 * accessors.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class VipListBean implements Serializable {
    private List<CommonProductsBean> list;
    private boolean more;
    private int page_no;

    /**
     * Returns the stored list itself, null until setList is called.
     */
    public List<CommonProductsBean> getList() {
        return list;
    }

    public void setList(List<CommonProductsBean> list) {
        this.list = list;
    }

    /**
     * more reads false until it is set.
     */
    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }
}
