/*
 * Loads and saves a user's interest tags through a HomeNetRepository created per instance.
 * getInterestTage sends the current user id and unwraps the tag list with handleResult.
 * saveInterestTag sends the user id and tags as a JSON body and returns the repository's
 * PublicUseBean stream unchanged.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.protocol.InterestTag;
import com.ks.kaishustory.homepage.data.repository.HomeNetRepository;
import com.ks.kaishustory.homepage.service.TageSelectService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 主页相关的网络请求
 */
public class TageSelectServiceImpl implements TageSelectService {
    private final HomeNetRepository mHomeNetRepository;

    public TageSelectServiceImpl() {
        mHomeNetRepository = new HomeNetRepository();
    }


    @Override
    public Observable<List<InterestTag>> getInterestTage() {
        String userId = LoginController.getMasterUserId();
        return mHomeNetRepository.getInterestTage(userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> saveInterestTag(String interestTage) {
        String userId = LoginController.getMasterUserId();
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        // tagids is sent as the single string the caller built; nothing is split, joined or
        // checked here, so the caller decides its format.
        params.put("tagids", interestTage);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return mHomeNetRepository.saveInterestTag(body);
    }

}
