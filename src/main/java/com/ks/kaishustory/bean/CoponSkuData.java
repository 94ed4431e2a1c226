/*
 * A product tied to a coupon: its name, a type code and an id, all plain fields set from the
 * reply.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CoponSkuData implements Serializable {
    private String productName;
    /**
     * An int code; no codes are defined or checked here.
     */
    private int productType;
    private int productId;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
