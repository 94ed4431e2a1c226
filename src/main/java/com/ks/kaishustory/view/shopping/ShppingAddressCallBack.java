/*
 * Receives the selected province, city and district, each as the ShoppingCityInfoNew node type the
 * loader's lookups return.
 */
package com.ks.kaishustory.view.shopping;

import com.ks.kaishustory.bean.shopping.ShoppingAddressListDataNew;

public interface ShppingAddressCallBack {
    void selectProvince(ShoppingAddressListDataNew.ShoppingCityInfoNew province);

    void selectCity(ShoppingAddressListDataNew.ShoppingCityInfoNew city);

    void selectDistrict(ShoppingAddressListDataNew.ShoppingCityInfoNew district);

}
