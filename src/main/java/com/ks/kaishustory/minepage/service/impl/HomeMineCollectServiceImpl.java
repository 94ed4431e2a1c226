/*
 * Implements the favorites service by reading the logged-in user id from LoginController on each
 * call and passing it, with any paging arguments, to HomeMineCollectNetRepository. The four list
 * queries and the count pass their results through CustomResponseTransformer.handleResult. The
 * delete call instead builds a JSON request body itself and returns the repository Observable
 * unchanged.
 */
package com.ks.kaishustory.minepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SpecialBeanData;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.minepage.data.protocol.CountBean;
import com.ks.kaishustory.minepage.data.repository.HomeMineCollectNetRepository;
import com.ks.kaishustory.minepage.service.HomeMineCollectService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Keeps only the repository and no per-user state, because the user id is looked up again on every
 * call.
 */
public class HomeMineCollectServiceImpl implements HomeMineCollectService {
    private final HomeMineCollectNetRepository mHomeMineCollectNetRepository;

    public HomeMineCollectServiceImpl() {
        mHomeMineCollectNetRepository = new HomeMineCollectNetRepository();
    }

    /**
     * 收藏数量统计
     */
    @Override
    public Observable<CountBean> favoriteCount() {
        String userId = LoginController.getMasterUserId();
        return mHomeMineCollectNetRepository.favoriteCount(userId).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 收藏故事
     */
    @Override
    public Observable<StoryBeanData> requestCollectStoryList(int currentPage, int pageSize) {
        String user_id = LoginController.getMasterUserId();
        // The story and weike list queries both send the literal "userfavorite"; the special and
        // album queries send no such value.
        return mHomeMineCollectNetRepository.requestCollectStoryList(user_id, currentPage, pageSize, "userfavorite").compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 收藏专辑合集
     */
    @Override
    public Observable<SpecialBeanData> requestCollectSpecialList(int currentPage, int pageSize) {
        String user_id = LoginController.getMasterUserId();
        return mHomeMineCollectNetRepository.requestCollectSpecialList(user_id, currentPage, pageSize).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 故事专辑收藏
     */
    @Override
    public Observable<AblumBeanData> requestCollectAblumList(int currentPage, int pageSize) {
        String user_id = LoginController.getMasterUserId();
        return mHomeMineCollectNetRepository.requestCollectAblumList(user_id, currentPage, pageSize).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 微课收藏
     */
    @Override
    public Observable<StoryBeanData> requestCollectWeiKeList(int currentPage, int pageSize) {
        String user_id = LoginController.getMasterUserId();
        return mHomeMineCollectNetRepository.requestCollectWeiKeList(user_id, currentPage, pageSize, "userfavorite").compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 删除我的收藏列表
     *
     * @param storyIds  故事列表
     * @param chooseAll 是否是全选
     * @param categry   全选时提交的类型
     */
    @Override
    public Observable<PublicUseBean> deleteCollectStoryList(List<Integer> storyIds, boolean chooseAll, String categry) {
        String userid = LoginController.getMasterUserId();
        // Built as a JSON object instead of plain arguments because the repository takes a
        // ready-made request body.
        JSONObject jsonReq = new JSONObject();
        jsonReq.put("userid", userid);
        // The id list is always sent, even when chooseAll is set.
        jsonReq.put("storyids", storyIds);
        // For storyIds [3, 7] with chooseAll false, the body holds only userid and storyids; with
        // chooseAll true it also holds chooseAll set to 1 and type set to categry.
        if (chooseAll) {
            jsonReq.put("chooseAll", 1);
            jsonReq.put("type", categry);
        }
        // Sent as UTF-8 JSON, so the body keeps the JSON text produced by jsonReq.toString().
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq.toString());
        // handleResult is not applied here, so the subscriber receives the whole PublicUseBean.
        return mHomeMineCollectNetRepository.deleteCollectStoryList(body);
    }
}
