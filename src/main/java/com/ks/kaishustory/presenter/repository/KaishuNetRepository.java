/*
 * Declares the network operations presenters can request, each returning an RxJava Observable of a
 * response bean. They cover comments and replies, phone login and profile updates, story, album
 * and playback-token lookups, listen-history and log uploads, membership and gift queries, and
 * shopping flash-sale, preview and group-buying calls. Some results arrive as a bare bean, others
 * wrapped in PublicUseBean, sometimes with a typed payload such as MasterUser or TokenBean.
 */
package com.ks.kaishustory.presenter.repository;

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

import okhttp3.RequestBody;

public interface KaishuNetRepository {
    /**
     * The like state is passed as an int, not a boolean, alongside the story id and comment id.
     */
    Observable<PublicUseBean> commentPraise(String storyId, int id, int like);

    /**
     * Voice and text comments share the target id and baby id. The voice variant adds a url,
     * bizType and attributes string, while the text variant takes the content and text_author_url.
     */
    Observable<CommentAddBean> doCommendVoice(int id, String babyId, String url, int bizType, String attributes);

    Observable<CommentAddBean> doCommendText(int id, String babyId, String content, String text_author_url);

    Observable<PublicUseBean> delComment(int id, int commentId);

    /**
     * Paged by page and recordsPerPage, with order_type passed as a free string.
     */
    Observable<CommentData> queryStoryCommentList(int id, String userId, int page, int recordsPerPage, String order_type);

    /**
     * Unlike the other comment calls, this one takes both ids as long.
     */
    Observable<PublicUseBean> deleteCommentReply(long id, long topicId);

    Observable<CommentAddnfo> replyComment(CommentMsgItem msgItem);

    Observable<BabyAchiDetailBean> getBabyAchievementDetails(String id);

    Observable<InviteFriendBean> inviteFriends(final int page, final int pagesize, final int type);

    /**
     * Takes both a code and an smsCode with its smsCodeToken, plus device, verify, channel and
     * client fields. The user comes back inside PublicUseBean rather than as a bare MasterUser.
     */
    Observable<PublicUseBean<MasterUser>> eLoginByPhone(String mobile, String code, String deviceToken, String verifyId, String channelNo, String clientType, String smsCode, String smsCodeToken);

    /**
     * The story id is an int here, while the playback-token calls below take it as long.
     */
    Observable<STSInfo> getSTSInfoForDownload(int storyId, int update, boolean ispre);

    Observable<PublicUseBean> headimgUpdate(String verifyStr);

    Observable<MasterUser> updateUserInfo(String nickname, String birthday, String gender);

    Observable<PublicUseBean<TokenBean>> generateToken(String platform, String deviceId);

    Observable<AdBannerWrap> requestGlobalUfo(String tag, int update);

    Observable<StoryBean> getStoryInfo(int storyId, String babyId, String asDownloadInfo);

    /**
     * Takes an array of story ids and returns a single StoryDownLoadBean for the whole batch, not
     * one bean per id.
     */
    Observable<StoryDownLoadBean> getStoryInfoByStoryIdList(int[] storyId);

    Observable<KBBalanceData> queryCurrentKbBlance();

    /**
     * The play and screen token calls share the same signature: a long story id, a type and the
     * ispre flag, each yielding an HlsToken.
     */
    Observable<HlsToken> queryMtstokenForPlay(long storyId, int type, boolean ispre);

    Observable<HlsToken> queryScreenMtsHlsUriToken(long storyId, int type, boolean ispre);

    /**
     * The duration is a boxed Long, so the type allows null where the other numeric arguments are
     * primitives.
     */
    Observable<PublicUseBean> uploadStoryPlayDuration(String product_id, Long duration, String user_id, int product_type);

    Observable<PublicUseBean<List<AddressListBean>>> getLatestAddressList();

    /**
     * Several ids and product types are passed as single strings, together with a length and an
     * access time as longs.
     */
    Observable<PublicUseBean> uploadListenHistory(String ids, String user_id, String product_types, long length, long access_time);

    Observable<EdenInfo2> getEdenInfo();

    Observable<UserVipData> getMemberInfo();

    Observable<ProdocutListBean33> getProductDetailList(int extra);

    Observable<NewProductDetailBean> getProductDetail(int extra);

    Observable<ShareShortBean> getShortShareUrl(String url);

    Observable<PublicUseBean> toLikeSpecial(int specialId);

    /**
     * Un-like calls differ by target type: special and free album take an int id, while product
     * takes a String.
     */
    Observable<PublicUseBean> toUnLikeSpecial(int specialId);

    Observable<PublicUseBean> toUnLikeProduct(String extra);

    Observable<PublicUseBean> toUnLikeFreeAblum(int extra);

    Observable<StoryAblumRecommendDataV490> requestMoreAblumStoryList(String id, String request_source, int page, int pageSize);

    Observable<ClumnsBeanData> getOneDayColumns(int plan_id);

    Observable<CommonResultBean> uploadGrayUpdateSuccess(String currentVersion);

