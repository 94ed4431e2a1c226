/*
 * Entry point that opens the shopping payment sheet for an order. getKsPayManager lazily creates a
 * single shared instance under a class lock. payForShoppingProduct builds the sheet from the
 * activity, order info, dismiss flag and pay-method factory, then shows it.
 */
package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;

import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;

public final class ShoppingKsPayManager {

    private static ShoppingKsPayManager ksPayManager;

    private ShoppingKsPayManager() {

    }

    public static ShoppingKsPayManager getKsPayManager() {
        if (ksPayManager == null) {
            synchronized (ShoppingKsPayManager.class) {
                if (ksPayManager == null) {
                    ksPayManager = new ShoppingKsPayManager();
                }
            }
        }
        return ksPayManager;
    }

    /**
     * 商品订单支付
     */
    public void payForShoppingProduct(Activity mActivity, boolean toDetailFlag, ShoppingOrderCreateResultBean mShoppingPayInfo) {
        // Order matters: withActivity creates the dialog and price view that withPayInfo fills in,
        // and build does nothing without both.
        ShoppingPayProductUIBuilder.Builder payUi = new ShoppingPayProductUIBuilder
                .Builder()
                .withActivity(mActivity)
                .withPayInfo(mShoppingPayInfo)
                .withDismissFlag(toDetailFlag)
                .withPayFactory(new ShoppingPayMethodFactory())
                .build();
        payUi.show();

    }

}
