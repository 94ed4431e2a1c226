/*
 * Retrofit interface for one GET endpoint that pages through a user's orders. The four arguments
 * become query parameters, for example userId=u&type=1&pageNo=2&pageSize=10. The reply arrives as
 * an RxJava Observable of a result wrapper holding SobotChatOrderBean.
 */
package com.sobot.chat.data;

import com.ks.kaishustory.bean.PublicUseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface KaishuSobotService {


    @GET("/sobot/order/orderList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<SobotChatOrderBean>> querySobotOrderList(@Query("userId") String userId,
                                                                      @Query("type") int type,
                                                                      @Query("pageNo") int pageNo,
                                                                      @Query("pageSize") int pageSize);
}
