package com.ks.kaishustory.network;

import com.ks.kaishustory.bean.CommonResultBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 主application 登录api
 */
public interface MainLoginApiService {

    /**
     * 获取短信验证码
     */
    @GET("/loginservice/getsmscode")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CommonResultBean> getValidateCode(@Query("mobile") String mobile);
}
