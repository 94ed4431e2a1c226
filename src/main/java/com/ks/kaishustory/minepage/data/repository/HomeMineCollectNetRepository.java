/*
 * Network calls for the user's favorites: the counts per content type, paged lists of stories,
 * specials, albums and micro-courses, and deletion. Each method only forwards its arguments to the
 * HomeMineApiService proxy from KsApiManager and returns that Observable unchanged. Nothing is
 * cached or retried here.
 */
package com.ks.kaishustory.minepage.data.repository;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SpecialBeanData;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.minepage.data.api.HomeMineApiService;
import com.ks.kaishustory.minepage.data.protocol.CountBean;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class HomeMineCollectNetRepository {
    /**
     * Gets a fresh proxy reference from KsApiManager on every call.
     */
    private HomeMineApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeMineApiService.class);
    }
    /**
     * The counts arrive as CountBean, whose values are strings.
     */
    public Observable<PublicUseBean<CountBean>> favoriteCount(String userid){
        return getApiService().favoriteCount(userid);
    }
    /**
     * The stories and micro-courses lists take an ordered argument; the specials and albums lists
     * do not.
     */
    public Observable<PublicUseBean<StoryBeanData>> requestCollectStoryList(String userId, int page_no, int page_size, String ordered){
        return getApiService().requestCollectStoryList(userId,page_no,page_size,ordered);
    }
    public Observable<PublicUseBean<SpecialBeanData>> requestCollectSpecialList(String userId, int page_no, int page_size){
        return getApiService().requestCollectSpecialList(userId,page_no,page_size);
    }
    public Observable<PublicUseBean<AblumBeanData>> requestCollectAblumList(String userId, int page_no, int page_size){
        return getApiService().requestCollectAblumList(userId,page_no,page_size);
    }
    public Observable<PublicUseBean<StoryBeanData>> requestCollectWeiKeList(String userId, int page_no, int page_size, String ordered){
        return getApiService().requestCollectWeiKeList(userId,page_no,page_size,ordered);
    }
    /**
     * The caller builds the complete RequestBody; this method sends it as is and returns an
     * untyped PublicUseBean.
     */
    public Observable<PublicUseBean> deleteCollectStoryList(RequestBody requestBody){
        return getApiService().deleteCollectStoryList(requestBody);
    }
}
