/*
 * One page of purchases: the item list, a more flag and a total count, with a static parse that
 * builds the page from JSON text.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class MyBuyedResultData implements Serializable {
    private List<MyBuyedItem> list;
    /**
     * The more flag and total_count are stored as given; neither is derived from the list size.
     */
    private boolean more;
    private int total_count;

    public List<MyBuyedItem> getList() {
        return list;
    }

    public void setList(List<MyBuyedItem> list) {
        this.list = list;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    /**
     * Delegates to BeanParseUtil.parse with this class, the same entry point JumpBean.parse uses.
     */
    public static MyBuyedResultData parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, MyBuyedResultData.class);
    }
}
