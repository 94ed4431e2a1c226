package com.ks.kaishustory.bean;

import java.io.Serializable;

public class HomeSearchKeyBean implements Serializable {



    public static class ListBean implements Serializable {
        private String name;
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
}
