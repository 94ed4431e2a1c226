package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MultiProductDescTabItem implements Serializable {
    public ProductsDetailBean mNormalLayoutItem;
    public String title;
}
