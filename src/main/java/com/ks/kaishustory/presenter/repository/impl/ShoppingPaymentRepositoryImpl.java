/*
 * Sends shopping-order payment requests through a ShoppingPaymentApiService proxy: starting
 * payment for a trade number, querying its payment time limit, and querying its payment info. Each
 * stream passes through handleResult first and the default schedulers second, the reverse of the
 * order used in PaymentRepositoryImpl.
 */
package com.ks.kaishustory.presenter.repository.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.shopping.ShoppingOrderLimitTimeBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPayInfoResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;
import com.ks.kaishustory.network.ShoppingPaymentApiService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.network.shopping.net.KsShoppingApiManager;
import com.ks.kaishustory.presenter.repository.ShoppingPaymentRepository;
import com.ks.kaishustory.utils.ChannelUtils;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShoppingPaymentRepositoryImpl implements ShoppingPaymentRepository {

    /**
     * Fetched from the KsShoppingApiManager singleton on each call, not from KsApiManager as the
     * other payment calls are.
     */
    private ShoppingPaymentApiService getApiService() {
        return KsShoppingApiManager.getInstance().getProxy(ShoppingPaymentApiService.class);
    }

    @Override
    public Observable<ShoppingPayParamsResultBean> shoppingTradeOrderPay(int payType, String tradeNo) {
        // The body carries no user id or sign, only the pay source, pay type and trade number.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("paySource", ChannelUtils.isXiaoMiChanel()?   8:1); //支付来源：小米渠道为8，其它为1
        jsonObject.put("payType", payType);
        jsonObject.put("tradeNo", tradeNo);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());

        return getApiService().shoppingTradeOrderPay(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    // 查询订单限时
    @Override
    public Observable<ShoppingOrderLimitTimeBeanData> getPayLimitTime(String tradeNo) {
        return getApiService().shoppingTradeOrderLimitTime(tradeNo)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<ShoppingPayInfoResultBean> shoppingQueryPayInfo(long tradeNo) {
        // tradeNo travels as a long here but as a String in the other two methods.
        return getApiService().shoppingQueryPayInfo(tradeNo)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }
}
