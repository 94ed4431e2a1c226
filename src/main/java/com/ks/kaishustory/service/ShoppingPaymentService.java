/*
 * Declares the mall order payment calls: reading pay info by a long shopping id, paying with an
 * int payment and a charged_id string, and reading the pay time limit by that same charged_id.
 */
package com.ks.kaishustory.service;

import com.ks.kaishustory.bean.shopping.ShoppingOrderLimitTimeBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPayInfoResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;

import io.reactivex.Observable;

public interface ShoppingPaymentService {

    /**
     *商城 支付订单详情
     */
    Observable<ShoppingPayInfoResultBean> shoppingQueryPayInfo(long shoppingId);

    /**
     *商城 订单支付
     */
    Observable<ShoppingPayParamsResultBean> shoppingTradeOrderPay(int payment, String charged_id);

    /**
     *查询 商城 支付限时
     */
    Observable<ShoppingOrderLimitTimeBeanData> getPayLimitTime(String charged_id);

}
