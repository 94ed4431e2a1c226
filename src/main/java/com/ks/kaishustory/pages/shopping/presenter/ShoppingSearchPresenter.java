/*
 * Feeds the pre-search screen with two independent requests: one for hot search keys and one for
 * keyword suggestions for a category and keyword. Non-null responses go straight to the view, and
 * every view call is guarded by a null check on the view.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingSearchBeforeBean;
import com.ks.kaishustory.bean.shopping.ShoppingSearchWordBean;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

public class ShoppingSearchPresenter implements ShoppingSearchContract.Presenter{
    private ShoppingSearchContract.View mView;

    public ShoppingSearchPresenter(ShoppingSearchContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void requestData() {
        ShoppingHttpRequestHelper.shoppingSearchHotKeys(new StringCallbackRequestCall<ShoppingSearchBeforeBean>(){
            @Override
            public PublicUseBean onResponse(ShoppingSearchBeforeBean response) {
                if(null != response && mView != null ){
                    mView.initData(response);
                }
                return super.onResponse(response);
            }
            // A failed hot-key load only runs the base error handling; the view is not touched.
            @Override
            public void onError(ApiException apiException) {
                super.onError(apiException);
            }
        });
    }

    @Override
    public void requestDynamicWords(int categoryId, String keyword) {
        ShoppingHttpRequestHelper.shoppingSearchWords(categoryId, keyword, new StringCallbackRequestCall<ShoppingSearchWordBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingSearchWordBean response) {
                // A null suggestion response is ignored, so whatever suggestions the view already
                // shows stay as they are.
                if(null != response && mView != null ){
                    mView.updateDynamicRecycleView(response);
                }
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException apiException) {
                super.onError(apiException);
                if (mView != null) {
                    mView.hideDynamicRecycleView();
                }
            }
        });
    }
}
