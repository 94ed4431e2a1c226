package com.ks.kaishustory.homepage.data.api;

import com.ks.kaishustory.bean.CommonResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit call for the story feedback form.
 */
public interface UserFeedbackApiService {

    /**
     * The body carries the feedback type, the text and the contact.
     */
    @POST("/userservice/feedback/add")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CommonResultBean> api_userFeedback(@Body RequestBody requestBody);
}
