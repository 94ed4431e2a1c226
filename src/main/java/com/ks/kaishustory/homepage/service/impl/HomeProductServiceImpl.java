/*
 * Implements HomeProductService over one HomeProductNetRepository created in the constructor. Read
 * methods add the user id where needed and compose the repository stream with
 * CustomResponseTransformer.handleResult. toLikeProduct posts a JSON body and returns the raw
 * PublicUseBean stream, and handleScrollPositionFormTime makes no request, only emitting after a
 * fixed delay.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.homepage.data.repository.HomeProductNetRepository;
import com.ks.kaishustory.homepage.service.HomeProductService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeProductServiceImpl implements HomeProductService {

    private final HomeProductNetRepository mHomeProductNetRepository;

    public HomeProductServiceImpl() {
        mHomeProductNetRepository = new HomeProductNetRepository();
    }

    @Override
    public Observable<NewProductDetailBean> getProductDetail(int serverTime) {
        String masterUserId = LoginController.getMasterUserId();
        return mHomeProductNetRepository.getProductDetail(masterUserId, serverTime)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ProdocutListBean33> getProductDetailList(int serverTime) {
        String masterUserId = LoginController.getMasterUserId();
        // Requests page 1 with a page size of 9999, so one call asks for up to 9999 items in a
        // single page.
        return mHomeProductNetRepository.getProductDetailList(masterUserId, 1, 9999, serverTime)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> toLikeProduct(String productId) {
        String masterUserId = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", masterUserId);
        // The product id is sent as the given string under productid, next to the logged-in user
        // id.
        jsonObject.put("productid", productId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Returned without handleResult, so the caller gets the PublicUseBean wrapper as emitted.
        return mHomeProductNetRepository.toLikeProduct(body);
    }

    @Override
    public Observable<ProductPreBuyInfo> requestHasPreMemberInfo(int serverTime) {
        // No user id is sent, only the time argument.
        return mHomeProductNetRepository.requestHasPreMemberInfo(serverTime)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<Long> handleScrollPositionFormTime() {
        // RxJava's timer emits a single 0L after 500 ms on its default computation scheduler and
        // then completes.
        return Observable.timer(500, TimeUnit.MILLISECONDS);
    }

    @Override
    public Observable<SevenPackBean> getUserWindow() {
        return mHomeProductNetRepository.getSevenPackWindow()
                .compose(CustomResponseTransformer.handleResult());
    }

}
