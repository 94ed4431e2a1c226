/*
 * Implements HomeSearchService over one HomeSearchNetRepository created in the constructor. The
 * two keyword lookups send no parameters, while stroySearch adds the logged-in user id to the
 * search key and paging values. Every result is composed with
 * CustomResponseTransformer.handleResult before being returned.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.HomeSearchKeyBean;
import com.ks.kaishustory.bean.HotSearchBean;
import com.ks.kaishustory.bean.SearchResultBean;
import com.ks.kaishustory.homepage.data.repository.HomeSearchNetRepository;
import com.ks.kaishustory.homepage.service.HomeSearchService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;

import io.reactivex.Observable;

public class HomeSearchServiceImpl implements HomeSearchService {

    private final HomeSearchNetRepository mHomeSearchNetRepository;

    public HomeSearchServiceImpl() {
        mHomeSearchNetRepository = new HomeSearchNetRepository();
    }

    @Override
    public Observable<HomeSearchKeyBean> getSearchKey() {
        return mHomeSearchNetRepository.getSearchKey()
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<HotSearchBean> getHotSearchKeyList() {
        return mHomeSearchNetRepository.getHotSearchKeyList()
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<SearchResultBean> stroySearch(String key, int pageNo, int pageSize) {
        String masterUserId = LoginController.getMasterUserId();
        // The user id is read at call time; key, page number and page size are forwarded
        // unchanged.
        return mHomeSearchNetRepository.stroySearch(masterUserId, key, pageNo, pageSize)
                .compose(CustomResponseTransformer.handleResult());
    }
}
