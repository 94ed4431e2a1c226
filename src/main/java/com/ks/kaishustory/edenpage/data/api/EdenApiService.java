/*
 * Retrofit endpoint that GETs the game-center hp value with a JSON content-type header, wrapped in
 * the shared PublicUseBean response envelope.
 */
package com.ks.kaishustory.edenpage.data.api;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.edenpage.data.protocol.EdenHpInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface EdenApiService {
    /**
     * 获取体力值信息
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @GET("/game-center/v1/hp")
    Observable<PublicUseBean<EdenHpInfo>> getEdenHpInfo();
}
