/*
 * The view shows or hides a loading dialog and receives a result code with data, or the code alone
 * on failure; the presenter declares nothing.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingOptimizationWrapBean;

public interface IShoppingOptimizationContract {

    interface View {


        void showLoadingDialog();

        void dismissLoadingDialog();

        void onLoadDataSuccess(int resultCode, ShoppingOptimizationWrapBean optimizationWrapBean);

        void onLoadDataFail(int resultCode);
    }

    interface Presenter {


    }
}
