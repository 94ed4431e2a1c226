/*
 * Declares the membership HTTP endpoints as a Retrofit interface whose methods return RxJava
 * Observables; Retrofit builds the implementation. Each method maps to one GET or POST path.
 * @Query arguments are appended to the URL, and @Body arguments are sent as the caller-built
 * RequestBody. Most responses come wrapped in PublicUseBean<T>, while the two gift-card queries
 * return their bean directly. Every method sends the same JSON Content-Type header. A request is
 * made only when the Observable is subscribed, so callers choose the threads and any retry.
 */
package com.ks.kaishustory.data.api;

import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.GiftCardShareInfoBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberCardBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.data.protocol.MemberAutoChargeCallbackResult;
import com.ks.kaishustory.data.protocol.MemberAutoChargeInfoBean;
import com.ks.kaishustory.data.protocol.MemberAutoChargeRightBean;
import com.ks.kaishustory.data.protocol.MemberBenefitsBean;
import com.ks.kaishustory.data.protocol.MemberCenterFloorData;
import com.ks.kaishustory.data.protocol.MemberDetailCardBean;
import com.ks.kaishustory.data.protocol.MemberGiftCardDetailBean;
import com.ks.kaishustory.data.protocol.MemberGiftInfoBean;
import com.ks.kaishustory.data.protocol.MemberOpenPageADBean;
import com.ks.kaishustory.data.protocol.MemberPurchaseRecordBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path begins with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path segments the base URL carries.
 */
public interface MemberApiService {
    /**
     * 会员中心  用户信息
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/vip/vipCenter/vipInfo/get")
    Observable<PublicUseBean<MemberCardBean>> getMemberCenterBaseInfo(@Query("userid") String user_id);

    /**
     * 开通会员中心
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/vip/openPage")
    Observable<PublicUseBean<MemberOpenPageBean>> getMemberOpenPageData();

    /**
     * 新开通会员中心
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/homeservice/vipCenterLayout/buy")
    Observable<PublicUseBean<MemberCenterFloorData>> getOpenMemberFloorData(@Query("userid") String user_id);

    /**
     * Returns the same floor data type as getOpenMemberFloorData but from the layout path without
     * the buy suffix. The user id is sent as a query parameter, for example userid=123, and
     * Retrofit leaves the parameter out when the argument is null.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/homeservice/vipCenterLayout")
    Observable<PublicUseBean<MemberCenterFloorData>> getMemberCenterFloorData(@Query("userid") String user_id);

    /**
     * 获取会员中心 -powerPack
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/vip/vipCenter/vipInfo/detail")
    Observable<PublicUseBean<MemberDetailCardBean>> getMemberDetailInfo();

    /**
     * 获取会员详情页礼品卡信息
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/product/gift/vip/index")
    Observable<PublicUseBean<MemberGiftCardDetailBean>> getMemberGiftCardDetail();

    /**
     * 查询购买记录数据
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/vip/vipCenter/orderRecords")
    Observable<PublicUseBean<MemberPurchaseRecordBean>> getOrderRecords(@Query("pageNum") int pageNum,
                                                                        @Query("pageSize") int pageSize);

    /**
     * Places a membership purchase order from a body the caller has already serialized, so no
     * Retrofit converter runs on the request. The result arrives as MemberBuyParamData inside
     * PublicUseBean.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/order/vip/buy")
    Observable<PublicUseBean<MemberBuyParamData>> getMemberBuyOrder(@Body RequestBody body);


    /**
     * 会员购买检查接口
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/vip/cardCheckBuy")
    Observable<PublicUseBean<CheckCardBuyBean>> getCheckCardBuyData(@Body RequestBody body);

    /**
     * 会员权益列表接口
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/vip/rights")
    Observable<PublicUseBean<MemberBenefitsBean>> getVipRights();

    /**
     * 获取礼品卡信息接口
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/product/me/gift/detail")
    Observable<MemberGiftInfoBean> queryGiftMemberCardInfo(@Query("userid") String user_id, @Query("orderId") String orderNum);

    /**
     * 获取礼品卡分享信息接口
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/product/gift/face/info")
    Observable<GiftCardShareInfoBean> queryGiftCardShareInfo(@Query("giftFaceId") String cardId);

    /**
     * 开通或取消自动续期详情页信息接口
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/vip/vipCenter/contract")
    Observable<PublicUseBean<MemberAutoChargeCallbackResult>> openOrcancleMember(@Body RequestBody body);

    /**
     * 获取自动续期详情页信息接口
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/vip/vipCenter/getUserMonthlyRecord")
    Observable<PublicUseBean<MemberAutoChargeInfoBean>> getAutoChargeInfo();

    /**
     * 获取自动续期介绍页信息接口
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/vip/getCardRights")
    Observable<PublicUseBean<MemberAutoChargeRightBean>> getAutoChargeRight(@Query("baseCardId") int baseCardId);

    /**
     * 获取会员开通、购买页配置信息接口
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/promote/memberBuyPageSecond")
    Observable<PublicUseBean<MemberOpenPageADBean>> getMemberOpenPageSecondADData();

    /**
     * 获取会员开通、购买页配置信息接口
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/promote/memberBuyPage")
    Observable<PublicUseBean<MemberOpenPageADBean>> getMemberPageADData();

    /**
     * 获取会员支付结果页广告
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/promote/memberBuySuccPage")
    Observable<PublicUseBean<AdBannerListData>> getMemberPayResultAdver(@Query("productId") String productId);


}
