/*
 * Keeps the province list as one unparsed string. ShoppingCityInfoNew separately defines a
 * recursive node of label, value and child nodes of the same type, so nesting can go to any depth.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingAddressListDataNew extends PublicUseBean<ShoppingAddressListDataNew> {
    private String provinceList;

    public String getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(String provinceList) {
        this.provinceList = provinceList;
    }

    public static class ShoppingCityInfoNew implements Serializable {
        private String label;
        private String value;
        /**
         * Nothing here sets this list, so a walk over the nodes must treat a null children list as
         * a leaf and stop there.
         */
        private List<ShoppingCityInfoNew> children;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<ShoppingCityInfoNew> getChildren() {
            return children;
        }

        /**
         * Stores the reference as given; a node listed among its own children would make a naive
         * recursive walk loop forever.
         */
        public void setChildren(List<ShoppingCityInfoNew> children) {
            this.children = children;
        }

    }
}
