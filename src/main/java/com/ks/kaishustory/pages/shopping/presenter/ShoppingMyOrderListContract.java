/*
 * Contract whose presenter requests one page of orders for an order type.
 */
package com.ks.kaishustory.pages.shopping.presenter;

public interface ShoppingMyOrderListContract {

    interface Presenter {
        void request(int page, int orderType);
    }
}
