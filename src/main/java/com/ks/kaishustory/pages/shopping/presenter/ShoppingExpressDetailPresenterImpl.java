/*
 * Loads shipment tracking details for one express number and carrier code and hands them to the
 * detail screen. getExpressDetailData checks connectivity before sending the request, and the
 * callback renders into the held activity. onDestory clears that reference, so a response that
 * arrives afterwards is dropped.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingExpress;
import com.ks.kaishustory.pages.shopping.ShoppingExpressDetailActivity;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;

public class ShoppingExpressDetailPresenterImpl implements ShoppingExpressDetailContract.Presenter {
    /**
     * Nulled by onDestory, and checked in the callback before it is used.
     */
    private ShoppingExpressDetailActivity mView;
    public ShoppingExpressDetailPresenterImpl(ShoppingExpressDetailActivity view){
        this.mView = view;
    }

    @Override
    public void getExpressDetailData(Context context,String expressNum,String expressCode) {
        // Without a network the request is never sent, and the user only sees the no-network tip.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()){
            ToastUtil.tipHaveNoNet();
            return;
        }
        ShoppingHttpRequestHelper.shoppingExpressDetail(expressNum, expressCode, new StringCallbackRequestCall<ShoppingExpress>() {
            @Override
            public PublicUseBean onResponse(ShoppingExpress response) {
                // A null response, or one with an empty or null express number, leaves the screen
                // unchanged.
                if (mView != null && response != null && !TextUtils.isEmpty(response.getExpressNo())) {
                    mView.renderUI(response);
                }
                return super.onResponse(response);
            }
        });
    }

    public void showChannerInfo(){

    }

    @Override
    public void onDestory() {
        mView = null;
    }
}
