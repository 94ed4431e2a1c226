/*
 * Presenter contract that loads product detail data for one SKU id.
 */
package com.ks.kaishustory.pages.shopping.presenter;

public interface IShoppingProductDetailPresenter {
    interface IPresetner{
        void requestData(long skuId);
    }
}
