/*
 * Drives the after-sale refund progress screen with three requests: one fetches the refund detail,
 * one looks up an express company from a tracking number, and one submits the return shipment.
 * Each request forwards its parsed response to the view. The three requests share only the view
 * and keep no state between them.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingExpressCompanyBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

public class ShoppingSaleAfterProgressPresenter implements IShoppingSaleAfterProgressPresenter.IPresetner {

    /**
     * Final and set once in the constructor, yet every callback still null-checks it before
     * calling the view.
     */
    private final IShoppingSaleAfterProgressPresenter.IView mView;

    public ShoppingSaleAfterProgressPresenter(IShoppingSaleAfterProgressPresenter.IView mView) {
        this.mView = mView;
    }

    @Override
    public void querySaleAfterDetail(String refundNo) {
        ShoppingHttpRequestHelper.tradeRefundDetail(refundNo, new StringCallbackRequestCall<ShoppingSaleAfterResultData>(){
            @Override
            public PublicUseBean onResponse(ShoppingSaleAfterResultData response) {
                // The detail response is passed to the view without a null check of its own.
                if (mView != null){
                    mView.refreshDetail(response);
                }
                return super.onResponse(response);
            }
        });
    }

    @Override
    public void queryExpressCompany(String expressNo) {
        ShoppingHttpRequestHelper.queryExpressCompanyByNo(expressNo,new StringCallbackRequestCall<ShoppingExpressCompanyBeanData>(){

            @Override
            public PublicUseBean onResponse(ShoppingExpressCompanyBeanData response) {
                if (mView != null){
                    mView.refreshExpressCompanyInfo(response);
                }
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException apiException) {
                super.onError(apiException);
                if (mView != null){
                    mView.showExpressSelectDialog();
                }
            }
        });
    }

    @Override
    public void shoppingRefundSend(String refundNo, String expressCompanyCode, String expressNo) {
        // Sends the refund number together with the chosen express company code and tracking
        // number; the view receives the common result bean to report the outcome.
        ShoppingHttpRequestHelper.shoppingRefundSend(refundNo,expressCompanyCode,expressNo,new StringCallbackRequestCall<ShoppingCommonResultBean>(){
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean response) {
                if (mView != null){
                    mView.refreshRefundSend(response);
                }
                return super.onResponse(response);
            }
        });
    }
}