    Observable<PublicUseBean> shuzilmUpload(String deviceTokenData);

    Observable<IsSkipInfo> globalAppConfig();

    Observable<QinziTagData> queryMoreAblumStoryList(String ablumId, int page, int pageSize);

    Observable<QinziTagData> queryTagRecommandStoryAndAblumList(String tagId, int page, int pageSize);

    Observable<BooleanResult> checkIsWechatSubscribe(String feature);

    Observable<PublicUseBean> accesslogs(String accesslogs);

    Observable<MemberGiftInfoListData> getMemberGiftInfoV2();

    Observable<LingquRecordBeanData> queryMyLipinLingquRecord(int page, int size, String operator);

    Observable<AccountInfo> checkChangeAccount();

    Observable<SubscribeSmallKnowledge> subscribeSmallKnowledge(int productId);

    /**
     * Returns a plain Boolean instead of a result bean.
     */
    Observable<Boolean> interestTagIsSet(String userId);

    Observable<CollectionsInfoBean> getCollections();

    Observable<RebateRightData> getChannelRightsInfo();

    /**
     * The page is a boxed Integer, so it can be null in the type.
     */
    Observable<DownloadCourseListData> getCourseDownloadList(String campId, Integer page);

    /**
     * Story ids go in as one String and come back as a List of StoryBean. The cost and
     * ignoreAuthority ints are sent as given.
     */
    Observable<List<StoryBean>> getProductInfos(String story_ids, int cost, int ignoreAuthority);

    /**
     * Favorite and cancel take a prebuilt okhttp RequestBody, so callers encode the body
     * themselves.
     */
    Observable<PublicUseBean> favoriteStory(RequestBody body);

    Observable<PublicUseBean> favoriteStoryCancel(RequestBody body);

    Observable<AblumBean> getSystemAblumBeanByAblumId(int ablumId);

    Observable<ShareShortBean> getShortOauthShareUrl(String redirectUri, String openId);

    Observable<PublicUseBean> sendSubMsg(String sessionId, String storyId);

    Observable<MorningCallDayTaskFinishBean> wakeUpFinishDayTask();

    Observable<PublicUseBean> sendThumbsupMsg(SendMsgData body);

    /**
     * Two overloads: this one sends a CampSubMsgBean body, and the next passes camp id, plan id
     * and group id as separate arguments.
     */
    Observable<PublicUseBean> sendCampSubMsg(CampSubMsgBean body);

    Observable<PublicUseBean> sendCampSubMsg(String campId, String planId, int groupId);

    Observable<GiftHatData> getGiftHatInfo(String from_uid);

    Observable<GiftCardPurcharseRecordBean> getMyLipinList(int page, int otherUserId, int pagesize);

    Observable<EdenRewardInfo> uploadStoryInfo(int storyId, int type);

    Observable<PublicUseBean<MemberGiftInfo>> getMemberGiftInfo();

    /**
     * The user id, session token and timestamp are passed explicitly as arguments for each call.
     */
    Observable<PublicUseBean> requestBatchReceiveCoupons(long activityId, int num, String userId, String sessionToken, long timestamp);

    Observable<ShoppingScrollLoopTuanData> requestTuanInDetailPage(long productId, int num, int scene);

    Observable<ShoppingGroupBookingDetailBean> requestGroupDetail(String groupId, int num, String userId);

    /**
     * Takes no arguments and returns a session token and device id pair wrapped in PublicUseBean.
     */
    Observable<PublicUseBean<SessionTokenDeviceIdBean>> requestInitialize();

    Observable<ShoppingMiaoshaTip> requestMiaoshaTip(String userId, long productId);

    /**
     * Flash-sale and preview phone-bind calls both return ShoppingMiaoshaPhoneBind but take
     * different inputs. The flash-sale call takes code, number, user id and session token, while
     * the preview call takes a product id, code text and phone.
     */
    Observable<ShoppingMiaoshaPhoneBind> requestMiaoshaPhoneBind(String code, long num, String userId, String sessionToken);

    Observable<ShoppingYugaoTip> requestYuGaoSubscribe(long productId);

    Observable<ShoppingMiaoshaPhoneBind> requestYugaoPhoneBind(long productId, String codeText, String phone);

    Observable<ShoppingMiaoshaSKUBean> requestMiaoshaSKUInfo(long productId);

    Observable<ShoppingGroupBookingSharePictureBean> requestGeneratePosters(String openId, int num);

    Observable<ShoppingMiaoshaNoticelBean> requestMiaoshaYugao(long albumId);

    /**
     * Takes a session token and product id, unlike the other flash-sale queries, which take ids
     * only.
     */
    Observable<ShoppingMiaoshaCancelTip> requestMiaoshaCancelTip(String sessionToken, long productId);

    Observable<StoryPlayerListBean> getAlbumPlayList(int album_id);

    Observable<VipShowPrice> queryVipCenterShowPrice();

    Observable<CommonResultBean> reportIjkLog(String data);
}
