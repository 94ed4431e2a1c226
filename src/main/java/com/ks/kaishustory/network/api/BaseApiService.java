/*
 * Declares Retrofit calls that each POST a JSON body the caller builds and return an RxJava
 * Observable of the parsed answer. Callers get them through KsApiManager.getProxy, so the common
 * headers and the token proxy apply.
 */
package com.ks.kaishustory.network.api;

import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.TokenBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Token, device and logout calls of the base module.
 */
public interface BaseApiService {

    /**
     * Because each path starts with '/', Retrofit resolves it from the server root and drops any
     * path in the base address. The fixed Content-Type header is sent with every call.
     */
    @POST("/userapi/appinit/initialize")// 生成sessionToken和deviceId
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<SessionTokenDeviceIdBean> getDeviceID(@Body RequestBody body);

    @POST("/userapi/refreshOldToken")//旧token换新token
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<TokenBean>> refreshOldToken(@Body RequestBody body);

    @POST("/userapi/refreshToken")//刷新token
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<TokenBean>> refreshToken(@Body RequestBody body);

    @POST("/userapi/generateToken")//生成token
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<TokenBean>> generateToken(@Body RequestBody body);

    @POST("/userapi/logout")//退出登录
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<CommonResultBean> toLogout(@Body RequestBody body);
}
