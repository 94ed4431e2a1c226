/*
 * Declares the Retrofit endpoints for paying shopping-mall orders: reading the pay info for a pay
 * source, reading a trade number's remaining pay time and submitting the payment. These paths have
 * no leading slash, so Retrofit resolves them against the base URL's path rather than the host
 * root, unlike the paths in PaymentApiService.
 */
package com.ks.kaishustory.network;

import com.ks.kaishustory.bean.shopping.ShoppingOrderLimitTimeBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPayInfoResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ShoppingPaymentApiService {

    /**
     * 查询订单列表的支付信息
     */
    @GET("trade/order/list/pay/info/{pay_source}")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<ShoppingPayInfoResultBean> shoppingQueryPayInfo(@Path("pay_source") long payInfoId);

    /**
     * 查询商城订单剩余支付时间
     */
    @GET("trade/order/limit/time/{tradeNo}")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<ShoppingOrderLimitTimeBeanData> shoppingTradeOrderLimitTime(@Path("tradeNo") String tradeNo);

    /**
     * 商城订单支付
     */
    @POST("trade/order/pay")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<ShoppingPayParamsResultBean> shoppingTradeOrderPay(@Body RequestBody body);
}
