package com.ks.kaishustory.bean;

import java.io.Serializable;

public class LipinShopBean implements Serializable {
    public String title;
    public int showmore;
    public CommonProductsBean listenItem;
    public CommonProductsBean arg0;

    public LipinShopBean() {
    }

    public LipinShopBean(CommonProductsBean arg0, int showmore) {
        this.arg0 = arg0;
        this.showmore = showmore;
    }
}
