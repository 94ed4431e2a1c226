/*
 * Declares the app's general network calls for accounts, stories, albums, comments, members,
 * sharing, config and shop items by SKU. Every method except shuzilmUpload returns an RxJava
 * Observable, so results and errors reach callers through a subscription rather than a return
 * value. Results are either a bean type directly or one carried as the type argument of the
 * generic PublicUseBean. Callers pass plain ids, paging values and strings. The interface holds no
 * state and sets no call order; how requests are made is left to implementations.
 */
package com.ks.kaishustory.service;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.bean.AdBannerWrap;
import com.ks.kaishustory.bean.AddressListBean;
import com.ks.kaishustory.bean.BabyAchiDetailBean;
import com.ks.kaishustory.bean.BooleanResult;
import com.ks.kaishustory.bean.CampSubMsgBean;
import com.ks.kaishustory.bean.ClumnsBeanData;
import com.ks.kaishustory.bean.CollectionsInfoBean;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.bean.GiftHatData;
import com.ks.kaishustory.bean.HlsToken;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.IsSkipInfo;
import com.ks.kaishustory.bean.KBBalanceData;
import com.ks.kaishustory.bean.LingquRecordBeanData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftInfo;
import com.ks.kaishustory.bean.MemberGiftInfoListData;
import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.RebateRightData;
import com.ks.kaishustory.bean.STSInfo;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.ShareShortBean;
import com.ks.kaishustory.bean.ShoppingScrollLoopTuanData;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryDownLoadBean;
import com.ks.kaishustory.bean.SubscribeSmallKnowledge;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.bean.VipShowPrice;
import com.ks.kaishustory.bean.eden.EdenRewardInfo;
import com.ks.kaishustory.bean.home.StoryPlayerListBean;
import com.ks.kaishustory.bean.member.GiftCardPurcharseRecordBean;
import com.ks.kaishustory.bean.member.UserVipData;
import com.ks.kaishustory.bean.shopping.ShoppingGroupBookingDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingGroupBookingSharePictureBean;
import com.ks.kaishustory.bean.shopping.ShoppingMiaoshaCancelTip;
import com.ks.kaishustory.bean.shopping.ShoppingMiaoshaNoticelBean;
import com.ks.kaishustory.bean.shopping.ShoppingMiaoshaPhoneBind;
import com.ks.kaishustory.bean.shopping.ShoppingMiaoshaSKUBean;
import com.ks.kaishustory.bean.shopping.ShoppingMiaoshaTip;
import com.ks.kaishustory.bean.shopping.ShoppingYugaoTip;
import com.ks.kaishustory.bean.trainingcamp.DownloadCourseListData;

import io.reactivex.Observable;

import java.util.List;

public interface KaishuService {

    /**
     * Takes the log payload already serialized as a JSON string, so the caller builds the text
     * itself; the result is the untyped PublicUseBean.
     */
    Observable<PublicUseBean> accesslogs(String json);

    /**
     * baby的成就详情页
     */
    Observable<BabyAchiDetailBean> getBabyAchievementDetails(String babyId);

    /**
     * 更新头像
     */
    Observable<PublicUseBean> headimgUpdate(String headimg);

    Observable<PublicUseBean> sendThumbsupMsg(SendMsgData sendMsgData);

    /**
     * Takes no arguments; the SessionTokenDeviceIdBean comes back as the type argument of
     * PublicUseBean rather than as the top-level result.
     */
    Observable<PublicUseBean<SessionTokenDeviceIdBean>> requestInitialize();

    Observable<GiftHatData> getGiftHatInfo(String babyId);

    //微信 订阅消息
    Observable<PublicUseBean> sendCampSubMsg(CampSubMsgBean campSubMsgBean);

    //会员中心数据
    Observable<UserVipData> getMemberInfo();

    //修改用户信息
    Observable<MasterUser> updateUserInfo(String nickName, String imgUrl, String birthday);

    /**
     * page and pageSize are ints passed as given; status is a separate int.
     */
    Observable<GiftCardPurcharseRecordBean> getMyLipinList(int page, int pageSize, int status);

    /**
     * Paged like getMyLipinList with int page and pageSize, but its third argument is a String
     * code rather than an int status.
     */
    Observable<LingquRecordBeanData> queryMyLipinLingquRecord(int page, int pageSize, String code);

    /**
     * Ids are Strings, while playDuration and duration are primitive longs, unlike
     * uploadStoryPlayDuration, which takes a boxed Long and a String storyId.
     */
    Observable<PublicUseBean> uploadListenHistory(String productId, String songId, String babyId, long playDuration, long duration);

