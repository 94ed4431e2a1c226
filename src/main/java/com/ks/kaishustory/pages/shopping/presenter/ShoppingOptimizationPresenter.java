/*
 * Fetches one page of the optimization list for a category and sort order, ten items per page, and
 * hands the outcome to the view. Both callbacks dismiss the loading dialog first. They then report
 * success with the page and its data, or failure with the page alone.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingOptimizationWrapBean;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

public class ShoppingOptimizationPresenter implements IShoppingOptimizationContract.Presenter {

    private int pageSize = 10;
    private IShoppingOptimizationContract.View mView;

    public ShoppingOptimizationPresenter(IShoppingOptimizationContract.View view) {
        mView = view;
    }

    public void requestOptimizationList(final int categoryId, final int sortType, final int page) {
        ShoppingHttpRequestHelper.requestOptimizationList(page, pageSize, categoryId, sortType, new StringCallbackRequestCall<ShoppingOptimizationWrapBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingOptimizationWrapBean response) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    // A response that arrives but is not OK is reported to the view as a failure,
                    // the same as a network error.
                    if (response.isOK()) {
                        mView.onLoadDataSuccess(page, response);
                    } else {
                        mView.onLoadDataFail(page);
                    }
                }
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException e) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    mView.onLoadDataFail(page);
                }
                // The view is updated before the base class handles the error.
                super.onError(e);
            }
        });
    }
}
