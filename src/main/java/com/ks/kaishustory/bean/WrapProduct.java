package com.ks.kaishustory.bean;

import java.util.List;
import java.io.Serializable;

public class WrapProduct implements Serializable {
    public List<CommonProductsBean> list;
    public int totalstorycount;
}
