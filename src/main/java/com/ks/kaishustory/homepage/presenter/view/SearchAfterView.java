/*
 * Callbacks for search results. A first load gets the SearchResultBean with its page, and loading
 * more gets only the bean. There are separate signals for end of data, network error and refresh
 * end.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.SearchResultBean;
import com.ks.kaishustory.presenter.view.BaseView;

public interface SearchAfterView extends BaseView {

    /**
     * 首次加载成功
     */
    void onLoadDataFristSuccess(SearchResultBean searchResultBeanBaseBackEntity, int page);

    /**
     * 加载更多成功
     */
    void onLoadDataLoadMoreSuccess(SearchResultBean searchResultBeanBaseBackEntity);

    /**
     * 没有更多数据
     */
    void onLoadMoreEnd();

    /**
     * No-network signal, separate from onLoadMoreEnd.
     */
    void onNetworkError();

    /**
     * Ends the refresh indicator, whatever the load outcome.
     */
    void onEndFreshingView();
}
