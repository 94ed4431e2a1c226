/*
 * Drives the order confirmation screen: it prices the cart, loads the default address and submits
 * the order. Each of these is one asynchronous request whose callback updates the view. Every
 * public method returns false as soon as its request is started, so results reach the caller only
 * through the view.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingInvoiceInfo;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreate;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.List;

public class ShoppingOrderConfirmPresenterImpl implements IShoppingOrderConfirmPresenter.IPresenter {

    /**
     * Set once in the constructor; the callbacks still null-check it before use.
     */
    private final IShoppingOrderConfirmPresenter.IView mView;

    public ShoppingOrderConfirmPresenterImpl(IShoppingOrderConfirmPresenter.IView view) {
        mView = view;
    }

    @Override
    public boolean getTradeOrderConfirmData(final Activity tActivity, long addressId, long couponId, int payType, long integral, List<ShoppingCartItemBean> cartList, String orderId) {
        // addressId, couponId, payType and integral are sent with the cart for pricing; orderId is
        // not passed on.
        ShoppingHttpRequestHelper.shoppingCartOrderConfirm(cartList, addressId, couponId, payType, integral, new StringCallbackRequestCall<ShoppingConfirmOrderBeanData>() {

            @Override
            public PublicUseBean onResponse(ShoppingConfirmOrderBeanData response) {
                // Bottom bar and order list are both refreshed from the same response before the
                // loading indicator goes away.
                if (mView != null) {
                    mView.refreshBottomView(response);
                    mView.refreshOrderList(response);
                    mView.dismissLoading();
                }
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException e) {
                if (mView != null){
                    mView.dismissLoading();
                }
                // Only the listed codes close the screen; any other error just dismisses loading.
                // The message is shown first, and only when it is non-empty, so the toast uses the
                // activity before finishSelf runs.
                if (e != null &&(e.getCode() == 5300 || e.getCode() ==5301 || e.getCode() ==5302 || e.getCode() ==5303 || e.getCode() ==5304 || e.getCode() ==5307 || e.getCode() ==5309)){
                    if (!TextUtils.isEmpty(e.getDisplayMessage())){
                        ToastUtil.showCenterToast(tActivity,e.getDisplayMessage());
                    }
                    mView.finishSelf();
                }
            }
        });
        return false;
    }

    @Override
    public boolean queryDefaultAddress() {
        // The default address goes to the view exactly as received, with no checks here.
        ShoppingHttpRequestHelper.shoppingQueryDefaultAddress(new StringCallbackRequestCall<ShoppingAddressListData.AddressItem>() {
            @Override
            public PublicUseBean onResponse(ShoppingAddressListData.AddressItem response) {
                if (mView != null) {
                    mView.refreshDefaultAddress(response);
                }
                return super.onResponse(response);
            }
        });
        return false;
    }

    @Override
    public boolean orderCreate(Activity activity, ShoppingOrderCreate data, ShoppingInvoiceInfo invoiceInfo, final boolean needInvoice) {
        // needInvoice is forwarded together with invoiceInfo; the create result is handed to the
        // view without inspection.
        ShoppingHttpRequestHelper.shoppingCreateOrder(activity, data, invoiceInfo, needInvoice, new StringCallbackRequestCall<ShoppingOrderCreateResultBean>(){

            @Override
            public PublicUseBean onResponse(ShoppingOrderCreateResultBean response) {
                if (mView != null) {
                    mView.refreshOrderCreateResult(response);
                }
                return super.onResponse(response);
            }
        });
        return false;
    }
}
