/*
 * Loads one page of invoice-related orders and drives the invoice list fragment through its
 * first-page, later-page, empty and error states. Each page is requested with a fixed count of 10.
 * Non-empty results are turned into adapter items by the order-list presenter's shared builder
 * before they are rendered.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingMyOrderListData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderListMultiItem;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingInvoiceListFragment;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

import java.util.List;

public class ShoppingInvoiceListPresenterImpl implements ShoppingInvoiceListContract.Presenter {

    private ShoppingInvoiceListFragment fragment;
    /**
     * Passed with every page request, and nothing in this class changes it.
     */
    private int requestPageNum = 10;

    public ShoppingInvoiceListPresenterImpl(ShoppingInvoiceListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void request(final int page) {
        ShoppingHttpRequestHelper.shoppingInvoiceOrderList(page, requestPageNum, new StringCallbackRequestCall<ShoppingMyOrderListData>() {
            @Override
            public PublicUseBean onResponse(ShoppingMyOrderListData myOrderListData) {
                // A null result or an empty data list goes to renderEmpty with the page number.
                // For example, an empty page 3 calls renderEmpty(3).
                if (myOrderListData != null && myOrderListData.getDataList() != null && myOrderListData.getDataList().size() > 0){
                    List<ShoppingOrderListMultiItem> list = ShoppingMyOrderListPresenterImpl.reateShowItmeForAdapter(myOrderListData.getDataList(), 99);
                    if (fragment != null){
                        if (page == 1){
                            fragment.renderUIFirstPage(list);
                        }
                        else {
                            fragment.renderUIOtherPage(list);
                        }
                    }
                } else if (fragment != null){
                        fragment.renderEmpty(page);
                }
                return super.onResponse(myOrderListData);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // finishRefreshing runs after the base error handling, so the fragment ends its
                // refresh state even though no data arrived.
                if(fragment!=null)
                    fragment.finishRefreshing();
            }
        });
    }
}
