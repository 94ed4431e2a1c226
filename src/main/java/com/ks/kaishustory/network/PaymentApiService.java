/*
 * Declares the Retrofit endpoints for the payment flow: coupon lookup, order placement and
 * re-payment, recharge, payment-status queries, VIP purchase and package data, album subscription
 * and payment-page extras. Each method maps to one HTTP call, and Retrofit decodes its response
 * into the declared type and emits it through an RxJava Observable. POST bodies arrive as prebuilt
 * RequestBody objects, so callers serialize the JSON themselves. Most responses come wrapped in
 * PublicUseBean, while the status queries, camp info and UFO order queries return their bean
 * directly.
 */
package com.ks.kaishustory.network;

import com.ks.kaishustory.bean.ChargePayResultParam;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.bean.PayAdeverData;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.bean.PayResultCampInfo;
import com.ks.kaishustory.bean.ProductPackageData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
import com.ks.kaishustory.bean.payment.KBPayParamData;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.payment.WePayParamData;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Several methods share one endpoint and differ only in the declared result type.
 * /userservice/order/place backs doOrderPay, doOrderAli, doOrderHuawei, doOrderWechat, doOrderKB
 * and getOrderForMemberGiftCard. /userservice/order/payagain backs the four PayAgain methods,
 * /recharge/pay/place backs the four charge methods, and /vip/product/package backs
 * getStoryVipPackageData and requestPrePackMemberInfo. The HTTP request is the same in each case,
 * and choosing the method only chooses how Retrofit parses the reply. The declared type must
 * therefore match the response that the given body makes the server send.
 */
public interface PaymentApiService {

    /**
     * 获取商品购买优惠券列表
     */
    @GET("/coupon/consume/valid")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<List<MyCouponItem>>> getProductCouponList(@Query("userid") String userid,
                                                                       @Query("productid") int productid,
                                                                       @Query("datafrom") int datafrom);


    /**
     * 支付
     */
    @POST("/userservice/order/place")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<PayParamData>> doOrderPay(@Body RequestBody requestBody);

    /**
     * 支付
     */
    @POST("/userservice/order/place")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<AliPayParamData>> doOrderAli(@Body RequestBody requestBody);

    /**
     * 华为支付
     */
    @POST("/userservice/order/place")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<HuaweiPayParamData>> doOrderHuawei(@Body RequestBody requestBody);

    /**
     * 支付
     */
    @POST("/userservice/order/place")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<WePayParamData>> doOrderWechat(@Body RequestBody requestBody);

    /**
     * 开书币
     */
    @POST("/userservice/order/place")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<KBPayParamData>> doOrderKB(@Body RequestBody requestBody);

    /**
     * 已下单未支付的订单重新支付（华为）
     */
    @POST("/userservice/order/payagain")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<HuaweiPayParamData>> toHuaWeiPayAgain(@Body RequestBody requestBody);

    /**
     * 已下单未支付的订单重新支付（支付宝）
     */
    @POST("/userservice/order/payagain")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<AliPayParamData>> toAliPayAgain(@Body RequestBody requestBody);

    /**
     * 已下单未支付的订单重新支付（微信）
     */
    @POST("/userservice/order/payagain")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<WePayParamData>> toWeChatPayAgain(@Body RequestBody requestBody);

    /**
     * 已下单未支付的订单重新支付（凯叔贝）
     */
    @POST("/userservice/order/payagain")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<KBPayParamData>> toKBPayAgain(@Body RequestBody requestBody);

    /**
     * 查询订单支付状态
     */
    @POST("/userservice/order/paystatus")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicStatusBean> queryOrderPayStatus(@Body RequestBody body);

    /**
     * 充值
     */
    @POST("/recharge/pay/place")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ChargePayResultParam>> charge(@Body RequestBody body);

    /**
     * 充值支付
     */
    @POST("/recharge/pay/place")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<AliPayParamData>> chargeAli(@Body RequestBody body);

    /**
     * 华为充值支付
     */
    @POST("/recharge/pay/place")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<HuaweiPayParamData>> chargeHuawei(@Body RequestBody body);

    /**
     * 充值支付
     */
    @POST("/recharge/pay/place")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<WePayParamData>> chargeWechat(@Body RequestBody requestBody);

    /**
     * 查询充值支付状态
     */
    @POST("/recharge/payorder/paystatus")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicStatusBean> queryPayOrderStatus(@Body RequestBody requestBody);

    /**
     * 推荐给支付成功页面的数据
     */
    @GET("/campservice/camp/groupInfo.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PayResultCampInfo> queryCampProductInfo(@Query("productId") String productId,
                                                       @Query("sourceType") int sourceType);

    /**
     * 购买vip
     */
    @POST("/order/vip/buy")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MemberBuyParamData>> getMemberBuyOrder(@Body RequestBody body);

    /**
     * 订阅专辑
     */
    @POST("/userservice/album/subscribe")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<PublicUseBean>> subscribeAlbum(@Body RequestBody body);

    /**
     * 订阅专辑 取消
     */
    @POST("/userservice/album/subscribe/cancel")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<PublicUseBean>> cancelSubscribeAblum(@Body RequestBody body);

    /**
     * 查询UFO订单、福袋详情
     */
    @GET("/userservice/order/ufo")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<HomeUfoBean> queryFudaiInfo(@Query("userid") String userid,
                                           @Query("productId") String productId);

    /**
     * Posts a caller-built RequestBody to /vip/cardCheckBuy, a path no other method here shares,
     * and Retrofit decodes the reply into PublicUseBean<CheckCardBuyBean>. The int query
     * parameters in this interface are always sent, because a primitive cannot be null. String
     * parameters such as userid are left out of the URL when null.
     */
    @POST("/vip/cardCheckBuy")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<CheckCardBuyBean>> getCheckCardBuyData(@Body RequestBody body);

    /**
     * 获取商城 VIP 数据
     */
    @GET("/vip/openPage")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MemberOpenPageBean>> getShoppingVipPackageData();

    /**
     * 获取故事会 VIP 数据
     */
    @GET("/vip/product/package")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MemberOpenPageBean>> getStoryVipPackageData(@Query("productId") int productId);

    /**
     * 获取android收费点的广告位数据
     */
    @GET("/homeservice/adver/payPopup")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<PayAdeverData>> getPayWindowAdverData(@Query("productId") String productId);

    /**
     * 获取商品关联的会员套餐信息
     */
    @GET("/vip/product/package")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ProductPackageData>> requestPrePackMemberInfo(@Query("productId") int productId);

    /**
     * 获取招行返现引言文字
     */
    @GET("/userservice/order/payremark")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<CmbPayRemarkBean>> obtainCmbPayRemark();

    /**
     * 获取开书币账户余额
     */
    @GET("/recharge/currency/balance")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<PublicStatusBean>> currencyKbalance(@Query("userid") String userid);

    /**
     * 会员礼品卡下单
     */
    @POST("/userservice/order/place")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MemberGiftBuyPayParamData>> getOrderForMemberGiftCard(@Body RequestBody requestBody);
}
