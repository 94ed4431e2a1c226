/*
 * Turns values stored through NetCacheUtils into Observables. Each method wraps one read in
 * Observable.create, so the read runs on the thread that subscribes and runs again for every new
 * subscription. Three methods parse JSON into a bean with BeanParseUtil; queryLayoutGroup hands
 * back the stored string as it is.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.utils.NetCacheUtils;

import io.reactivex.Observable;

/**
 * Home tab data kept on the phone between starts: what the last successful requests stored
 * through NetCacheUtils (banners, navigation items, the first page of layouts, the layout group).
 */
public class HomeFragmentCacheRepository {

    public Observable<AdBannerListData> getBannerDataFromCache() {
        return Observable.create(emitter -> {
            // Each read passes null to the NetCacheUtils accessor, the same form
            // HomeCacheRepository uses to read back a saved value. In RxJava 2 a null result
            // reaches the subscriber as onError with a NullPointerException rather than as onNext.
            AdBannerListData result = BeanParseUtil.parse(NetCacheUtils.adListCache(null), AdBannerListData.class);
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    public Observable<HomeButtonItemData> getHomeItemsFromCache() {
        return Observable.create(emitter -> {
            HomeButtonItemData result = BeanParseUtil.parse(NetCacheUtils.getHomeVipListCache(null), HomeButtonItemData.class);
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    public Observable<StoryLayoutData> getHomeFixableLayoutFromCache() {
        return Observable.create(emitter -> {
            StoryLayoutData result = BeanParseUtil.parse(NetCacheUtils.dayRecommendCache(null), StoryLayoutData.class);
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    public Observable<String> queryLayoutGroup() {
        return Observable.create(emitter -> {
            // No parsing here, so the subscriber receives the raw stored string, and the same null
            // rule applies.
            emitter.onNext(NetCacheUtils.getLayoutGroup(null));
            emitter.onComplete();
        });
    }
}
