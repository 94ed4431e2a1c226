/*
 * Loads a product selector's details and its recommended products for
 * ShoppingSelectorDetailActivity through two separate requests, which may complete in either
 * order. Each callback reads the activity through a weak reference and updates it only if the
 * activity still exists and is not finishing.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingSelector;
import com.ks.kaishustory.bean.shopping.ShoppingSelectorProductData;
import com.ks.kaishustory.pages.shopping.ShoppingSelectorDetailActivity;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

import java.lang.ref.WeakReference;

public class ShoppingSelectorDetailPresenterImpl implements IShoppingSelectorDetaillPresenter.IPresetner {
    private WeakReference<ShoppingSelectorDetailActivity> mActivityRef;

    public ShoppingSelectorDetailPresenterImpl(ShoppingSelectorDetailActivity activity) {
        // Only a weak reference is held, so the activity is not kept alive by this presenter.
        this.mActivityRef = new WeakReference<ShoppingSelectorDetailActivity>(activity);
    }

    @Override
    public void requestSelectorInfoData(long selectorId) {
        // Details reach the activity only for a non-null response whose isOK() is true; any other
        // response is dropped here without notifying the activity.
        ShoppingHttpRequestHelper.shoppingProductSelectorInfo(selectorId, new StringCallbackRequestCall<ShoppingSelector>() {
            @Override
            public PublicUseBean onResponse(ShoppingSelector response) {
                if (null != response && response.isOK()) {
                    ShoppingSelectorDetailActivity activity = mActivityRef.get();
                    // The isFinishing check skips updates to a screen that is closing but has not
                    // yet been collected.
                    if (null != activity && !activity.isFinishing()) {
                        activity.refreshSelectorInfo(response);
                    }
                }
                return super.onResponse(response);
            }
        });
    }

    @Override
    public void requestSelectorRecommendData(long selectorId) {
        ShoppingHttpRequestHelper.shoppingProductSelectorRecommend(selectorId, new StringCallbackRequestCall<ShoppingSelectorProductData>() {
            @Override
            public PublicUseBean onResponse(ShoppingSelectorProductData response) {
                // The recommendation response is passed on as it is, without the null and isOK()
                // check used for the details request.
                ShoppingSelectorDetailActivity activity = mActivityRef.get();
                if (null != activity && !activity.isFinishing()) {
                    activity.refreshSelectorRecommendData(response);
                }
                return super.onResponse(response);
            }
        });
    }
}
