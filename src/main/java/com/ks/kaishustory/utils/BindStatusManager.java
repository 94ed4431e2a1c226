/*
 * Keeps one eagerly built instance that requests the logged-in user's binding flags through a
 * Retrofit proxy and hands three booleans to a listener. The listener is answered on every path:
 * not logged in, a null bean or result, and a request error all give all false. That makes
 * "unknown" indistinguishable from "nothing bound".
 */
package com.ks.kaishustory.utils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * Asks the server which accounts the logged-in user has bound: a phone number, WeChat, a Huawei
 * account.
 */
public class BindStatusManager {
    private static final BindStatusManager INSTANCE = new BindStatusManager();

    public interface BindStatusListener {
        void onBindStatus(boolean isBindPhone, boolean isBindWechat, boolean isBindHuawei);
    }

    interface BindStatusApi {
        @GET("/userapi/user/bindStatus")
        @Headers("Content-Type:application/json; charset=UTF-8")
        Observable<PublicUseBean<JSONObject>> bindStatus();
    }

    private BindStatusManager() {
    }

    public static BindStatusManager getInstance() {
        return INSTANCE;
    }

    /**
     * Answers all false when nobody is logged in or the server can't be asked.
     */
    public void queryBindStatus(final BindStatusListener listener) {
        // A null listener means nothing is checked or requested.
        if (listener == null) {
            return;
        }
        // When nobody is logged in, no request is made and the all-false answer is delivered at
        // once, on the caller's thread.
        if (!LoginController.isLogined()) {
            listener.onBindStatus(false, false, false);
            return;
        }
        KsApiManager.getInstance().getProxy(BindStatusApi.class).bindStatus()
                .compose(CustomSchedulers.getInstance().<PublicUseBean<JSONObject>>applyDefaultSchedulers())
                .subscribe(bean -> {
                    JSONObject status = bean == null ? null : bean.result();
                    if (status == null) {
                        listener.onBindStatus(false, false, false);
                    } else {
                        // fastjson's getBooleanValue gives false for a missing or null key, so a
                        // partial result treats absent flags as not bound.
                        listener.onBindStatus(status.getBooleanValue("bindMobile"),
                                status.getBooleanValue("bindWechat"), status.getBooleanValue("bindHuawei"));
                    }
                }, throwable -> {
                    // A failed request is only logged and then reported as all false.
                    LogUtil.e("BindStatusManager", "bind status failed: " + throwable);
                    listener.onBindStatus(false, false, false);
                });
    }
}
