/*
 * A category hit from search, with its albums in a public list and its name, id and total count
 * behind accessors. The count is a separate field, so it is not derived from the list and need not
 * equal its size.
 */
package com.ks.kaishustory.bean;

import java.util.List;
import java.io.Serializable;

public class SearchResultCategoryBeanData implements Serializable {
    public List<AblumBean> list;
    private String categoryName;
    private int categoryId;
    private int total_count;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
