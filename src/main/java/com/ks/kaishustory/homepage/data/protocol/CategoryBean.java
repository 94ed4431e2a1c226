/*
 * Holds a top-level category name and its sub categories, each with a name, an icon string and a
 * numeric id. The getters only return the fields, so a missing children list stays null.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A top level category with its sub categories.
 */
public class CategoryBean implements Serializable {
    public String categoryName;
    public List<CategoryBean.ChildrenBean> children;

    public String getCategoryName() {
        return categoryName;
    }

    public List<CategoryBean.ChildrenBean> getChildren() {
        return children;
    }

    public static class ChildrenBean implements Serializable {
        public String categoryIcon;
        public String categoryName;
        public int id;

        public String getCategoryIcon() {
            return categoryIcon;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getId() {
            return id;
        }
    }
}
