/*
 * Immutable event carrying an address item and, optionally, a trade number; both are read through
 * getters.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;

public class ShoppingSelectAddressEvent {
    private ShoppingAddressListData.AddressItem mAddressItem;
    private String mTradeNo;

    /**
     * Without a trade number, getmTradeNo returns null.
     */
    public ShoppingSelectAddressEvent(ShoppingAddressListData.AddressItem addressItem) {
        this.mAddressItem = addressItem;
    }

    /**
     * Both values are stored as passed; neither is checked for null or emptiness.
     */
    public ShoppingSelectAddressEvent(ShoppingAddressListData.AddressItem addressItem, String tradeNo) {
        this.mAddressItem = addressItem;
        this.mTradeNo = tradeNo;
    }

    public ShoppingAddressListData.AddressItem getmAddressItem() {
        return mAddressItem;
    }

    public String getmTradeNo() {
        return mTradeNo;
    }
}
