/*
 * A list of search keys for the home page, each a name with an optional AdBanner, all
 * Serializable.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class HomeSearchKeyBean implements Serializable {



    public static class ListBean implements Serializable {
        private String name;
        /**
         * The key's banner; null until set, which readers check before use.
         */
        private AdBanner adver;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public AdBanner getAdver() {
            return adver;
        }

        public void setAdver(AdBanner adver) {
            this.adver = adver;
        }

    }
    /**
     * null until set, as when the reply carries no keys.
     */
    private List<HomeSearchKeyBean.ListBean> list;

    public List<HomeSearchKeyBean.ListBean> getList() {
        return list;
    }

    public void setList(List<HomeSearchKeyBean.ListBean> list) {
        this.list = list;
    }
}
