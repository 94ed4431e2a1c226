/*
 * Serves the story player and related screens: recommendations, comment pages, the read-along
 * detail, invite-friend sharing, header ads, limited-offer album info and the purchase float
 * layer. Each method fetches the HomeApiService proxy and forwards to it without scheduling.
 * Several calls reorder their arguments into the service's order, and findPackageLimitInfo
 * rewrites a zero album id before sending.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.homepage.data.protocol.BanduBeanData;
import com.ks.kaishustory.homepage.data.protocol.FindFloatLayerBean;
import com.ks.kaishustory.homepage.data.protocol.FindPackageLimitInfo;
import com.ks.kaishustory.homepage.data.protocol.StoryPlayerRecommendInfo;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class HomeStroyPlayerNetRepository {

    //HomeApiService直接访问retrofit
    private HomeApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }

    public Observable<PublicUseBean<StoryPlayerRecommendInfo>> getStroyPlayerRecommendInfo(int storyId, String kchildId, String userId) {
        // The service expects userId before kchildId, so the last two parameters are swapped
        // relative to this method.
        return getApiService().storyPlayerRecommend(storyId,userId,kchildId);
    }

    //进入播放器后，开始请求评论数据
    public Observable<PublicUseBean<CommentData>> queryStoryCommentList(String keyId, int messageType, String parentId, int pageNo, int pageSize, String musicAlbumId, String userId) {
        // Arguments are rearranged into the service order messageType, pageNo, pageSize,
        // musicAlbumId, parentId, keyId, userId. A call (k, 1, p, 2, 10, m, u) becomes service(1,
        // 2, 10, m, p, k, u).
        return getApiService().queryStoryCommentList(messageType,pageNo,pageSize,musicAlbumId,parentId,keyId,userId);
    }

    //说听绘 详情
    public Observable<PublicUseBean<BanduBeanData>> banDuDetail(String articleId, int microhoneFlag) {
        return getApiService().getBanduDetails(articleId,microhoneFlag);
    }

    //分享
    public Observable<PublicUseBean<InviteFriendBean>> inviteFriends(RequestBody requestBody) {
        return getApiService().marketingInvite(requestBody);
    }

    //分享
    public Observable<PublicUseBean<ShowInviteFriendBean>> shouldShowInviteFriendsGif(int activityId) {
        return getApiService().shouldShowInviteFriendsGif(activityId);
    }

    //商业头广告
    public Observable<PublicUseBean<AdBanner>> getDocumentBanner(int id) {
        return getApiService().getDocumentBanner(id);
    }

    /**
     * 查询是否存在限时特惠专辑信息
     */
    public Observable<PublicUseBean<FindPackageLimitInfo>> findPackageLimitInfo(String userId, int albumId, String productType, String skinVersion) {
        // An albumId of 0 is sent as an empty string rather than "0". Any other value, negatives
        // included, is sent as its decimal text; for example, 42 goes out as "42".
        if(albumId ==0){
            return getApiService().findPackageLimitInfo(userId,"",productType,skinVersion);
        }
        return getApiService().findPackageLimitInfo(userId,String.valueOf(albumId),productType,skinVersion);
    }
    /**
     * 查询次卡购买浮层
     */
    public Observable<PublicUseBean<FindFloatLayerBean>> findFloatLayer(String userId, String androidId, String productType) {
        return getApiService().findFloatLayer(userId,androidId,productType);
    }

}
