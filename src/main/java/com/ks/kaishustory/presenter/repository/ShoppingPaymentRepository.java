/*
 * Declares the shopping-order payment calls. They fetch pay info for a numeric order id, request
 * channel pay parameters for an order number, and fetch the order's payment time limit.
 */
package com.ks.kaishustory.presenter.repository;

import com.ks.kaishustory.bean.shopping.ShoppingOrderLimitTimeBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPayInfoResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;

import io.reactivex.Observable;

public interface ShoppingPaymentRepository {

    Observable<ShoppingPayInfoResultBean> shoppingQueryPayInfo(long orderId);

    Observable<ShoppingPayParamsResultBean> shoppingTradeOrderPay(int channelType, String orderNo);

    /**
     * The order id here is a String, while shoppingQueryPayInfo takes a long.
     */
    Observable<ShoppingOrderLimitTimeBeanData> getPayLimitTime(String orderId);
}
