/*
 * Callback contract through which an implementer receives a single address item.
 */
package com.ks.kaishustory.pages.shopping;

import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;

public interface ShoppingAddressCrossInterface {
    void setAddressInfo(ShoppingAddressListData.AddressItem item);
}
