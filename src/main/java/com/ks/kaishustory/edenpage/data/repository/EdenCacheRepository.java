/*
 * Wraps the local EdenInfo2 cache in Observables that work only when subscribed, each emitting one
 * value and then completing. Reading calls NetCacheUtils.edenInfoCache with null and parses the
 * string it returns, while saving passes the object's fastjson serialization to that same method.
 */
package com.ks.kaishustory.edenpage.data.repository;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.utils.NetCacheUtils;

import io.reactivex.Observable;

/**
 * 数据持久化相关
 */

public class EdenCacheRepository {

    /**
     * 获取缓存数据
     */
    public Observable<EdenInfo2> getCacheData() {
        return Observable.create(emitter -> {
            EdenInfo2 result = BeanParseUtil.parse(NetCacheUtils.edenInfoCache(null), EdenInfo2.class);
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    /**
     * 保存数据到本地
     */
    public Observable<String> saveCacheData(EdenInfo2 dailyInfo) {
        return Observable.create(emitter -> {
            NetCacheUtils.edenInfoCache(JSON.toJSONString(dailyInfo));
            emitter.onNext("success");
            emitter.onComplete();
        });
    }
}
