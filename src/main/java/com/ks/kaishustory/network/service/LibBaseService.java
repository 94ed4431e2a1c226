/*
 * Declares the token, logout and device-registration calls as RxJava Observables; callers
 * subscribe to trigger each request and receive the parsed response beans.
 */
package com.ks.kaishustory.network.service;

import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.TokenBean;

import io.reactivex.Observable;

public interface LibBaseService {
    Observable<PublicUseBean<TokenBean>> refreshOldToken();

    /**
     * 用户二次登录后，根据refreshToken 刷新当前AppToken
     */
    Observable<PublicUseBean<TokenBean>> refreshToken();

    Observable<PublicUseBean<TokenBean>> generateToken();

    Observable<CommonResultBean> logOut();

    Observable<SessionTokenDeviceIdBean> getDeviceID();
}
