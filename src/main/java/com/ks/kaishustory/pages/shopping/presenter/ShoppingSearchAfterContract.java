/*
 * Defines the two sides of the post-search results screen. The view shows a first page, a further
 * page, an empty state or an error. The presenter starts searches by match type or price order,
 * loads more results with the stored criteria, or refreshes.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingSearchResultBean;

import java.util.List;

public interface ShoppingSearchAfterContract {
    interface View{
        void initData(List<ShoppingSearchResultBean.DataListBean> dataList, boolean isSales, boolean isLoadMore);
        void loadError();
        void loadEmpty();
        void loadMoreData(List<ShoppingSearchResultBean.DataListBean> dataList, boolean isLoadMore);
    }

    interface Presenter{
        void requestDataFirst(String searchKey,int matchType,int categoryId);
        void requestData(String searchKey,int matchType,int categoryId);
        void requestDataByPriceType(String searchKey,int priceType,int categoryId);
        void requestDataByPriceTypeMore();
        void refreshData();
    }

}
