/*
 * Implements the broadcast-station service by forwarding each request to a
 * BrocastStationNetRepository created once per instance. Most methods read the current user id
 * from LoginController at call time and pass it, with the caller's arguments, to the repository.
 * They then compose the result with CustomResponseTransformer.handleResult().
 * morningcallSubMessage and oprateGift return the repository stream without that step.
 * checkLickStatus is the one method that never calls the repository; it answers from
 * FavorStoryCacheUtil instead. oprateGift is the only method that builds its own JSON request
 * body.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.homepage.data.protocol.CoaxSleepTabListBean;
import com.ks.kaishustory.homepage.data.protocol.CurrentTimeRegionBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGifWrapper;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGiftHatShareBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallStoryListBean;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.homepage.data.repository.BrocastStationNetRepository;
import com.ks.kaishustory.homepage.service.BrocastStationService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.TokenUtil;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BrocastStationServiceImpl implements BrocastStationService {
    /**
     * Each service instance owns its own repository; the field is final, so it is set only in the
     * constructor.
     */
    private final BrocastStationNetRepository mBrocastStationNetRepository;


    public BrocastStationServiceImpl() {
        this.mBrocastStationNetRepository = new BrocastStationNetRepository();
    }

    @Override
    public Observable<CurrentTimeRegionBean> getCurrentTimeRegion() {
        return mBrocastStationNetRepository.getCurrentTimeRegion()
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MorningCallDayTaskFinishBean> openGiveGiftCompleteDialogBox() {
        // The user id is read when the method is called, not when the stream is subscribed, so a
        // login change between the two is not seen by this request.
        String userId = LoginController.getMasterUserId();
        return mBrocastStationNetRepository.openGiveGiftCompleteDialogBox(userId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MorningCallBean> getWakeUpHistoryList() {
        String userId = LoginController.getMasterUserId();
        return mBrocastStationNetRepository.getWakeUpHistoryList(userId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MorningCallStoryListBean> getWakeUpStoryList() {
        return mBrocastStationNetRepository.getWakeUpStoryList()
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MorningCallDayTaskFinishBean> wakeUpFinishDayTask() {
        String userId = LoginController.getMasterUserId();
        return mBrocastStationNetRepository.wakeUpFinishDayTask(userId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryBeanData> requestLisenttoHeartStoryList(int index, int isdown) {
        String userId = LoginController.getMasterUserId();
        // Unlike the other calls, this one also sends the device id from TokenUtil; index and
        // isdown are forwarded unchanged, in the repository's argument order.
        String deviceId = TokenUtil.getDeviceid();
        return mBrocastStationNetRepository.requestLisenttoHeartStoryList(index,isdown,userId,deviceId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<Boolean> checkLickStatus(StoryBean storyBean) {

        // Observable.create is cold, so the cache lookup runs on each subscription, emits exactly
        // one Boolean and completes. A null storyBean throws inside the lambda, and RxJava
        // delivers that exception as onError.
        return Observable.create(emitter -> {
            emitter.onNext(FavorStoryCacheUtil.containInFavorStoryList(storyBean.getStoryid()));
            emitter.onComplete();
        });
    }

    @Override
    public Observable<CoaxSleepTabListBean> coaxSleepTabs() {
        String userId = LoginController.getMasterUserId();
        return mBrocastStationNetRepository.coaxSleepTabs(userId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryAblumRecommendDataV230> coaxSleepStoryList(int tagId, int index) {
        String userId = LoginController.getMasterUserId();
        // The repository takes userId first, then tagId and index, which differs from this
        // method's parameter order.
        return mBrocastStationNetRepository.coaxSleepStoryList(userId, tagId,index)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryAblumRecommendDataV230> requestWhiteNoiseList(int tapCode, int index,int rankId) {
        String userId = LoginController.getMasterUserId();
        // Here tapCode goes before userId, unlike coaxSleepStoryList where userId leads; keep the
        // repository's order when editing.
        return mBrocastStationNetRepository.requestWhiteNoiseList(tapCode,userId, index,rankId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryAblumRecommendDataV490> tagRecommandStoryAndAblumList(int sourceId, int tagId, int index) {
        String userId = LoginController.getMasterUserId();
        // sourceId precedes userId in this repository call.
        return mBrocastStationNetRepository.tagRecommandStoryAndAblumList(sourceId,userId, tagId,index)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<Boolean> queryCallEarlySubStatus() {
        String userId = LoginController.getMasterUserId();
        return mBrocastStationNetRepository.queryCallEarlySubStatus(userId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MorningCallGifWrapper> morningCallGiftList(int index, int pageSize) {
        String userId = LoginController.getMasterUserId();
        return mBrocastStationNetRepository.morningCallGiftList(userId, index,pageSize)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> morningcallSubMessage(boolean subStatus) {
        String userId = LoginController.getMasterUserId();
        // Returned without composing CustomResponseTransformer.handleResult(), so subscribers get
        // the repository's PublicUseBean stream directly.
        return mBrocastStationNetRepository.morningcallSubMessage(userId,subStatus);
    }

    @Override
    public Observable<PublicUseBean> oprateGift(long giftId, long status) {
        String userId = LoginController.getMasterUserId();

        // Builds a body with the keys userId, giftId and operate, with status sent under operate.
        // For example, giftId 7 and status 1 give giftId 7 and operate 1 next to the logged-in
        // user id. The key is camel-case userId here, unlike the lowercase userid used by the
        // other services.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("giftId", giftId);
        jsonObject.put("operate", status);

        // The body is sent as UTF-8 JSON, and, as with morningcallSubMessage, the result skips
        // handleResult.
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonObject.toString());
        return mBrocastStationNetRepository.oprateGift(requestBody);

    }

    @Override
    public Observable<MorningCallGiftHatShareBean> morningCallShareGift() {
        String userId = LoginController.getMasterUserId();
        return mBrocastStationNetRepository.morningCallShareGift(userId)
                .compose(CustomResponseTransformer.handleResult());
    }

}
