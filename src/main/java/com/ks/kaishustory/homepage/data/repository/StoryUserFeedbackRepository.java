/*
 * Sends a user feedback RequestBody through the UserFeedbackApiService proxy from KsApiManager and
 * returns the CommonResultBean Observable without a scheduler.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.homepage.data.api.UserFeedbackApiService;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class StoryUserFeedbackRepository {
    //UserFeedbackApiService直接访问retrofit
    private UserFeedbackApiService getApiService() {
        return KsApiManager.getInstance().getProxy(UserFeedbackApiService.class);
    }


    public Observable<CommonResultBean> userFeedback(RequestBody requestBody) {
        // The body is forwarded untouched; the caller builds its contents and handles threading
        // and errors when subscribing.
        return getApiService().api_userFeedback(requestBody);
    }
}
