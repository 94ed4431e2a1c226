/*
 * Requests the order count summary and passes it to the shopping Mine tab fragment to display. The
 * fragment is checked before sending and again in the callback. No fragment means no request, and
 * a null count bean means no refresh.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCountBean;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingTabMineFragment;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

public class ShoppingMineFragmentPresenterImpl implements IShoppingMineFragmentPresenter.IPresetner {

    private ShoppingTabMineFragment mMineFragment;

    public ShoppingMineFragmentPresenterImpl(ShoppingTabMineFragment fragment){
        mMineFragment = fragment;
    }

    @Override
    public void requestOrderCountData() {
        // Without a fragment there is nothing to update, so the request is skipped.
        if (mMineFragment == null){
            return;
        }
        ShoppingHttpRequestHelper.requestOrderCountInfo(new StringCallbackRequestCall<ShoppingOrderCountBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingOrderCountBean countBean) {
                if (mMineFragment != null && countBean != null){
                    mMineFragment.refreshCountUI(countBean);
                }
                return super.onResponse(countBean);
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
