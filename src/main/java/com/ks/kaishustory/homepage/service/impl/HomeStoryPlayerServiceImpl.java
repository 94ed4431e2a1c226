/*
 * Implements HomeStoryPlayerService over one HomeStroyPlayerNetRepository created in the
 * constructor. Most methods forward their arguments, sometimes with the logged-in user id from
 * LoginController, and compose the result with CustomResponseTransformer.handleResult.
 * inviteFriends first builds a JSON request body, and findFloatLayer returns the repository stream
 * unchanged as a PublicUseBean wrapper.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.homepage.data.protocol.BanduBeanData;
import com.ks.kaishustory.homepage.data.protocol.FindFloatLayerBean;
import com.ks.kaishustory.homepage.data.protocol.FindPackageLimitInfo;
import com.ks.kaishustory.homepage.data.protocol.StoryPlayerRecommendInfo;
import com.ks.kaishustory.homepage.data.repository.HomeStroyPlayerNetRepository;
import com.ks.kaishustory.homepage.service.HomeStoryPlayerService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeStoryPlayerServiceImpl implements HomeStoryPlayerService {

    private final HomeStroyPlayerNetRepository mHomeStoryPlayerNetRepository;

    public HomeStoryPlayerServiceImpl() {
        mHomeStoryPlayerNetRepository = new HomeStroyPlayerNetRepository();
    }

    @Override
    public Observable<StoryPlayerRecommendInfo> getStroyPlayerRecommendInfo(int ablumId, String cityName, String cityId) {
        // Sends no user id; the city name and city id are passed as given.
        return mHomeStoryPlayerNetRepository.getStroyPlayerRecommendInfo(ablumId, cityName, cityId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<CommentData> queryStoryCommentList(int storyId, String productId, int currPage, int pageSize,String orderStr) {
        String userId = LoginController.getMasterUserId();
        // The last argument is fixed to "player", so every comment list requested through this
        // method carries that tag.
        return mHomeStoryPlayerNetRepository.queryStoryCommentList(userId,storyId,productId,currPage,pageSize,orderStr,"player")
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<BanduBeanData> banDuDetail(int ablumId) {
        String masterUserId = LoginController.getMasterUserId();
        // Sends the logged-in user id with the album id.
        return mHomeStoryPlayerNetRepository.banDuDetail(masterUserId,ablumId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<InviteFriendBean> inviteFriends(int storyId, int userId, int ablumId) {
        String masterUserId = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid",masterUserId);
        // Ids are sent as strings through String.valueOf, e.g. 7 becomes "7".
        jsonObject.put("storyid",String.valueOf(storyId));
        // Each optional id is added only when it is positive; zero or a negative value leaves its
        // field out of the body.
        if (ablumId > 0)
            jsonObject.put("productid",String.valueOf(ablumId));
        if (userId > 0)
            jsonObject.put("ablumid",String.valueOf(userId));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mHomeStoryPlayerNetRepository.inviteFriends(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ShowInviteFriendBean> shouldShowInviteFriendsGif(int ablumId) {
        return mHomeStoryPlayerNetRepository.shouldShowInviteFriendsGif(ablumId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AdBanner> getDocumentBanner(int status) {
        return mHomeStoryPlayerNetRepository.getDocumentBanner(status)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<FindPackageLimitInfo> findPackageLimitInfo(String userId, int status, String pageName, String ageName) {
        // Here the caller supplies the user id rather than LoginController.
        return mHomeStoryPlayerNetRepository.findPackageLimitInfo(userId, status, pageName, ageName)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean<FindFloatLayerBean>> findFloatLayer(String userId, String sex, String birthday) {
        // No handleResult here; the caller receives the PublicUseBean wrapper and its
        // FindFloatLayerBean payload as emitted.
        return mHomeStoryPlayerNetRepository.findFloatLayer(userId, sex, birthday);
    }
}
