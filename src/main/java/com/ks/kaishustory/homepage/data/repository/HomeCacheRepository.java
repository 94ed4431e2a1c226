package com.ks.kaishustory.homepage.data.repository;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.utils.NetCacheUtils;

import io.reactivex.Observable;

/**
 * Home page data kept on the phone between starts: the tab themes.
 */
public class HomeCacheRepository {

    /**
     * Reads the themes saved by saveHomeTabCacheData when subscribed.
     */
    public Observable<HomeIcons> getHomeserviceThemesFromCache() {
        return Observable.create(emitter -> {
            HomeIcons result = BeanParseUtil.parse(NetCacheUtils.homeTabTheme(null), HomeIcons.class);
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    public Observable<String> saveHomeTabCacheData(HomeIcons data) {
        return Observable.create(emitter -> {
            NetCacheUtils.homeTabTheme(JSON.toJSONString(data));
            emitter.onNext("success");
            emitter.onComplete();
        });
    }
}
