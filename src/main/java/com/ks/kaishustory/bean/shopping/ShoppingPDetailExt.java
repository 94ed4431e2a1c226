/*
 * Holds one product description String with a getter and setter and no other behaviour; the value
 * stays null until set.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingPDetailExt extends PublicUseBean<ShoppingPDetailExt> {
    private String productDesc;

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

}
