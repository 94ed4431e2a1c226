/*
 * Holds the invoice list activity and calls its injectView as soon as it is constructed.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.pages.shopping.ShoppingMyInvoiceListActivity;

public class ShoppingMyInvoicePresenterImpl {
    private final ShoppingMyInvoiceListActivity mOrderListView;

    public ShoppingMyInvoicePresenterImpl(ShoppingMyInvoiceListActivity view){
        mOrderListView = view;
        mOrderListView.injectView();
    }
}
