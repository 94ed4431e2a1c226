/*
 * Requests behind the story player: comment lists, recommendations, invite-friend checks and
 * invites, package limit info, document banners, float layers and details by id. StoryPlayerView's
 * callbacks take several of these result types, among them ShowInviteFriendBean, InviteFriendBean,
 * FindPackageLimitInfo and StoryPlayerRecommendInfo.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.homepage.data.protocol.BanduBeanData;
import com.ks.kaishustory.homepage.data.protocol.FindFloatLayerBean;
import com.ks.kaishustory.homepage.data.protocol.FindPackageLimitInfo;
import com.ks.kaishustory.homepage.data.protocol.StoryPlayerRecommendInfo;

import io.reactivex.Observable;

public interface HomeStoryPlayerService {
    /**
     * storyId is an int here but a String in findPackageLimitInfo; pageSize comes before pageNo.
     */
    Observable<CommentData> queryStoryCommentList(int storyId, String storyName,int pageSize,int pageNo, String source);

    Observable<StoryPlayerRecommendInfo> getStroyPlayerRecommendInfo(int storyId, String storyName, String source);

    Observable<ShowInviteFriendBean> shouldShowInviteFriendsGif(int storyId);

    Observable<InviteFriendBean> inviteFriends(int workId, int shareType, int sharePage);

    Observable<FindPackageLimitInfo> findPackageLimitInfo(String storyId, int status, String source, String string);

    Observable<AdBanner> getDocumentBanner(int placement);

    /**
     * Wraps FindFloatLayerBean in the generic PublicUseBean instead of emitting it directly.
     */
    Observable<PublicUseBean<FindFloatLayerBean>> findFloatLayer(String name, String source, String string);

    /**
     * Emits the same BanduBeanData type as HomeBanDuService.banduDetails.
     */
    Observable<BanduBeanData> banDuDetail(int bandu_id);
}
