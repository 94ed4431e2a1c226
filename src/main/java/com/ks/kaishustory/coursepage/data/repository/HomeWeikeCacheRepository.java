/*
 * Serves the cached banner, navigation and layout data for the course home page. Each public
 * method wraps a private reader in Observable.create, which emits one value and completes. The
 * reader fetches the cached JSON from NetCacheUtils and parses it. The banner and navigation
 * readers return a new empty list when the cache is empty, parsing yields null, errcode is
 * non-zero, or the list is missing or empty. The layout reader checks only for an empty cache.
 */
package com.ks.kaishustory.coursepage.data.repository;

import android.text.TextUtils;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.coursepage.data.bean.AdQinziBannerData;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutData;
import com.ks.kaishustory.utils.NetCacheUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

//缓存局部数据 --- 仓库
  public class HomeWeikeCacheRepository {

    public Observable<List<AdBanner>> queryAdmmwkCashList() {
        // The cache is read only when someone subscribes, on the subscribing thread, and again for
        // each subscription.
        return Observable.create(emitter -> {
            emitter.onNext(getBannerListFromCache());
            emitter.onComplete();
        });
    }

    private List<AdBanner> getBannerListFromCache() {
        String bannerResult = NetCacheUtils.mmwkBannerCache(null);
        if (TextUtils.isEmpty(bannerResult)) {
            return new ArrayList<AdBanner>();
        }
        AdQinziBannerData adBannerData = AdQinziBannerData.parse(bannerResult);
        // Only errcode 0 counts as usable cached data.
        if (adBannerData == null || adBannerData.errcode != 0) {
            return new ArrayList<AdBanner>();
        }
        if (adBannerData.result == null || adBannerData.result.banner_list == null ||adBannerData.result.banner_list.isEmpty()  ) {
            return new ArrayList<AdBanner>();
        }
        return adBannerData.result.banner_list;
    }

    public Observable<List<HomeButtonItem>> queryHomeQinziNavFromCache() {
        return Observable.create(emitter -> {
            emitter.onNext(getHomeQinziNavList());
            emitter.onComplete();
        });
    }

    private List<HomeButtonItem> getHomeQinziNavList() {
        String navResult = NetCacheUtils.mmwkNavCache(null);
        if(TextUtils.isEmpty(navResult)){
            return new ArrayList<HomeButtonItem>();
        }
        HomeButtonItemData data = HomeButtonItemData.parse(navResult);
        if (data == null || data.errcode != 0) {
            return new ArrayList<HomeButtonItem>();
        }
        if (data.result == null || data.result.getList() == null || data.result.getList().isEmpty()) {
            return new ArrayList<HomeButtonItem>();
        }
        return data.result.getList();
    }

    public Observable<QinziLayoutData> queryMmwkLayoutFromCache() {
        return Observable.create(emitter -> {
            emitter.onNext(getMmwkLayoutList());
            emitter.onComplete();
        });
    }

    /**
     * Unlike the list readers, this returns whatever parse produces without an errcode check; an
     * empty cache yields a fresh QinziLayoutData.
     */
    private QinziLayoutData getMmwkLayoutList() {
        String layoutResult = NetCacheUtils.mmwkLayoutCache(null);
        if(TextUtils.isEmpty(layoutResult)){
            return new QinziLayoutData();
        }
        return QinziLayoutData.parse(layoutResult);
    }

}
