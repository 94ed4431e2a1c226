/*
 * One page of coupon items with a total count and two more-pages flags, hasMore and isMore, which
 * are set independently.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class MyCouponNewListBean implements Serializable {
    public List<MyCouponNewItem> dataList;
    public int totalCount;
    public boolean hasMore;
    public boolean isMore;
}
