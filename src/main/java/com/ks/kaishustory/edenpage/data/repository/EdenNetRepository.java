/*
 * Network source for Eden data: getEdenHpInfo asks the shared KsApiManager for an EdenApiService
 * proxy on every call and returns that proxy's hp Observable unchanged.
 */
package com.ks.kaishustory.edenpage.data.repository;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.edenpage.data.api.EdenApiService;
import com.ks.kaishustory.edenpage.data.protocol.EdenHpInfo;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

/**
 * 网络数据相关
 */

public class EdenNetRepository {



    public EdenNetRepository() {
    }

    /**
     * 获取体力值信息
     */
    public Observable<PublicUseBean<EdenHpInfo>> getEdenHpInfo() {
        return KsApiManager.getInstance()
                .getProxy(EdenApiService.class)
                .getEdenHpInfo();
    }

}
