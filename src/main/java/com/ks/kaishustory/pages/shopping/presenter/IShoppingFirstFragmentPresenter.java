/*
 * Presenter contract for loading a fragment's data by activity id and key.
 */
package com.ks.kaishustory.pages.shopping.presenter;

public interface IShoppingFirstFragmentPresenter {
    interface IPresetner {
        void requestData(long activityId,String key);
    }
}
