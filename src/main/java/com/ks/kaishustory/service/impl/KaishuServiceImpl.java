/*
 * Implements the service interface as a thin layer over one network repository built in the
 * constructor. Nearly every method forwards its arguments to the repository method of the same
 * name and returns that Observable unchanged, so subscribing, threading and error handling stay
 * with the caller. A few methods add values the caller does not pass: the logged-in user id from
 * LoginController, the channel from ChannelUtils, or a JSON request body. getCourseDownloadList
 * remaps its type argument before forwarding. shuzilmUpload is the one method that subscribes by
 * itself and returns nothing.
 */
package com.ks.kaishustory.service.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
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
import com.ks.kaishustory.presenter.repository.KaishuNetRepository;
import com.ks.kaishustory.presenter.repository.impl.KaishuNetRepositoryImpl;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.TokenUtil;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * description：开书服务接口实现类
 */

public class KaishuServiceImpl implements KaishuService {
    /**
     * The only collaborator, and every method delegates to it. It is assigned once in the
     * constructor and never reassigned, so all calls on one service instance share one repository.
     */
    private KaishuNetRepository mNetRepository;

    public KaishuServiceImpl() {
        // The concrete repository is created here rather than passed in, so swapping it, for
        // example in tests, means changing this line.
        this.mNetRepository = new KaishuNetRepositoryImpl();
    }

    /**
     * Used only by the two tag and album queries just below. The other paged methods take their
     * page size from the caller.
     */
    private final int PAGE_SIZE = 10;

    /**
     * @param tagId           标签_id
     * @param pageId          当前是第几页
     */
    @Override
    public Observable<QinziTagData> queryTagRecommandStoryAndAblumList(String tagId, int pageId) {
        // pageId is forwarded as given and the size is fixed at 10, so callers of this method
        // cannot ask for larger pages.
        return mNetRepository.queryTagRecommandStoryAndAblumList(tagId,pageId,PAGE_SIZE);
    }

    @Override
    public Observable<QinziTagData> queryMoreAblumStoryList(String ablumId, int pageId) {
        // Uses the same fixed size. requestMoreAblumStoryList further down takes the size from its
        // caller and also sends the user id.
        return mNetRepository.queryMoreAblumStoryList(ablumId,pageId,PAGE_SIZE);
    }


    @Override
    public Observable<CommentData> queryStoryCommentList(int story_id,String type,int pageIndex,int pageSize, String sortKey) {
        // Page index, size and sort key all come from the caller; PAGE_SIZE is not applied here.
        return mNetRepository.queryStoryCommentList(story_id,type,pageIndex,pageSize,sortKey);
    }

    /**
     * 獲取mtsToken
     * @param resourceId   storyId & albumId
     * @param resoureType storyType & albumType
     * @return
     */
    @Override
    public Observable<HlsToken> queryScreenMtsHlsUriToken(long resourceId, int resoureType, boolean isGetUrl) {
        // The two token methods share one signature but forward to different repository endpoints,
        // so mixing them up compiles without error.
        return mNetRepository.queryScreenMtsHlsUriToken(resourceId, resoureType, isGetUrl);
    }

    @Override
    public Observable<HlsToken> queryMtstokenForPlay(long resourceId, int resoureType, boolean isGetUrl) {
        // Same arguments as queryScreenMtsHlsUriToken, but this calls the repository's play-token
        // endpoint.
        return mNetRepository.queryMtstokenForPlay(resourceId, resoureType, isGetUrl);
    }


    @Override
    public Observable<PublicUseBean<SessionTokenDeviceIdBean>> requestInitialize() {
        return mNetRepository.requestInitialize();
    }

    @Override
    public Observable<KBBalanceData> queryCurrentKbBlance() {
        return mNetRepository.queryCurrentKbBlance();
    }

    @Override
    public Observable<PublicUseBean> sendThumbsupMsg(SendMsgData baseData) {
        return mNetRepository.sendThumbsupMsg(baseData);
    }

    @Override
    public Observable<MasterUser> updateUserInfo(String userId, String sex, String nickname) {
        return mNetRepository.updateUserInfo(userId,sex,nickname);
    }

    @Override
    public Observable<AblumBean> getSystemAblumBeanByAblumId(int ablumId) {
        return mNetRepository.getSystemAblumBeanByAblumId(ablumId);
    }

