/*
 * Backs search with three calls: the default search key, the hot keyword list and paged search
 * results. Each is forwarded unchanged to the HomeApiService proxy, with no scheduler applied.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.HomeSearchKeyBean;
import com.ks.kaishustory.bean.HotSearchBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SearchResultBean;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

public class HomeSearchNetRepository {

    //HomeApiService直接访问retrofit
    private HomeApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }


    public Observable<PublicUseBean<HomeSearchKeyBean>> getSearchKey() {
        return getApiService().getSearchKey();
    }

    public Observable<PublicUseBean<HotSearchBean>> getHotSearchKeyList() {
        return getApiService().getHotSearchKeyList();
    }

    //搜索接口
    public Observable<PublicUseBean<SearchResultBean>> stroySearch(String key, String recommendPosition, int pageNo, int pageSize) {
        // key, recommendPosition, pageNo and pageSize keep their order, so paging is set entirely
        // by the caller.
        return getApiService().stroySearch(key,recommendPosition,pageNo,pageSize);
    }

}
