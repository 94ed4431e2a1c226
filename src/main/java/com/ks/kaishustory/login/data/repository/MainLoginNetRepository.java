/*
 * Thin network layer for the login module. Each public method obtains the MainLoginApiService
 * proxy from KsApiManager and returns that service's Observable for the matching endpoint
 * unchanged. This class applies no schedulers, mapping, caching or error handling, so subscribers
 * pick threads and handle errors themselves. Most calls take an OkHttp RequestBody that the caller
 * has already built; getLoginTip and getValidateCode pass a plain value instead.
 */
package com.ks.kaishustory.login.data.repository;

import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.LoginTypeBeanData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.login.data.api.MainLoginApiService;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.data.bean.BindOrUnBindResult;
import com.ks.kaishustory.login.data.bean.BindPhoneInfo;
import com.ks.kaishustory.login.data.bean.CheckLoginResult;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;
import com.ks.kaishustory.login.data.bean.SaveDeviceAgeBean;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class MainLoginNetRepository {


    /**
     * Looks the proxy up again on every call instead of keeping it in a field, so whatever
     * KsApiManager returns at that moment is used.
     */
    private MainLoginApiService getService(){
        return KsApiManager.getInstance().getProxy(MainLoginApiService.class);
    }

    public Observable<BindInfo> getBindObtainInfo() {
        return getService().getBindInfo();
    }

    public Observable<BindPhoneInfo> getHomeDialogBindInfo() {
        return getService().getHomeDialogBindInfo();
    }

    // 领取礼物
    public Observable<GainedGiftBean> obtainGift(RequestBody body) {
        return getService().gainGift(body);
    }

    /**
     * The four login methods share one response shape, PublicUseBean<MasterUser>, and differ only
     * in the endpoint called and the body the caller supplies.
     */
    public Observable<PublicUseBean<MasterUser>> loginByMobile(RequestBody body) {
        return getService().loginByMobile(body);
    }

    public Observable<PublicUseBean<MasterUser>> loginByHuawei(RequestBody body) {
        return getService().loginByHuawei(body);
    }

    public Observable<PublicUseBean<MasterUser>> loginByXiaomi(RequestBody body) {
        return getService().loginByXiaomi(body);
    }

    public Observable<PublicUseBean<MasterUser>> loginByWeixin(RequestBody body) {
        return getService().loginByWeixin(body);
    }

    public Observable<PublicUseBean<CheckLoginResult>> checkLogin(RequestBody body) {
        return getService().checkLogin(body);
    }

    public Observable<LoginTypeBeanData> getLoginTip(int supplierType) {
        return getService().getLoginTip(supplierType);
    }

    /**
     * Takes the raw phone number string, unlike checkValidateCode, which expects a RequestBody the
     * caller has built.
     */
    public Observable<CommonResultBean> getValidateCode(String phoneNumber) {
        return getService().getValidateCode(phoneNumber);
    }

    /**
     * bindAccount wraps its result in PublicUseBean, while unBindAccount returns
     * BindOrUnBindResult directly (itself a PublicUseBean subclass), so callers unpack the two
     * differently.
     */
    public Observable<PublicUseBean<BindOrUnBindResult>> bindAccount(RequestBody body) {
        return getService().bindAccount(body);
    }

    public Observable<BindOrUnBindResult> unBindAccount(RequestBody body) {
        return getService().unBindAccount(body);
    }

    public Observable<CommonResultBean> changeAccount(RequestBody body) {
        return getService().changeAccount(body);
    }

    public Observable<AccountInfo> getBindedAccountInfo(RequestBody body) {
        return getService().getBindedAccountInfo(body);
    }

    public Observable<CommonResultBean> checkValidateCode(RequestBody body) {
        return getService().checkValidateCode(body);
    }

    public Observable<CommonResultBean> checkBindCondition(RequestBody body) {
        return getService().checkBindCondition(body);
    }

    public Observable<PublicUseBean<SaveDeviceAgeBean>> saveDeviceAge(RequestBody body) {
        return getService().saveDeviceAge(body);
    }

}
