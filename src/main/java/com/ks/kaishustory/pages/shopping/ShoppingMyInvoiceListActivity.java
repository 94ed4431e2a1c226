/*
 * Hosts the invoice list page. Creating the activity builds a ShoppingMyInvoicePresenterImpl with
 * it, and the list fragment enters the page only through injectView. fresh then reloads that
 * fragment's list. Called before injectView, fresh does nothing, because the fragment field is
 * still null.
 */
package com.ks.kaishustory.pages.shopping;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingInvoiceListFragment;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingMyInvoicePresenterImpl;

/**
 * 我的发票：一个 ShoppingInvoiceListFragment 列出可开票与已开票的订单。
 */
@Route(path = "/ks_physical_ecommerce/ShoppingMyInvoiceListActivity")
public class ShoppingMyInvoiceListActivity extends BaseCommonAudioColumnActivity {

    private ShoppingInvoiceListFragment mInvoiceListFragment;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "我的发票";
    }

    @Override
    protected String getTitleName() {
        return "我的发票";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shopping_my_invoice_list;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The presenter is not kept in a field; it gets the activity itself, and the page stays
        // empty until injectView is called.
        new ShoppingMyInvoicePresenterImpl(this);
    }

    /** Puts the invoice list into the page; the presenter calls it when it is created. */
    public void injectView() {
        // The null check means repeated calls add the fragment only once.
        if (mInvoiceListFragment == null) {
            mInvoiceListFragment = ShoppingInvoiceListFragment.createInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_invoice_list_container, mInvoiceListFragment);
            // commitAllowingStateLoss lets the transaction run even after the activity's state was
            // saved, where commit would throw; the added fragment is then not part of that saved
            // state.
            transaction.commitAllowingStateLoss();
        }
    }

    /** Reloads the list, after an invoice was requested or sent. */
    public void fresh() {
        if (mInvoiceListFragment != null) {
            mInvoiceListFragment.onRefresh();
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }
}
