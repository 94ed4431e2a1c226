/*
 * Declares the Retrofit GET endpoints for the message pages. Each returns an RxJava Observable of
 * a PublicUseBean wrapping the response type, and the request runs when that Observable is
 * subscribed.
 */
package com.ks.kaishustory.messagepage.data.api;

import com.ks.kaishustory.bean.MessageCheckJumpData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.messagepage.data.protocol.MessageBeanData;
import com.ks.kaishustory.messagepage.data.protocol.MessageInfoBean;
import com.ks.kaistory.providercenter.bean.MessageSkipData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 我的互动消息
 */
public interface MessageApiService {
    /**
     * Uses the same path as getMessageList2 but also sends req_timestamp. The repository picks
     * this one only when the page number is above 1.
     */
    @GET("/userservice/message/v2/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MessageBeanData>> getMessageList1(@Query("userid") String userid,@Query("req_timestamp") String req_timestamp,@Query("msg_type")String msgType,
                                                               @Query("page_no")int pageno, @Query("page_size")int pageSize);

    @GET("/userservice/message/v2/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MessageBeanData>> getMessageList2(@Query("userid") String userid,@Query("msg_type")String msgType,
                                                               @Query("page_no")int pageno, @Query("page_size")int pageSize);

    /**
     * The query key here is userId in camel case, while the list calls use lowercase userid.
     * Retrofit sends each key exactly as written.
     */
    @GET("/userservice/message/myMessages")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MessageInfoBean>> getMessageData(@Query("userId") String userId);

    /**
     * contenttype is an int and is sent as its decimal text. Retrofit leaves out a query parameter
     * whose value is null.
     */
    @GET("/userservice/message/checkIsJump")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MessageCheckJumpData>> checkMsgJump(@Query("contentid") String contentid,
                                                               @Query("contenttype") int contenttype);

    @GET("/comments/camp/getCampByCommentId")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MessageSkipData>> getSkipInfo(@Query("commentId") String commentId);


    /**
     * Takes the message id as an int, unlike the other calls, which take string ids.
     */
    @GET("/userservice/message/clickActivityMessage")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<String>> clickActivityMessage(@Query("msgId") int msgid);


}
