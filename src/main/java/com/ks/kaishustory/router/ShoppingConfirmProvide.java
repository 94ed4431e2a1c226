/*
 * Exposes the shopping confirm-order screen as an ARouter provider: init stores a Context, and
 * startShoppingConfirm opens the screen for one SKU with it.
 */
package com.ks.kaishustory.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.pages.shopping.ShoppingConfirmOrderActivity;
import com.ks.kaistory.providercenter.provider.ShoppingConfirmProvider;

@Route(path = "/ks_physical_ecommerce/ShoppingConfirmOrderActivityProvide")
public class ShoppingConfirmProvide implements ShoppingConfirmProvider {
    Context mContext;

    @Override
    public void startShoppingConfirm(long skuId) {

        // Only skuId varies; mContext stays null until init has run.
        ShoppingConfirmOrderActivity.startActivity(mContext, false, null, false, -1L, skuId);
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

}
