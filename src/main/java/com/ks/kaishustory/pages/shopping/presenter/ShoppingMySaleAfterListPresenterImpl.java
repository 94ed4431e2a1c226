/*
 * Loads pages of the two after-sale lists for the after-sale fragment. It reuses the row builder
 * from ShoppingMyOrderListPresenterImpl, so both screens lay out orders the same way. request
 * sends type 68 and type 69 to their endpoints with a page size of ten. Each response is rendered
 * as a first page or appended by comparing currentPage with the fragment's first page index, and
 * empty results and errors both end in renderEmpty.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingMyOrderListData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderListMultiItem;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingSaleAfterListFragment;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

import java.util.List;

public class ShoppingMySaleAfterListPresenterImpl implements ShoppingMyOrderListContract.Presenter {

    private ShoppingSaleAfterListFragment fragment;

    /**
     * Page size sent with both requests.
     */
    private int requestPageNum = 10;

    public ShoppingMySaleAfterListPresenterImpl(ShoppingSaleAfterListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void request(int currentPage, int type) {
        // There is no else branch, so a type other than 68 or 69 makes no request and no render
        // call.
        if(type == 68){
            requestCanRefundList(currentPage, type);
        }else if(type == 69){
            requestTradeRefundList(currentPage, type);
        }
    }

    private void requestCanRefundList(final int currentPage, final int type){
        ShoppingHttpRequestHelper.shoppingCanRefundList(currentPage, requestPageNum,new StringCallbackRequestCall<ShoppingMyOrderListData>(){
            @Override
            public PublicUseBean onResponse(ShoppingMyOrderListData response) {
                // A null response, a null list and zero orders all count as empty.
                if(response != null && response.getDataList() != null && response.getDataList().size()>0){
                    // Type 68 makes the builder emit a rounded kind-5 row per order and no button
                    // row.
                    List<ShoppingOrderListMultiItem> showDatas = ShoppingMyOrderListPresenterImpl.reateShowItmeForAdapter(response.getDataList(), type);
                    if(fragment != null){
                        if(currentPage == fragment.getFirstPageIndex()){
                            fragment.renderUIFirstPage(showDatas);
                        }else {
                            fragment.renderUIOtherPage(showDatas);
                        }
                    }
                }else {
                    if(fragment != null){
                        fragment.renderEmpty(currentPage);
                    }
                }
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException e) {
                // Errors end in renderEmpty for the requested page, just as an empty result does.
                super.onError(e);
                if(fragment != null){
                    fragment.renderEmpty(currentPage);
                }
            }
        });
    }


    private void requestTradeRefundList(final int currentPage, final int type){
        ShoppingHttpRequestHelper.shoppingTradeRefundList(currentPage, requestPageNum, new StringCallbackRequestCall<ShoppingMyOrderListData>(){
            @Override
            public PublicUseBean onResponse(ShoppingMyOrderListData response) {
                if(response != null && response.getDataList() != null && response.getDataList().size()>0){
                    // Type 69 skips the content row, so an order yields its header, its sku rows
                    // and, when it has a button state, a kind-3 row.
                    List<ShoppingOrderListMultiItem> showDatas = ShoppingMyOrderListPresenterImpl.reateShowItmeForAdapter(response.getDataList(), type);
                    if(fragment != null){
                        if(currentPage == fragment.getFirstPageIndex()){
                            fragment.renderUIFirstPage(showDatas);
                        }else {
                            fragment.renderUIOtherPage(showDatas);
                        }
                    }
                }else {
                    if(fragment != null){
                        fragment.renderEmpty(currentPage);
                    }
                }
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if(fragment != null){
                    fragment.renderEmpty(currentPage);
                }
            }
        });
    }
}
