/*
 * Receives the value fields of the chosen province, city and district.
 */
package com.ks.kaishustory.view.shopping;

public interface ShoppingAddressSelectFinishCallBack {
    void finish(String province, String city, String district);
}
