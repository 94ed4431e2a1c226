/*
 * One category with an id, a name and a select flag. The selection state lives in each bean, so if
 * only one may be selected, whoever sets the flag must clear it on the others.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingCategoryBean implements Serializable {
    private int categoryId;
    private String categoryName;
    private boolean select;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