    @Override
    public Observable<StoryAblumRecommendDataV490> requestMoreAblumStoryList(String ablumId, int page, int pageSize) {
        // The user id is read when this method runs, not when the Observable is subscribed. An
        // Observable built before a login or logout still carries the old id.
        return mNetRepository.requestMoreAblumStoryList(LoginController.getMasterUserId(),ablumId, page, pageSize);
    }

    @Override
    public Observable<PublicUseBean> commentPraise(int reviewId, int praiseType) {
        // The user id is added here as the first argument, while delComment below sends no user id
        // at all.
        return mNetRepository.commentPraise(LoginController.getMasterUserId(),reviewId,praiseType);
    }

    @Override
    public Observable<PublicUseBean> delComment(int reviewId, int praiseType) {
        // Only the review id and type are forwarded, with no user id, unlike commentPraise just
        // above.
        return mNetRepository.delComment(reviewId,praiseType);
    }

    @Override
    public Observable<PublicUseBean> deleteCommentReply(long replyId, long commentId) {
        return mNetRepository.deleteCommentReply(replyId,commentId);
    }

    @Override
    public Observable<CommentAddnfo> replyComment(CommentMsgItem baseData) {
        return mNetRepository.replyComment(baseData);
    }

    @Override
    public Observable<CommentAddBean> doCommendText(int storyId, String feedbackContent, String toUserId, String commentId) {
        return mNetRepository.doCommendText(storyId,feedbackContent,toUserId,commentId);
    }

    @Override
    public Observable<PublicUseBean<TokenBean>> generateToken() {
        // Both the channel and the user id are read at call time and passed in that order, channel
        // first.
        return mNetRepository.generateToken(ChannelUtils.getUmengChannel(),LoginController.getMasterUserId());
    }

    @Override
    public Observable<PublicUseBean> toUnLikeProduct(String modelId) {
        return mNetRepository.toUnLikeProduct(modelId);
    }

    //上传数字联盟信息
    @Override
    public void shuzilmUpload(String info){
        // A null or empty string is dropped here, so no request goes out and the stored info is
        // left as it is.
        if(TextUtils.isEmpty(info)){
            return;
        }
        // The result is fire-and-forget. No scheduler is set here, so the work runs wherever the
        // repository's Observable runs, and the subscription is not kept or disposed.
        mNetRepository.shuzilmUpload(info).subscribe(bean->{
            // Only a non-null response that reports OK clears the stored info. A rejected response
            // or a failed request leaves it in place.
            if(bean != null && bean.isOK()){
                TokenUtil.resetSzlmInfo();
            }
        },e->{
            // Passing an error consumer stops a failed upload from reaching RxJava's global error
            // handler, which crashes by default. The error is only printed and is not rethrown.
            e.printStackTrace();
        });
    }

    @Override
    public Observable<CommonResultBean> uploadGrayUpdateSuccess(String deviceNo) {
        return mNetRepository.uploadGrayUpdateSuccess(deviceNo);
    }

    @Override
    public Observable<Boolean> interestTagIsSet() {
        // Sends the current user id, read when the method is called.
        return mNetRepository.interestTagIsSet(LoginController.getMasterUserId());
    }

    @Override
    public Observable<List<StoryBean>> getProductInfos(int pageId,int pageSize) {
        // Adds the current user id ahead of the caller's paging arguments.
        return mNetRepository.getProductInfos(LoginController.getMasterUserId(),pageId,pageSize);
    }

    @Override
    public Observable<ShareShortBean> getShortOauthShareUrl(String title, String url) {
        return mNetRepository.getShortOauthShareUrl(title,url);
    }

    @Override
    public Observable<IsSkipInfo> globalAppConfig() {
        return mNetRepository.globalAppConfig();
    }

