/*
 * Retrofit declarations of login and account endpoints. Every method sends a JSON Content-Type
 * header and returns an RxJava Observable of the parsed response. POST methods take a prebuilt
 * RequestBody, so callers must serialize the JSON themselves, while GET methods pass their values
 * as query parameters. The WeChat, mobile, Huawei and Xiaomi login calls share the
 * PublicUseBean<MasterUser> result type.
 */
package com.ks.kaishustory.login.data.api;

import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.LoginTypeBeanData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.data.bean.BindOrUnBindResult;
import com.ks.kaishustory.login.data.bean.BindPhoneInfo;
import com.ks.kaishustory.login.data.bean.CheckLoginResult;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;
import com.ks.kaishustory.login.data.bean.SaveDeviceAgeBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *
 * 登陆相关接口
 */

public interface MainLoginApiService {


    /**
     * 微信登陆接口
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userapi/user/weChat/login")
    Observable<PublicUseBean<MasterUser>> loginByWeixin(@Body RequestBody requestBody);


    /**
     * 手机号登陆接口
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userapi/user/mobile/login")
    Observable<PublicUseBean<MasterUser>> loginByMobile(@Body RequestBody requestBody);


    /**
     * Requests an SMS code for the mobile number passed as a query parameter; the JSON header is
     * still declared although a GET sends no body.
     */
    @GET("/loginservice/getsmscode")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CommonResultBean> getValidateCode(@Query("mobile") String mobile);

    /**
     * Posts the caller-built JSON to the SMS code verify path and receives only a
     * CommonResultBean.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/loginservice/smscode/verify")
    Observable<CommonResultBean> checkValidateCode(@Body RequestBody requestBody);


    /**
     * Posts to the changeAccount path; the response is only a CommonResultBean, with no user data.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userapi/user/changeAccount")
    Observable<CommonResultBean> changeAccount(@Body RequestBody requestBody);


    /**
     * 绑定手机号
     * @return
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userapi/user/bind")
    Observable<PublicUseBean<BindOrUnBindResult>> bindAccount(@Body RequestBody requestBody);

    /**
     * 解绑手机号
     * @return
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userapi/user/unBind")
    Observable<BindOrUnBindResult> unBindAccount(@Body RequestBody requestBody);


    /**
     * Posts to the checkLoginBindMobile path; the result comes wrapped in
     * PublicUseBean<CheckLoginResult>.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userapi/user/checkLoginBindMobile")
    Observable<PublicUseBean<CheckLoginResult>> checkLogin(@Body RequestBody requestBody);



    /**
     * 得到注册相关信息--强制注册或可选注册
     * @return
     */
    @GET("/guide/registe")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<BindInfo> getBindInfo();

    /**
     * 华为账号登录
     * @return
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userapi/user/huaWei/login")
    Observable<PublicUseBean<MasterUser>> loginByHuawei(@Body RequestBody requestBody);

    /**
     * Xiaomi login, with the same body and result shape as the other login calls.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userapi/user/xiaomi/login")
    Observable<PublicUseBean<MasterUser>> loginByXiaomi(@Body RequestBody requestBody);


    /**
     * 得到绑定手机号需要的信息
     * @return
     */
    @GET("/guide/phone")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<BindPhoneInfo> getHomeDialogBindInfo();

    /**
     * Posts to the saveDeviceAge path; the result is wrapped in PublicUseBean<SaveDeviceAgeBean>.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userapi/device/saveDeviceAge")
    Observable<PublicUseBean<SaveDeviceAgeBean>> saveDeviceAge(@Body RequestBody requestBody);

    /**
     * 检查用户是否可以切换手机号
     * @param requestBody
     * @return
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userapi/user/checkBind")
    Observable<CommonResultBean> checkBindCondition(@Body RequestBody requestBody);


    /**
     * 用户选择保留哪个账号
     * @return
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userapi/user/checkChangeAccount")
    Observable<AccountInfo> getBindedAccountInfo(@Body RequestBody requestBody);

    /**
     * 领取礼包
     * @return
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/userservice/userPack/gain")
    Observable<GainedGiftBean> gainGift(@Body RequestBody requestBody);

    /**
     * 登陆tip
     * @return
     */
    @GET("/userservice/loginTips")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<LoginTypeBeanData> getLoginTip(@Query("logintype") int type);
}