    //查询专辑列表的数据
    Observable<StoryPlayerListBean> getAlbumPlayList(int clumn_id);

    //获取sts
    Observable<STSInfo> getSTSInfoForDownload(int storyId, int storySuit, boolean canDownload);

    /**
     * 设置收藏
     */
    Observable<PublicUseBean> favoriteStory(int storyid);

    /**
     * 取消收藏
     */
    Observable<PublicUseBean> favoriteStoryCancel(int storyid);

    /**
     * 取消收藏
     */
    Observable<PublicUseBean> toUnLikeSpecial(int collectionId);

    /**
     * Emits a bare Boolean rather than a response bean.
     */
    Observable<Boolean> interestTagIsSet();

    /**
     * 点赞
     *
     * @param commentId 评论 id
     */
    Observable<PublicUseBean> commentPraise(int commentId, int type);

    /**
     * 删除评论
     */
    Observable<PublicUseBean> delComment(int commentId, int userId);

    /**
     * Text form; it takes the same storyId, extraStoryId and type as doCommendVoice.
     */
    Observable<CommentAddBean> doCommendText(int storyId, String content, String extraStoryId, String type);

    /**
     * Voice form: a voiceUrl and an int voiceDuration take the place of the text content, and the
     * other arguments match doCommendText.
     */
    Observable<CommentAddBean> doCommendVoice(int storyId, String voiceUrl, String extraStoryId, int voiceDuration, String type);

    //版本灰度管理uploadGrayUpdateSuccess
    Observable<CommonResultBean> uploadGrayUpdateSuccess(String grayNum);

    /**
     * storyId is a long here but an int in getSTSInfoForDownload and getStoryInfo; an int id
     * widens to long automatically when passed.
     */
    Observable<HlsToken> queryMtstokenForPlay(long storyId, int storySuit, boolean canDownload);

    /**
     * Same argument list and HlsToken result as queryMtstokenForPlay.
     */
    Observable<HlsToken> queryScreenMtsHlsUriToken(long storyId, int storySuit, boolean canDownload);

    Observable<PublicUseBean> toLikeSpecial(int collectionId);

    /**
     * Takes all ids in one int array and returns a single StoryDownLoadBean for them.
     */
    Observable<StoryDownLoadBean> getStoryInfoByStoryIdList(int[] storyIdList);

    Observable<PublicUseBean> sendSubMsg(String appid, String scheme);

    Observable<BooleanResult> checkIsWechatSubscribe(String appid);

    /**
     * 关联的故事 --->故事id或者专辑id
     **/
    Observable<StoryBean> getStoryInfo(int id, String localType, String relatedType);

    /**
     * Eight String arguments in a fixed positional order, so swapping two still compiles; the
     * MasterUser result comes back wrapped in PublicUseBean.
     */
    Observable<PublicUseBean<MasterUser>> eLoginByPhone(String mobile, String code, String channel, String openId, String thirdId, String type, String
            token, String secret);

    Observable<NewProductDetailBean> getProductDetail(int productId);

    /**
     * isAlbum is an int, not a boolean; the result is a plain List of StoryBean with no wrapper.
     */
    Observable<List<StoryBean>> getProductInfos(int productId, int isAlbum);

    /**
     * duration is a boxed Long, so null type-checks here, and type is an int.
     */
    Observable<PublicUseBean> uploadStoryPlayDuration(String curId, Long duration, String storyId, int type);

    /**
     * 故事的评论
     *
     * @param storyId      故事id
     * @param extraStoryId 关联故事id
     **/
    Observable<CommentData> queryStoryCommentList(int storyId, String extraStoryId, int page, int next, String type);

    Observable<QinziTagData> queryMoreAblumStoryList(String tagId, int page);

    /**
     * Same String tagId and int page as queryMoreAblumStoryList, with the same QinziTagData result
     * type.
     */
    Observable<QinziTagData> queryTagRecommandStoryAndAblumList(String tagId, int page);

    /**
     * Adds an explicit pageSize to the tagId and page used by queryMoreAblumStoryList, and returns
     * a different bean.
     */
    Observable<StoryAblumRecommendDataV490> requestMoreAblumStoryList(String tagId, int page, int pageSize);

    Observable<PublicUseBean> toUnLikeFreeAblum(int productId);

    /**
     * Takes productId as a String, whereas toUnLikeFreeAblum takes it as an int.
     */
    Observable<PublicUseBean> toUnLikeProduct(String productId);

    Observable<ProdocutListBean33> getProductDetailList(int productId);

