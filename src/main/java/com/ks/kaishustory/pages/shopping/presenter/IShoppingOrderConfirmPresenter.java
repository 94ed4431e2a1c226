/*
 * Order confirmation contract: the presenter fetches confirmation data and the default address and
 * creates the order. The view renders the order list, the bottom bar, the address and the creation
 * result, or it hides the address, closes itself or dismisses loading.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import android.app.Activity;

import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingInvoiceInfo;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreate;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;

import java.util.List;

public interface IShoppingOrderConfirmPresenter {

    interface IView{
        void refreshOrderList(ShoppingConfirmOrderBeanData orderBeans);

        void refreshBottomView(ShoppingConfirmOrderBeanData shoppingOrderCreateBeanData);

        void refreshDefaultAddress(ShoppingAddressListData.AddressItem address);

        void refreshOrderCreateResult(ShoppingOrderCreateResultBean shoppingOrderCreateResultBean);

        void hideAddress();

        void finishSelf();

        void dismissLoading();
    }

    interface IPresenter{
        /**
         * Takes the chosen address, coupon, payment type and version, together with the SKUs being
         * bought.
         */
        boolean getTradeOrderConfirmData(Activity activity, long addressId, long couponId, int paymentType, long version,
                                      List<ShoppingCartItemBean> skuInfo, String shakeCode);


        boolean queryDefaultAddress();

        /**
         * The invoice info travels with the order request, along with a flag saying whether an
         * invoice is wanted.
         */
        boolean orderCreate(Activity activity, ShoppingOrderCreate shoppingOrderCreate, ShoppingInvoiceInfo invoiceinfo, boolean isNeedInvoice);
    }
}
