/*
 * Shopping cart view–presenter contract: the presenter loads cart detail, recommendations and the
 * navigation bar, deletes or clears products, and applies selection changes, then pushes results
 * back through the view's refresh methods. The view also exposes its cart adapter to the
 * presenter.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingCarBeanMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingCartAdapterNew;

import java.util.List;

public interface IShoppingCartPresenter {

    interface IView{
        void refreshNavigationBar(ShoppingCommonResultBean data);

        /**
         * Receives the recomputed cart: the item rows, the product count, the monetary totals, and
         * whether every item is selected.
         */
        void refreshCartDetail(List<ShoppingCarBeanMultiItem> shoppingCarBeanMultiItems,int proNum, double totalPrice, double totalPoints,  double totalLevelDiscount, double freight, double discount ,
                               String key, double k, boolean isAllSelect);

        void refreshSelectProduct(List<ShoppingCarBeanMultiItem> shoppingCarBeanMultiItems,boolean isAllSelect , boolean originSelect);

        void dismissDialog();

        ShoppingCartAdapterNew getAdapter();
    }

    interface IPresenter{
        void getShoppingCartDetailAndRecommendList();

        void getShoppingCarNavigation();

        void deleteShoppingCartProduct(List<Long> skuIds,int type);

        void deleteShoppingCartProductByEdit(List<ShoppingCartItemBean> skuIds);

        /**
         * Unlike the other presenter methods, this one returns a boolean to the caller instead of
         * reporting only through the view.
         */
        boolean shoppingCartSelect( List<ShoppingCarBeanMultiItem> selectData, boolean originSelect, boolean shopSelectAll);

        void clearShoppingCartInvalidProduct(List<ShoppingCarBeanMultiItem> shopselectData);

    }
}
