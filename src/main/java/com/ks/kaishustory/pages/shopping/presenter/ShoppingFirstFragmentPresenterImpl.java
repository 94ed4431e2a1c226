/*
 * Requests the promotion data for an activity id and coupon code and passes the result to the
 * first shopping fragment to render. The fragment reference is checked both before sending and
 * inside the callback. A missing fragment means no request is made, and a null bean means nothing
 * is rendered.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingUFOBean;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingFirstragment;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

public class ShoppingFirstFragmentPresenterImpl implements IShoppingFirstFragmentPresenter.IPresetner{
    private ShoppingFirstragment mFirstragment;

    public ShoppingFirstFragmentPresenterImpl(ShoppingFirstragment fragment){
        this.mFirstragment = fragment;
    }

    @Override
    public void requestData(long activityId, final String couponCode) {
        // With no fragment there is nowhere to render, so no request is made.
        if (mFirstragment == null){
            return;
        }
        ShoppingHttpRequestHelper.requestUFOInfo(activityId, couponCode,new StringCallbackRequestCall<ShoppingUFOBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingUFOBean bean) {
                if (mFirstragment != null && bean != null){
                    mFirstragment.renderUFO(bean);
                }
                return super.onResponse(bean);
            }

            @Override
            public void netError() {
                super.netError();
            }

            @Override
            public void onError(ApiException exception) {
                super.onError(exception);
            }
        });
    }
}
