/*
 * Thin shopping-payment service: each of its three methods forwards its arguments unchanged to a
 * ShoppingPaymentRepositoryImpl created with the instance and returns that Observable, with no
 * user lookup or request building of its own.
 */
package com.ks.kaishustory.service.impl;

import com.ks.kaishustory.bean.shopping.ShoppingOrderLimitTimeBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPayInfoResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;
import com.ks.kaishustory.presenter.repository.ShoppingPaymentRepository;
import com.ks.kaishustory.presenter.repository.impl.ShoppingPaymentRepositoryImpl;
import com.ks.kaishustory.service.ShoppingPaymentService;

import io.reactivex.Observable;

public class ShoppingPaymentServiceImpl implements ShoppingPaymentService {

    private ShoppingPaymentRepository mRepository = new ShoppingPaymentRepositoryImpl();


    @Override
    public Observable<ShoppingPayParamsResultBean> shoppingTradeOrderPay(int payType, String orderNo) {
        return mRepository.shoppingTradeOrderPay(payType, orderNo);
    }

    @Override
    public Observable<ShoppingOrderLimitTimeBeanData> getPayLimitTime(String orderNo) {
        return mRepository.getPayLimitTime(orderNo);
    }

    @Override
    public Observable<ShoppingPayInfoResultBean> shoppingQueryPayInfo(long timeStamp) {
        // timeStamp is passed on as a long exactly as given; nothing here derives or checks it.
        return mRepository.shoppingQueryPayInfo(timeStamp);
    }
}
