/*
 * After-sale progress contract: the presenter loads an order's after-sale detail, looks up express
 * companies by code and submits return shipping info, and each result reaches the view through its
 * refresh methods. The view can also open an express-company selection dialog.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingExpressCompanyBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;

/**
 * title：售后进度
 */
public interface IShoppingSaleAfterProgressPresenter {

    interface IView{
        void refreshDetail(ShoppingSaleAfterResultData data);

        void refreshExpressCompanyInfo(ShoppingExpressCompanyBeanData data);

        void refreshRefundSend(ShoppingCommonResultBean data);

        void showExpressSelectDialog();
    }

    interface IPresetner{
        void querySaleAfterDetail(String orderId);

        void queryExpressCompany(String expressCode);

        void shoppingRefundSend(String orderId,String expressCode,String expressNo);
    }

}
