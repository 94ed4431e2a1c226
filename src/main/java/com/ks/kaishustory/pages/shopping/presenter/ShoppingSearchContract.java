/*
 * Defines the pre-search screen. The view shows hot search data and shows or hides a list of
 * suggested words, while the presenter loads the hot data and fetches suggestions for a category
 * and a typed keyword.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingSearchBeforeBean;
import com.ks.kaishustory.bean.shopping.ShoppingSearchWordBean;

public interface ShoppingSearchContract {
    interface View{
        void initData(ShoppingSearchBeforeBean shoppingSearchBeforeBean);

        void updateDynamicRecycleView(ShoppingSearchWordBean shoppingSearchWordBean);

        void hideDynamicRecycleView();

    }

    interface Presenter{
        void requestData();

        void requestDynamicWords(int categoryId,String keyword);
    }

}
