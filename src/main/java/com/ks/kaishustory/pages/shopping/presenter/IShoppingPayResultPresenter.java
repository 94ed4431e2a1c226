/*
 * Pay result contract: the presenter queries payment status by a signature string, and the view
 * shows payment info and recommended products.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.bean.shopping.ShoppingPayResultData;

public interface IShoppingPayResultPresenter {

    interface IView{
        void refreshRecommendData(ShoppingCartRecommendData recommendData);

        void refreshPayInfo(ShoppingPayResultData payInfo);
    }

    interface IPresenter{
        void queryPayStatus(String payInfoSignature);
    }
}
