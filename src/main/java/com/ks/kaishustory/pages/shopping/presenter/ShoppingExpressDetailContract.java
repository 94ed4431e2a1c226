/*
 * Declares the express detail presenter: fetch tracking details by number and carrier code, and
 * release on destroy.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import android.content.Context;

/**
 * 物流详情
 */
public interface ShoppingExpressDetailContract {
    interface Presenter {
        //拿物流详情
        void getExpressDetailData(Context c, String expressNo, String expressCompanyCode);
        void onDestory();
    }
}
