/*
 * Order list contract with a view that injects itself; the presenter declares nothing.
 */
package com.ks.kaishustory.pages.shopping.presenter;

public interface IShoppingOrderListPresenter {
    interface IOrderListView{
        void injectView();
    }
    interface IPresetner {
    }
}
