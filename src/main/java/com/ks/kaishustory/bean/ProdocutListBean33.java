/*
 * Envelope with itself as the payload type, carrying module lists, header info, an isFinish int, a
 * nested product list page and a product.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class ProdocutListBean33 extends PublicUseBean<ProdocutListBean33> {
    public List<ModuleProductListBean> modulelistvalue;
    public ProductHeaderInfo headerinfo;
    public int isFinish;
    public NormalProductListBean productlistvalue;
    public CommonProductsBean product;
}
