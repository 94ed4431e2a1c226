/*
 * Carries the figures of a cart selection: the selected items, counts, a select-all flag, prices
 * as strings and the full-reduction amount as a double. Nothing here computes or cross-checks
 * these values. Whoever fills it must keep them consistent, for example the selected count with
 * the selected list.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartCaculatorData implements Serializable {
    /**
     * Starts as an empty ArrayList, not null, so a fresh instance can be iterated or added to at
     * once.
     */
    private List<ShoppingCartItemBean> selectedList = new ArrayList<>();
    private int totalCount;
    private int selectNumber;
    private boolean selectAll;
    /**
     * Both price figures are strings while fullReducePrice is a double, so any sum of them needs a
     * parse first.
     */
    private String totalPrice;
    private String totalPromotionPrice;
    private double fullReducePrice;

    public List<ShoppingCartItemBean> getSelectedList() {
        return selectedList;
    }

    /**
     * Replaces the list with the given reference, null included, which undoes the non-null start
     * value.
     */
    public void setSelectedList(List<ShoppingCartItemBean> selectedList) {
        this.selectedList = selectedList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getSelectNumber() {
        return selectNumber;
    }

    public void setSelectNumber(int selectNumber) {
        this.selectNumber = selectNumber;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPromotionPrice() {
        return totalPromotionPrice;
    }

    public void setTotalPromotionPrice(String totalPromotionPrice) {
        this.totalPromotionPrice = totalPromotionPrice;
    }

    public double getFullReducePrice() {
        return fullReducePrice;
    }

    public void setFullReducePrice(double fullReducePrice) {
        this.fullReducePrice = fullReducePrice;
    }

}
