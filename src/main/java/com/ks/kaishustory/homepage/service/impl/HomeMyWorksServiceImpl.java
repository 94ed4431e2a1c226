/*
 * Implements HomeMyWorksService over one HomeWorksNetRepository created in the constructor. The
 * three read methods add the logged-in user's id from LoginController and compose the repository
 * stream with CustomResponseTransformer.handleResult. workLikeControl instead sends a JSON body
 * holding the user id and the given number, and also composes its result with handleResult.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.homepage.data.protocol.MoreWorksBean;
import com.ks.kaishustory.homepage.data.protocol.MyWorksBeanData;
import com.ks.kaishustory.homepage.data.protocol.WorksDetailInfoBean;
import com.ks.kaishustory.homepage.data.protocol.WorksLikeBean;
import com.ks.kaishustory.homepage.data.repository.HomeWorksNetRepository;
import com.ks.kaishustory.homepage.service.HomeMyWorksService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeMyWorksServiceImpl implements HomeMyWorksService {

    private final HomeWorksNetRepository mHomeMineWorksNetRepository;

    public HomeMyWorksServiceImpl() {
        mHomeMineWorksNetRepository = new HomeWorksNetRepository();
    }

    @Override
    public Observable<MoreWorksBean> getMoreWorks(int serverTime, int pageSize) {
        String masterUserId = LoginController.getMasterUserId();
        // A fixed 10 is passed as the last repository argument after pageSize; serverTime is
        // forwarded as given.
        return mHomeMineWorksNetRepository.getMoreWorks(masterUserId, serverTime,pageSize, 10)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MyWorksBeanData> getMyWorksList(int pageNum) {
        String masterUserId = LoginController.getMasterUserId();
        // Only the user id and page number are sent; the page size is left to the repository.
        return mHomeMineWorksNetRepository.getMyWorksList(masterUserId, pageNum)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<WorksDetailInfoBean> getWorksInfoData(int serverTime) {
        String masterUserId = LoginController.getMasterUserId();
        // Argument order differs from the other calls here: serverTime comes before the user id.
        return mHomeMineWorksNetRepository.getWorksInfoData(serverTime, masterUserId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<WorksLikeBean> workLikeControl(int num) {
        String masterUserId = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", masterUserId);
        // The number is written under recordid as a JSON number, and the body is sent as UTF-8
        // JSON.
        jsonObject.put("recordid", num);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mHomeMineWorksNetRepository.workLikeControl(body)
                .compose(CustomResponseTransformer.handleResult());
    }

}
