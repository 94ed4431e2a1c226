/*
 * Reads and updates the user's works: a page of their own works, one work's details, more works
 * based on an original, and like toggling through a RequestBody. Each method forwards to the
 * HomeApiService proxy obtained on each call, with no scheduler applied.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.homepage.data.protocol.MoreWorksBean;
import com.ks.kaishustory.homepage.data.protocol.MyWorksBeanData;
import com.ks.kaishustory.homepage.data.protocol.WorksDetailInfoBean;
import com.ks.kaishustory.homepage.data.protocol.WorksLikeBean;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class HomeWorksNetRepository {
    //HomeApiService直接访问retrofit
    private HomeApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }

    public Observable<PublicUseBean<MyWorksBeanData>> getMyWorksList(String token, int pageNo) {
        // The page size is fixed at 10 here, so callers can choose only the page number for this
        // list.
        return getApiService().getMyWorksList(token,pageNo,10);
    }

    public Observable<PublicUseBean<WorksDetailInfoBean>> getWorksInfoData(int worksId, String token) {
        return getApiService().getWorksInfoData(worksId,token);
    }

    /**
     * @param token 用户id
     * @param referenceId 原作品id
     * @param pageNo 页码
     * @param pageSize 展示数量
     */
    public Observable<PublicUseBean<MoreWorksBean>> getMoreWorks(String token, int referenceId, int pageNo, int pageSize) {
        // Unlike getMyWorksList, this method lets the caller set pageSize, and all four values
        // keep their order.
        return getApiService().getMoreWorks(token,referenceId,pageNo,pageSize);
    }

    public Observable<PublicUseBean<WorksLikeBean>> workLikeControl(RequestBody requestBody) {
        return getApiService().workLikeControl(requestBody);
    }
}
