/*
 * Loads one page of category products from the shopping API and hands it to the product list
 * fragment, which renders it as a first page, a later page, or an empty state. The fragment
 * supplies its own first-page index, so the presenter keeps no paging state of its own beyond the
 * fixed page size.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryProductListData;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingProductListFragment;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

import java.util.List;

public class ShoppingProductListPresenterImpl implements ShoppingMyOrderListContract.Presenter{
    private ShoppingProductListFragment fragment;
    //默认每页加载的条数
    private int requestPageNum = 10;
    public ShoppingProductListPresenterImpl(ShoppingProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void request(int purpose, int pageNo){
        ShoppingHttpRequestHelper.shoppingCategoryProductList(purpose,pageNo,requestPageNum,new StringCallbackRequestCall<ShoppingCategoryProductListData>(){
            @Override
            public PublicUseBean onResponse(ShoppingCategoryProductListData response) {
                // A null response, a null list and a zero-length list all count as empty and go to
                // renderEmpty with the requested page number.
                if(response !=null && response.getDataList()!=null && response.getDataList().size()>0){
                    List<ShoppingCategoryProductListData.ShoppingCategoryProduct> tempList = response.getDataList();
                    if(fragment != null){
                        // The requested page is compared with the fragment's own first-page index:
                        // a match goes to renderUIFirstPage, and any other page goes to
                        // renderUIOtherPage.
                        if(pageNo == fragment.getFirstPageIndex() ){
                            fragment.renderUIFirstPage(tempList);
                        }else{
                            fragment.renderUIOtherPage(tempList);
                        }
                    }
                }else{
                    if(fragment != null){
                        fragment.renderEmpty(pageNo);
                    }
                }

                return super.onResponse(response);
            }

        });
    }
}
