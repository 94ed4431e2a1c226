/*
 * Requests two paged rank lists, through getRankListByHot and getRankListByVip, from a
 * HomeNetRepository created per instance. Each call reads the user id from LoginController at call
 * time, forwards position and pageSize unchanged, and passes the result through
 * CustomResponseTransformer.handleResult.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.homepage.data.repository.HomeNetRepository;
import com.ks.kaishustory.homepage.service.RankListService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;

import io.reactivex.Observable;

/**
 * 首页相关业务实现
 */
public class RankListServiceImpl implements RankListService {
    private final HomeNetRepository mHomeNetRepository;

    public RankListServiceImpl() {
        mHomeNetRepository = new HomeNetRepository();
    }

    @Override
    public Observable<RankListData> getRankListByHot(int position, int pageSize) {
        String userId = LoginController.getMasterUserId();
        return mHomeNetRepository.getRankListByHot(userId, position, pageSize).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<RankListData> getRankListByVip(int position, int pageSize) {
        String userId = LoginController.getMasterUserId();
        return mHomeNetRepository.getRankListByVip(userId, position, pageSize).compose(CustomResponseTransformer.handleResult());
    }
}
