/*
 * Gets the login API proxy from KsApiManager on every call and passes the SMS-code request through
 * unchanged, returning the raw Observable.
 */
package com.ks.kaishustory.network;

import com.ks.kaishustory.bean.CommonResultBean;

import io.reactivex.Observable;

public class MainLoginNetRepository {

    private MainLoginApiService getService() {
        return KsApiManager.getInstance().getProxy(MainLoginApiService.class);
    }

    /**
     * 获取短信验证码
     */
    public Observable<CommonResultBean> getValidateCode(String phoneNumber) {
        return getService().getValidateCode(phoneNumber);
    }
}
