/*
 * Order detail contract: the presenter requests an order's detail or a cycle sub-order's detail,
 * confirms receipt and edits delivery timing, while the view shows loading and receives the
 * results.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailShowItem;

import java.util.List;

public interface IShoppingOrderDetailContract {

    interface View{
        void fresh();

        void showLoadingDialog();

        void dismissLoadingDialog();

        void onGetShoppingOrderDetail(ShoppingOrderDetailBean detailData);
        void onGetShoppingCycleSubOrderDetail(ShoppingOrderDetailBean detailData);

        /**
         * Overload that takes prepared display rows instead of the raw detail bean.
         */
        void onGetShoppingOrderDetail(List<ShoppingOrderDetailShowItem> detailItems);
    }

    interface Presenter{
        void requestShoppingOrderDetail(String orderId);
        void requestShoppingCycleSubOrderDetail(String orderId);

        void requestConfirmReceipt(String orderId, String payWay);

        void shoppingTradeOrderTimeEdit(String url, long shippingDays, int orderTemination);
    }
}
