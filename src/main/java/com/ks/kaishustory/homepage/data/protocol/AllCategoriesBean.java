package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One age choice in the all-categories filter: its label and whether it is selected.
 */
public class AllCategoriesBean implements Serializable {
    public String cateType;
    public boolean show;

    public AllCategoriesBean() {
    }

    public AllCategoriesBean(String cateType, boolean show) {
        this.cateType = cateType;
        this.show = show;
    }

    public String getCateType() {
        return cateType;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
