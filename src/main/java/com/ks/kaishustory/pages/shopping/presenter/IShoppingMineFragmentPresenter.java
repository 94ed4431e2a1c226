/*
 * Presenter contract for requesting order counts on a "mine" fragment.
 */
package com.ks.kaishustory.pages.shopping.presenter;

public interface IShoppingMineFragmentPresenter {
    interface IPresetner{
        void requestOrderCountData();
    }
}
