/*
 * Presenter contract for after-sale requests: submitting a refund application and confirming an
 * order's refund.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingRefund;

public interface IShoppingAskforSaleAfterPresenter {
    interface IPresetner {
        void tradeRefundApplay(ShoppingRefund shoppingRefund);

        void tradeRefundConfirm(String orderId);
    }
}