    /**
     * Same as getShortShareUrl plus a productId string; both return ShareShortBean.
     */
    Observable<ShareShortBean> getShortOauthShareUrl(String originUrl, String productId);

    Observable<ShareShortBean> getShortShareUrl(String originUrl);

    /**
     * Takes no arguments; the TokenBean is wrapped in PublicUseBean, like the result of
     * requestInitialize.
     */
    Observable<PublicUseBean<TokenBean>> generateToken();

    Observable<AblumBean> getSystemAblumBeanByAblumId(int ablumId);

    Observable<CommonResultBean> reportIjkLog(String report);

    Observable<RebateRightData> getChannelRightsInfo();

    Observable<IsSkipInfo> globalAppConfig();

    //更换账号
    Observable<AccountInfo> checkChangeAccount();

    //根据tag批量领取优惠券
    Observable<PublicUseBean> requestBatchReceiveCoupons(long activityId, int userId, String platform, String tagId, long ruleId);

    Observable<InviteFriendBean> inviteFriends(int create_at, int masterId, int type);

    /**
     * Overloads sendCampSubMsg(CampSubMsgBean): this form takes appid, templateId and storyId as
     * separate arguments instead of one bean, and both return PublicUseBean.
     */
    Observable<PublicUseBean> sendCampSubMsg(String appid, String templateId, int storyId);

    Observable<EdenInfo2> getEdenInfo();

    Observable<MemberGiftInfoListData> getMemberGiftInfoV2();

    Observable<AdBannerWrap> requestGlobalUfo(String position, int direction);

    /**
     * getMemberGiftInfoV2 returns MemberGiftInfoListData directly, while this returns a single
     * MemberGiftInfo wrapped in PublicUseBean.
     */
    Observable<PublicUseBean<MemberGiftInfo>> getMemberGiftInfo();

    Observable<KBBalanceData> queryCurrentKbBlance();

    Observable<VipShowPrice> queryVipCenterShowPrice();

    //小课的订阅
    Observable<SubscribeSmallKnowledge> subscribeSmallKnowledge(int id);

    /**
     * The only method here that returns void, so no result or error is delivered through its
     * return value.
     */
    void shuzilmUpload(String device_info);

    Observable<ClumnsBeanData> getOneDayColumns(int category_id);

    /**
     * storyId and duration are ints here, unlike the long durations taken by uploadListenHistory.
     */
    Observable<EdenRewardInfo> uploadStoryInfo(int storyId, int duration);

    Observable<CollectionsInfoBean> getCollections();

    Observable<CommentAddnfo> replyComment(CommentMsgItem content);

    //删除评论回复
    Observable<PublicUseBean> deleteCommentReply(long masterId, long replyId);

    /**
     * The address list arrives as the type argument of PublicUseBean.
     */
    Observable<PublicUseBean<List<AddressListBean>>> getLatestAddressList();

    /**
     * skuId is a long in each shop call that takes one; page and pageSize are ints.
     */
    Observable<ShoppingScrollLoopTuanData> requestTuanInDetailPage(long skuId, int page, int pageSize);

    Observable<ShoppingGroupBookingDetailBean> requestGroupDetail(String source, int category, String groupId);

    Observable<ShoppingGroupBookingSharePictureBean> requestGeneratePosters(String sourceLaunchChannel, int type);

    Observable<ShoppingMiaoshaSKUBean> requestMiaoshaSKUInfo(long skuId);

    Observable<ShoppingMiaoshaTip> requestMiaoshaTip(String source, long skuId);

    Observable<ShoppingMiaoshaNoticelBean> requestMiaoshaYugao(long skuId);

    Observable<ShoppingYugaoTip> requestYuGaoSubscribe(long skuId);

    Observable<ShoppingMiaoshaPhoneBind> requestYugaoPhoneBind(long skuId, String phoneNumber, String smsCode);

    /**
     * Takes the same source and skuId as requestMiaoshaTip but returns a different bean.
     */
    Observable<ShoppingMiaoshaCancelTip> requestMiaoshaCancelTip(String source, long skuId);

    /**
     * Same as requestYugaoPhoneBind plus a leading source string; both return
     * ShoppingMiaoshaPhoneBind.
     */
    Observable<ShoppingMiaoshaPhoneBind> requestMiaoshaPhoneBind(String source, long skuId, String phoneNumber, String smsCode);

    /**
     * isWriting is a boxed Integer, so null type-checks; courseID is a String.
     */
    Observable<DownloadCourseListData> getCourseDownloadList(String courseID, Integer isWriting);

    Observable<MorningCallDayTaskFinishBean> wakeUpFinishDayTask();
}
