/*
 * Implements the after-sale presenter by sending refund apply and refund confirm requests through
 * the shopping HTTP helper and handing each parsed response back to the owning activity. Both
 * methods use an anonymous callback whose response hook forwards the data to the activity when one
 * is held, then returns whatever the base callback's handling produces.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingRefund;
import com.ks.kaishustory.bean.shopping.ShoppingRefundResultBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;
import com.ks.kaishustory.pages.shopping.ShoppingAskForSaleAfterAndRefundActivity;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

public class ShoppingAskforSaleAfterPresenterImpl implements IShoppingAskforSaleAfterPresenter.IPresetner{

    /**
     * Receives both results; only the constructor sets it, so if null is passed there, the checks
     * below skip every forward.
     */
    private ShoppingAskForSaleAfterAndRefundActivity activity;

    public ShoppingAskforSaleAfterPresenterImpl( ShoppingAskForSaleAfterAndRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void tradeRefundApplay(ShoppingRefund shoppingRefund) {
        ShoppingHttpRequestHelper.tradeRefundApply(shoppingRefund, new StringCallbackRequestCall<ShoppingRefundResultBeanData>() {
            @Override
            public PublicUseBean onResponse(ShoppingRefundResultBeanData shoppingRefundResultBeanData) {
                // Skips forwarding rather than throwing when no activity is held.
                if(activity != null){
                    activity.shoppingRefundResult(shoppingRefundResultBeanData);
                }
                // The returned bean comes from the base callback, so its default handling still
                // runs after the activity is updated.
                return super.onResponse(shoppingRefundResultBeanData);
            }
        });
    }

    @Override
    public void tradeRefundConfirm(String orderId) {
        ShoppingHttpRequestHelper.shoppingTradeRefundConfirm(orderId, new StringCallbackRequestCall<ShoppingSaleAfterResultData.SkuItemBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingSaleAfterResultData.SkuItemBean data) {
                if(activity != null){
                    activity.shoppingTradeRefund(data);
                }
                return super.onResponse(data);
            }
        });
    }
}
