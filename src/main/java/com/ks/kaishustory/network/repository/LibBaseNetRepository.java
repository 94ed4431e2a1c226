/*
 * Thin wrapper that forwards device-ID, token and logout request bodies to BaseApiService and
 * returns the resulting Observables. A service proxy is requested from KsApiManager on each call
 * rather than cached.
 */
package com.ks.kaishustory.network.repository;

import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.api.BaseApiService;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class LibBaseNetRepository {
    private BaseApiService getService() {
        return KsApiManager.getInstance().getProxy(BaseApiService.class);
    }

    public Observable<SessionTokenDeviceIdBean> getDeviceID(RequestBody requestBody) {
        return getService().getDeviceID(requestBody);
    }

    public Observable<PublicUseBean<TokenBean>> refreshOldToken(RequestBody requestBody) {
        return getService().refreshOldToken(requestBody);
    }

    public Observable<PublicUseBean<TokenBean>> refreshToken(RequestBody requestBody) {
        return getService().refreshToken(requestBody);
    }

    public Observable<PublicUseBean<TokenBean>> generateToken(RequestBody requestBody) {
        return getService().generateToken(requestBody);
    }

    public Observable<CommonResultBean> toLogout(RequestBody requestBody) {
        // Only logout gets the default schedulers applied here; the device-ID and token calls come
        // back as built, which leaves the thread choice to the caller.
        return getService().toLogout(requestBody).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }
}
