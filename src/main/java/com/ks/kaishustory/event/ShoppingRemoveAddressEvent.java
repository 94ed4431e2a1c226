/*
 * Immutable event carrying one address item, which is read through getmAddressItem.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;

public class ShoppingRemoveAddressEvent {
    private ShoppingAddressListData.AddressItem mAddressItem;

    /**
     * The item is kept by reference, and nothing checks it for null.
     */
    public ShoppingRemoveAddressEvent(ShoppingAddressListData.AddressItem addressItem) {
        this.mAddressItem = addressItem;
    }

    public ShoppingAddressListData.AddressItem getmAddressItem() {
        return mAddressItem;
    }
}
