/*
 * Search requests: a paged keyword search using page_num and row, the search key, and the hot
 * search key list.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.HomeSearchKeyBean;
import com.ks.kaishustory.bean.HotSearchBean;
import com.ks.kaishustory.bean.SearchResultBean;

import io.reactivex.Observable;

public interface HomeSearchService {
    Observable<SearchResultBean> stroySearch(String keywork, int page_num, int row);

    Observable<HomeSearchKeyBean> getSearchKey();

    Observable<HotSearchBean> getHotSearchKeyList();
}
