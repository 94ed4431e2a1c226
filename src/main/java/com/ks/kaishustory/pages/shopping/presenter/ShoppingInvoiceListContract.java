/*
 * Contract whose presenter loads one page of a numbered list.
 */
package com.ks.kaishustory.pages.shopping.presenter;

public interface ShoppingInvoiceListContract {

    interface Presenter {
        void request( int page);
    }
}