    @Override
    public Observable<PublicUseBean> favoriteStory(int storyId) {
        // The user id is taken at call time and put into the JSON body, not sent as a separate
        // argument.
        String userId = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userId);
        // The story id is stored as a string, so 42 is sent as "42", not as the JSON number 42.
        jsonObject.put("storyid", String.valueOf(storyId));
        // OkHttp encodes the body with the charset named in the media type, here UTF-8, and sends
        // it with that Content-Type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
        return mNetRepository.favoriteStory(requestBody);
    }

    @Override
    public Observable<PublicUseBean> favoriteStoryCancel(int storyId) {
        // Builds exactly the same body as favoriteStory; only the repository endpoint differs. Any
        // change to the keys or value types must be made in both methods.
        String userId = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userId);
        jsonObject.put("storyid", String.valueOf(storyId));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
        return mNetRepository.favoriteStoryCancel(requestBody);
    }

    @Override
    public Observable<EdenRewardInfo> uploadStoryInfo(int playTime, int storyId) {
        return mNetRepository.uploadStoryInfo(playTime, storyId);
    }

    @Override
    public Observable<PublicUseBean> uploadListenHistory(String storyId,String pAblumId,String type ,long startTime,long playedTime){
        return mNetRepository.uploadListenHistory(storyId,pAblumId,type ,startTime,playedTime);
    }

    @Override
    public Observable<DownloadCourseListData> getCourseDownloadList(String columnId, Integer type) {
        // type 6 is the training camp channel
        if(type!=null && type == 6){
            // The null check runs before the unboxing comparison, so a null type falls through to
            // the else branch instead of throwing. Type 6 is sent to the repository as 1.
            return mNetRepository.getCourseDownloadList(columnId, 1);
        }else{
            // Every other value, including null, is sent as null. For example, type 3 and type
            // null both reach the repository as null.
            return mNetRepository.getCourseDownloadList(columnId, null);
        }
    }

    @Override
    public Observable<RebateRightData> getChannelRightsInfo() {
        return mNetRepository.getChannelRightsInfo();
    }

    @Override
    public Observable<StoryBean> getStoryInfo(int callScene, String storyId, String spreadType) {
        // callScene and spreadType are forwarded unchanged; this layer does not check them.
        return mNetRepository.getStoryInfo(callScene, storyId, spreadType);
    }

    @Override
    public Observable<ClumnsBeanData> getOneDayColumns(int dayId) {
        return mNetRepository.getOneDayColumns(dayId);
    }

    @Override
    public Observable<CommentAddBean> doCommendVoice(int reviewId, String voiceUrl, String toUserId, int duration, String commentId) {
        // Unlike doCommendText, the first argument here is a review id, and the clip duration is
        // forwarded along with the voice URL.
        return mNetRepository.doCommendVoice(reviewId,voiceUrl,toUserId,duration,commentId);
    }

    @Override
    public Observable<InviteFriendBean> inviteFriends(int mineOrInvite,int pageNo, int pageSize) {
        // mineOrInvite is an int selector forwarded as is; paging values come from the caller.
        return mNetRepository.inviteFriends(mineOrInvite, pageNo,pageSize);
    }

    @Override
    public Observable<ShareShortBean> getShortShareUrl(String url) {
        return mNetRepository.getShortShareUrl(url);
    }

    @Override
    public Observable<CollectionsInfoBean> getCollections() {
        return mNetRepository.getCollections();
    }

    @Override
    public Observable<PublicUseBean> toUnLikeFreeAblum(int modelId) {
        return mNetRepository.toUnLikeFreeAblum(modelId);
    }

    @Override
    public Observable<PublicUseBean> toLikeSpecial(int modelId) {
        return mNetRepository.toLikeSpecial(modelId);
    }

    @Override
    public Observable<PublicUseBean> toUnLikeSpecial(int modelId) {
        return mNetRepository.toUnLikeSpecial(modelId);
    }

    @Override
    public Observable<AccountInfo> checkChangeAccount() {
        return mNetRepository.checkChangeAccount();
    }

    @Override
    public Observable<PublicUseBean> headimgUpdate(String headimg) {
        return mNetRepository.headimgUpdate(headimg);
    }

    @Override
    public Observable<UserVipData> getMemberInfo() {
        return mNetRepository.getMemberInfo();
    }

    @Override
    public Observable<STSInfo> getSTSInfoForDownload(int storyId, int ablumId, boolean spreadType) {
        // spreadType is a boolean here, while other methods take it as a String; it is forwarded
        // as given.
        return mNetRepository.getSTSInfoForDownload(storyId, ablumId, spreadType);
    }

    @Override
    public Observable<PublicUseBean> accesslogs(String devinfo) {
        return mNetRepository.accesslogs(devinfo);
    }

    /**
     * 根据故事id列表获取故事信息
     * @param storyIdList
     */
    @Override
    public Observable<StoryDownLoadBean> getStoryInfoByStoryIdList(int[] storyIdList) {
        // The array is passed straight to the repository with no check for null or empty.
        return mNetRepository.getStoryInfoByStoryIdList(storyIdList);
    }

    /**
     * 拉取是否有新的头像挂件
     */
    @Override
    public Observable<GiftHatData> getGiftHatInfo(String invite) {
        // The invite string is forwarded unchecked.
        return mNetRepository.getGiftHatInfo(invite);
    }

    /**
     * 我的礼品卡
     */
    @Override
    public Observable<GiftCardPurcharseRecordBean> getMyLipinList(int pageId, int pagesize, int type) {
        // Page, size and type all come from the caller; none fall back to PAGE_SIZE.
        return mNetRepository.getMyLipinList(pageId, pagesize, type);
    }

    @Override
    public Observable<ProdocutListBean33> getProductDetailList(int type) {
        return mNetRepository.getProductDetailList(type);
    }

    @Override
    public Observable<MorningCallDayTaskFinishBean> wakeUpFinishDayTask() {
        return mNetRepository.wakeUpFinishDayTask();
    }

    @Override
    public Observable<BabyAchiDetailBean> getBabyAchievementDetails(String babyId) {
        return mNetRepository.getBabyAchievementDetails(babyId);
    }

    @Override
    public Observable<EdenInfo2> getEdenInfo() {
        return mNetRepository.getEdenInfo();
    }

    @Override
    public Observable<SubscribeSmallKnowledge> subscribeSmallKnowledge(int topicId) {
        return mNetRepository.subscribeSmallKnowledge(topicId);
    }

    @Override
    public Observable<LingquRecordBeanData> queryMyLipinLingquRecord(int pageStart, int pageSize, String defaultVersion) {
        // The page start, size and version string are forwarded in the same order they are
        // received.
        return mNetRepository.queryMyLipinLingquRecord(pageStart, pageSize, defaultVersion);
    }

    @Override
    public Observable<PublicUseBean<List<AddressListBean>>> getLatestAddressList() {
        return mNetRepository.getLatestAddressList();
    }

    @Override
    public Observable<PublicUseBean<MemberGiftInfo>> getMemberGiftInfo() {
        return mNetRepository.getMemberGiftInfo();
    }

    @Override
    public Observable<MemberGiftInfoListData> getMemberGiftInfoV2() {
        return mNetRepository.getMemberGiftInfoV2();
    }

    @Override
    public Observable<PublicUseBean> uploadStoryPlayDuration(String storyId, Long playedTime, String ablumId, int playedType) {
        // playedTime is a boxed Long, so a null from the caller reaches the repository as null.
        return mNetRepository.uploadStoryPlayDuration(storyId, playedTime, ablumId, playedType);
    }

    @Override
    public Observable<PublicUseBean<MasterUser>> eLoginByPhone(String phone, String code, String loginFrom, String channel, String nickname, String headimg, String sex, String openId) {
        // All eight login fields are forwarded positionally. Several share the String type, so
        // swapping two of them compiles without error.
        return mNetRepository.eLoginByPhone(phone, code, loginFrom, channel, nickname, headimg, sex, openId);
    }

    @Override
    public Observable<PublicUseBean> requestBatchReceiveCoupons(long batchid, int count, String spreadType, String channel, long userId) {
        // The user id here is a long supplied by the caller, not read from LoginController as in
        // other methods.
        return mNetRepository.requestBatchReceiveCoupons(batchid, count, spreadType, channel, userId);
    }

    @Override
    public Observable<ShoppingScrollLoopTuanData> requestTuanInDetailPage(long sid,int packageId, int api_version) {
        return mNetRepository.requestTuanInDetailPage(sid,packageId, api_version);
    }

    @Override
    public Observable<BooleanResult> checkIsWechatSubscribe(String channel) {
        return mNetRepository.checkIsWechatSubscribe(channel);
    }

    @Override
    public Observable<PublicUseBean> sendSubMsg(String userId, String channelId) {
        // The caller supplies the user id, so it can differ from the logged-in user.
        return mNetRepository.sendSubMsg(userId,channelId);
    }

    @Override
    public Observable<AdBannerWrap> requestGlobalUfo(String spreadType, int storyId) {
        return mNetRepository.requestGlobalUfo(spreadType, storyId);
    }

    /**
     * 拼团详情
     * @query_params sid 商品ID
     * @query_params onlySelfDetail 返回的detail节点中（除其他字段外），只剩下detail_id，detail_status，role，end_time 是拼团详情页初始化的分享参数，用于解析商品
     * @query_params detail_id 拼团id，没有传的话，详情页可以新建一个拼团
     */
    @Override
    public Observable<ShoppingGroupBookingDetailBean> requestGroupDetail(String sid,int onlySelfDetail,String detail_id) {
        // onlySelfDetail is passed as an int flag and detail_id may be absent. Both are forwarded
        // without checks.
        return mNetRepository.requestGroupDetail(sid,onlySelfDetail,detail_id);
    }

    /**
     * 秒杀活动预告
     * @param sid
     * @return
     */
    @Override
    public Observable<ShoppingMiaoshaNoticelBean> requestMiaoshaYugao(long sid) {
        return mNetRepository.requestMiaoshaYugao(sid);
    }

    @Override
    public Observable<ShoppingMiaoshaSKUBean> requestMiaoshaSKUInfo(long sid) {
        return mNetRepository.requestMiaoshaSKUInfo(sid);
    }

    @Override
    public Observable<ShoppingGroupBookingSharePictureBean> requestGeneratePosters(String sid, int salesType) {
        return mNetRepository.requestGeneratePosters(sid, salesType);
    }

    @Override
    public Observable<ShoppingMiaoshaCancelTip> requestMiaoshaCancelTip(String phone, long sid) {
        // The phone and sid pair is forwarded in the same order the repository expects.
        return mNetRepository.requestMiaoshaCancelTip(phone, sid);
    }

    /**
     * 秒杀绑定手机号获取验证码
     * @param phone
     * @param sid
     * @return
     */
    @Override
    public Observable<ShoppingMiaoshaTip> requestMiaoshaTip(String phone, long sid) {
        return mNetRepository.requestMiaoshaTip(phone, sid);
    }

    @Override
    public Observable<ShoppingYugaoTip> requestYuGaoSubscribe(long sid) {
        return mNetRepository.requestYuGaoSubscribe(sid);
    }

    /**
     * 秒杀验证手机号是否成功
     * @param phone
     * @param sid
     * @return
     */
    @Override
    public Observable<ShoppingMiaoshaPhoneBind> requestMiaoshaPhoneBind(String phone, long sid, String account, String verificationCode) {
        // The phone, account and verification code are all forwarded; requestYugaoPhoneBind below
        // takes the same fields minus the phone.
        return mNetRepository.requestMiaoshaPhoneBind(phone, sid, account, verificationCode);
    }

    @Override
    public Observable<ShoppingMiaoshaPhoneBind> requestYugaoPhoneBind( long sid, String account, String verificationCode) {
        // Has no phone parameter, unlike requestMiaoshaPhoneBind; the account and code are
        // forwarded with the sid.
        return mNetRepository.requestYugaoPhoneBind(sid, account, verificationCode);
    }

    @Override
    public Observable<PublicUseBean> sendCampSubMsg(String templateId,String type,int position) {
        // This overload takes separate fields and the next one takes a bean. Each forwards to the
        // matching repository overload, and Java picks one by argument types.
        return mNetRepository.sendCampSubMsg(templateId,type,position);
    }

    @Override
    public Observable<PublicUseBean> sendCampSubMsg(CampSubMsgBean baseData) {
        // Forwards the whole bean unchanged.
        return mNetRepository.sendCampSubMsg(baseData);
    }

    @Override
    public Observable<CommonResultBean> reportIjkLog(String errorlog) {
        // The error log text is forwarded as is.
        return mNetRepository.reportIjkLog(errorlog);
    }

    @Override
    public Observable<NewProductDetailBean> getProductDetail(int id) {
        return mNetRepository.getProductDetail(id);
    }

    @Override
    public Observable<VipShowPrice> queryVipCenterShowPrice() {
        return mNetRepository.queryVipCenterShowPrice();
    }

    @Override
    public Observable<StoryPlayerListBean> getAlbumPlayList(int albumId) {
        // The album id is forwarded as an int, while other album methods take it as a String.
        return mNetRepository.getAlbumPlayList(albumId);
    }

}
