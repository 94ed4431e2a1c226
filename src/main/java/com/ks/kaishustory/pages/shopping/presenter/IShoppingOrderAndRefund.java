/*
 * Callback for list refreshes and for button clicks, with a flag requesting a refresh.
 */
package com.ks.kaishustory.pages.shopping.presenter;

public interface IShoppingOrderAndRefund {
    void notifyFresh();

    void button_click_PT(String clickBtnName, boolean fresh, String id);
}
