/*
 * Wraps a single int address id behind a getter and setter; it reads 0 until something sets it.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingAddressAddResult extends PublicUseBean<ShoppingAddressAddResult> {
    private int addressId;

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

}
