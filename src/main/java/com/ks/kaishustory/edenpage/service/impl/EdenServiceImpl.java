/*
 * Gives the Eden page its data through two repositories: the hp info comes from EdenNetRepository,
 * while reading and saving the daily EdenInfo2 go through EdenCacheRepository. Each method returns
 * the repository's Observable without subscribing to it.
 */
package com.ks.kaishustory.edenpage.service.impl;

import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.edenpage.data.protocol.EdenHpInfo;
import com.ks.kaishustory.edenpage.data.repository.EdenCacheRepository;
import com.ks.kaishustory.edenpage.data.repository.EdenNetRepository;
import com.ks.kaishustory.network.response.CustomResponseTransformer;

import io.reactivex.Observable;

/**
 * Eden data: the hp from the network, the daily info from the local cache.
 */
public class EdenServiceImpl {

    private final EdenNetRepository mNetRepository;
    private final EdenCacheRepository mCacheRepository;

    /**
     * Each instance builds its own pair of repositories.
     */
    public EdenServiceImpl() {
        mNetRepository = new EdenNetRepository();
        mCacheRepository = new EdenCacheRepository();
    }

    /**
     * 获取体力值信息
     */
    public Observable<EdenHpInfo> getEdenHpInfo() {
        // Only this network call is passed through CustomResponseTransformer.handleResult, which
        // yields EdenHpInfo values; the cache calls are returned as they come.
        return mNetRepository.getEdenHpInfo().compose(CustomResponseTransformer.<EdenHpInfo>handleResult());
    }

    /**
     * 获取缓存数据
     */
    public Observable<EdenInfo2> getCacheData() {
        return mCacheRepository.getCacheData();
    }

    /**
     * 保存数据到本地
     */
    public Observable<String> saveCacheData(EdenInfo2 dailyInfo) {
        return mCacheRepository.saveCacheData(dailyInfo);
    }
}
