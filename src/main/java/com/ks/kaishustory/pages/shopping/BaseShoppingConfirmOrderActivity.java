/*
 * Abstract base for the order-confirmation list screen. It fixes the shared screen settings: the
 * same string resource for the title and the analytics page name, a bold title, no fragment
 * container and -1 from marginBottom. Subclasses must supply the layout and the list adapter.
 * Pull-to-refresh is wired to an empty handler.
 */
package com.ks.kaishustory.pages.shopping;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingConfirmOrderAadpter;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingOrderConfirmPresenter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingOrderConfirmPresenterImpl;

import java.util.ArrayList;

/**
 * 确认订单
 */

public abstract class BaseShoppingConfirmOrderActivity extends RecycleViewActivityTwinklingRefresh implements IShoppingOrderConfirmPresenter.IView {

    private ShoppingConfirmOrderAadpter shoppingConfirmOrderAadpter;
    private ShoppingOrderConfirmPresenterImpl shoppingOrderConfirmPresenter;
    private ArrayList<ShoppingCartItemBean> mShoppingCartItemBeanArrayList;

    @Override
    protected abstract int getLayoutResId();

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected int marginBottom(String id) {
        return -1;
    }

    /**
     * The refresh callback is empty, so the pull-to-refresh gesture reloads nothing on this screen
     * or on any subclass that does not override it.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    protected String getUmPageName() {
        // The page name reported to analytics is the same localized string as the visible title,
        // so changing that resource changes both.
        return getResources().getString(R.string.shopping_confirm_order_title);
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.shopping_confirm_order_title);
    }

    @Override
    protected abstract BaseQuickAdapter getAdapter();
}
