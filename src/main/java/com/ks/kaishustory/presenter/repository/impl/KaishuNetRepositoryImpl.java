/*
 * Implements the app's network repository. Each method reads what a request needs at call time,
 * mostly the logged-in user id from LoginController, and builds either plain arguments or a UTF-8
 * JSON body with fastjson. It then returns the Observable from the KaishuApiService proxy. Methods
 * differ in whether they compose CustomSchedulers' default schedulers,
 * CustomResponseTransformer.handleResult, both (in either order) or neither, so each return type
 * follows the steps applied. Some methods first map a numeric type to a content-type string, or
 * pick an endpoint by HttpRequestHelper's build target, before calling the service.
 */
package com.ks.kaishustory.presenter.repository.impl;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.KsApplication;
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
import com.ks.kaishustory.bean.ListenHistoryBean;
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
import com.ks.kaishustory.network.KaishuApiService;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.repository.KaishuNetRepository;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The class declares no fields, so it holds no state between calls. Login state, preferences and
 * build target are read fresh each time a method runs, and a change shows up on the next call.
 */
public class KaishuNetRepositoryImpl implements KaishuNetRepository {

    /**
     * Asks KsApiManager for the KaishuApiService proxy on each call instead of keeping it in a
     * field; every request method below goes through here.
     */
    private KaishuApiService getService(){
        return KsApiManager.getInstance().getProxy(KaishuApiService.class);
    }

    @Override
    public Observable<QinziTagData> queryTagRecommandStoryAndAblumList(String tagId, int pageNo, int pageSize) {
        // The user id is captured when the Observable is built, not when it is subscribed, so a
        // later login change does not affect an Observable already returned.
        String userId = LoginController.getMasterUserId();
        // Only the default schedulers are composed here, with no handleResult step.
        return getService().queryTagRecommandStoryAndAblumList(userId,tagId,pageNo,pageSize)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<QinziTagData> queryMoreAblumStoryList(String tagId, int pageNo, int pageSize) {
        String userId = LoginController.getMasterUserId();
        // Same shape as the tag recommendation query above; only the service endpoint differs.
        return getService().queryMoreAblumStoryList(userId,tagId,pageNo,pageSize)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<CommentData> queryStoryCommentList(int storyId, String storyName, int pageNo, int pageSize, String groupType) {
        String userId = LoginController.getMasterUserId();
        // Schedulers are composed before handleResult here; getShortShareUrl applies the same two
        // steps in the opposite order.
        return getService().queryStoryCommentList(userId,storyId,storyName,pageNo,pageSize,groupType)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<HlsToken> queryScreenMtsHlsUriToken(long id, int type, boolean isOnlyMtsPrefix) {
        // A non-positive id returns an Observable that completes without emitting an item.
        if (id <= 0) {
            return Observable.empty();
        }
        String userId = LoginController.getMasterUserId();
        // The numeric type is mapped to the content-type string the endpoint receives. An unknown
        // type shows a toast at build time but still sends "story".
        String contentType = getResourceContentType(id, type);

        // The boolean goes out as an int flag: true becomes 1 and false becomes 0.
        return getService().queryScreenMtsHlsUriToken(userId, id, contentType, isOnlyMtsPrefix ? 1 : 0)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Same guard, content-type mapping and flag conversion as queryScreenMtsHlsUriToken; only the
     * service endpoint called differs.
     */
    @Override
    public Observable<HlsToken> queryMtstokenForPlay(long id, int type, boolean isOnlyMtsPrefix) {
        // An id of 0 or less completes at once without emitting.
        if (id<=0) return Observable.empty();
        String userId = LoginController.getMasterUserId();

        String contentType = getResourceContentType(id, type);

        return getService().queryMtstokenForPlay(userId, id, contentType, isOnlyMtsPrefix ? 1 : 0)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Shared by both HLS token queries. It starts from "story" so the default branch still returns
     * a usable value. Example: type 9 gives "course", type 7 gives "videoCourse", and type 100
     * gives "videoFragment". Type 5 with id 42 shows the toast text 播放错误42#5 and returns "story".
     * Type 99 is not listed here, unlike in getSTSInfoForDownload, so it reaches the default
     * branch.
     */
    private String getResourceContentType(long id, int type) {
        String contentType = "story";
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 8:
                contentType = "story";
                break;
            case 6:
            case 9:
                contentType = "course";
                break;
            case 7:
                contentType = "videoCourse";
                break;
            case 100:
                contentType = "videoFragment";
                break;
            // Reached for any unlisted type, such as 0, 5 or 99. The toast fires while the request
            // is being built, so it appears even if the returned Observable is never subscribed.
            default:
                ToastUtil.showMessage("播放错误"+id+"#"+type);
                break;
        }
        return contentType;
    }

    @Override
    public Observable<PublicUseBean<SessionTokenDeviceIdBean>> requestInitialize() {
        // The device model, SDK version and channel message are collected alongside the device
        // code to describe this device for token initialisation.
        String phoneDeviceCode =DeviceUtils.getDeviceIdSameImei(BaseBridgeApp.getContext());
        String phoneModel= DeviceUtils.getDeviceModel();
        String sysVersion= DeviceUtils.getVersionSDK();
        String channelMsg=DeviceUtils.getChannelmsg();

        JSONObject params=new JSONObject();
        params.put("phoneDeviceCode",phoneDeviceCode );
        params.put("phoneModel",phoneModel);
        params.put("sysVersion",sysVersion);
        params.put("channelMsg",channelMsg);
        // Each fix_ helper that takes a context gets the application context from BaseBridgeApp.
        // The adrdid value is read into a local first and put under its key after the imei and mac
        // entries.
        String adrdid = DeviceUtils.fix_getadrdid(BaseBridgeApp.getContext());
        params.put("adrksimei",DeviceUtils.fix_getimei(BaseBridgeApp.getContext()));
        params.put("adrdmac",DeviceUtils.fix_getmac(BaseBridgeApp.getContext()));
        params.put("adrdid",adrdid);
        params.put("adrdsnmac",DeviceUtils.fix_getsnmac());

        // The two extra identifiers are added only on Android 10 (API 29) and above; on older
        // versions those keys are absent from the body.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            params.put("adrksoaid",DeviceUtils.getMiitOAID());
            params.put("adrksaaid",DeviceUtils.getMiitAAID());
        }

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // The service Observable is returned with neither schedulers nor handleResult composed, so
        // the PublicUseBean wrapper reaches the caller intact.
        return   getService().requestTokenInitialize(body);

    }

    @Override
    public Observable<KBBalanceData> queryCurrentKbBlance() {
        String userId = LoginController.getMasterUserId();
        // Only handleResult is composed here; no scheduler transformer is applied in this chain.
        return  getService().queryCurrentKbBlance(userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> sendThumbsupMsg(SendMsgData sendMsgData) {
        // The master user object is dereferenced without a null check, so the sender id, nickname
        // and head icon need a logged-in user to be present.
        MasterUser masterUser = LoginController.getMasterUser();
        JSONObject params=new JSONObject();
        params.put("senderid", masterUser.getUserid());
        params.put("receiverid", sendMsgData.receiverid);
        params.put("contentid", sendMsgData.contentid);
        params.put("sendernickname", masterUser.getNickname());
        params.put("senderheadicon", masterUser.getHeadimgurl());
        params.put("msgbody", sendMsgData.msgbody);
        params.put("contenttype", sendMsgData.contenttype);
        // Exactly one of commenttype and msgimg is sent. A null or empty msgimg sends commenttype;
        // otherwise the image is sent and commenttype is left out.
        if (TextUtils.isEmpty(sendMsgData.msgimg)) {
            params.put("commenttype", sendMsgData.commentType);
        }else{
            params.put("msgimg", sendMsgData.msgimg);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        return getService().sendThumbsupMsg(body);
    }

    @Override
    public Observable<MasterUser> updateUserInfo(String nickName, String sex, String birthday) {
        // The stored preference decides baseInfoSwitch, and a missing key defaults to false,
        // giving "0". The cast assumes SPUtils returns a Boolean for this key.
        boolean isChecked= (boolean)SPUtils.get("key_is_company_safety",false);

        String  userId = LoginController.getMasterUserId();
        JSONObject params=new JSONObject();
        params.put("userid", userId);
        params.put("nickname", nickName);
        params.put("sex", sex);
        params.put("birthday", birthday);
        // The flag is sent as the string "1" or "0", not a JSON boolean; headimgUpdate sends the
        // same flag in the same form.
        params.put("baseInfoSwitch", isChecked ? "1" : "0");
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());

        return  getService().updateUserInfo(body).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AblumBean> getSystemAblumBeanByAblumId(int albumId) {
        // The album id is passed as a plain argument, and only handleResult is composed.
        return  getService().getSystemAblumBeanByAblumId(albumId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryAblumRecommendDataV490> requestMoreAblumStoryList(String androidTools, String ablumName, int pageNo, int pageSize) {
        // All four arguments come from the caller; no user id is added.
        return  getService().requestMoreAblumStoryList(androidTools, ablumName, pageNo,pageSize).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> commentPraise(String userId, int storyCommentId, int ksay) {
        JSONObject params=new JSONObject();
        params.put("userid", userId);
        params.put("storycommentid", storyCommentId);
        params.put("ksay", ksay);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        return getService().commentPraise(body);
    }

    @Override
    public Observable<PublicUseBean> delComment(int storyId, int storyCommentId) {
        // The logged-in user id is sent together with both the story id and the comment id.
        String userId = LoginController.getMasterUserId();

        JSONObject params=new JSONObject();
        params.put("userid", userId);
        params.put("storyid", storyId);
        params.put("storycommentid", storyCommentId);
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        return getService().delComment(body);
    }

    @Override
    public Observable<PublicUseBean> deleteCommentReply(long replyId, long storyCommentId) {
        String userId = LoginController.getMasterUserId();
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("replyid", replyId);
        params.put("storycommentid", storyCommentId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        return getService().deleteCommentReply(body);
    }

    @Override
    public Observable<CommentAddnfo> replyComment(CommentMsgItem commentMsgItem) {

        JSONObject jsonObject = new JSONObject();
        // A positive originuserid means the reply answers another reply, so the origin user id,
        // the origin nickname and the item's replyid are added. Example: with originuserid 0 the
        // body holds only storycommentid, userid, replynickname, comment and type.
        if (commentMsgItem.originuserid > 0) {
            jsonObject.put("storycommentid", commentMsgItem.storycommentid);
            jsonObject.put("userid", commentMsgItem.replyuserid);
            jsonObject.put("replynickname", commentMsgItem.replynickname);
            jsonObject.put("comment", commentMsgItem.comment);
            jsonObject.put("originuserid", commentMsgItem.originuserid);
            jsonObject.put("originnickname", commentMsgItem.originnickname);
            // The item's own replyid field is sent under the key originreplyid.
            jsonObject.put("originreplyid", commentMsgItem.replyid);
            // Both branches send type 1.
            jsonObject.put("type", 1);
        } else {
            jsonObject.put("storycommentid", commentMsgItem.storycommentid);
            jsonObject.put("userid", commentMsgItem.replyuserid);
            jsonObject.put("replynickname", commentMsgItem.replynickname);
            jsonObject.put("comment", commentMsgItem.comment);
            jsonObject.put("type", 1);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        return getService().replyComment(body).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<CommentAddBean> doCommendText(int storyId, String storyName, String groupType, String comment) {
        // The master user is dereferenced directly, so this needs a logged-in user object.
        MasterUser masterUser = LoginController.getMasterUser();
        String userId = masterUser.getUserid();
        String headImgUrl = masterUser.getHeadimgurl();

        // A null or empty head image URL becomes "", so headimgurl is always sent as a string.
        headImgUrl = TextUtils.isEmpty(headImgUrl) ? "" : headImgUrl;

        JSONObject params=new JSONObject();
        params.put("storyid", storyId);
        params.put("userid", userId);
        params.put("nickname", masterUser.getNickname());
        params.put("grouptype", groupType);
        params.put("storyname", storyName);
        params.put("headimgurl", headImgUrl);
        // doCommendText sends type 1 with the text in comment. doCommendVoice sends type 2 with
        // localUrl in comment plus a duration.
        params.put("type", 1);
        params.put("comment", comment);

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        return getService().doCommendText(body).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean<TokenBean>> generateToken(String channelMsg, String userId) {
        JSONObject params = new JSONObject();
        params.put("channelMsg", channelMsg);
        params.put("userId", userId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        return getService().generateToken(body);
    }

    @Override
    public Observable<PublicUseBean> toUnLikeProduct(String productId) {
        String userId = LoginController.getMasterUserId();
        JSONObject params=new JSONObject();
        params.put("userid", userId);
        params.put("productid", productId);

        // On a fastjson JSONObject, toString yields the same JSON text as toJSONString, so both
        // spellings used in this class build identical bodies.
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        Observable<PublicUseBean> result = getService().toUnLikeProduct(body);
        return result;
    }

    @Override
    public Observable<PublicUseBean> shuzilmUpload(String deviceIdent) {
        // The identifier is written to the error log before the upload is built.
        LogUtil.e("上报数字联盟id22222= "+deviceIdent);
        JSONObject params=new JSONObject();
        params.put("deviceIdent", deviceIdent);

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // Only the default schedulers are composed, so the PublicUseBean wrapper is returned
        // unchanged.
        Observable<PublicUseBean> result = getService().shuzilmUpload(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
        return result;
    }

    @Override
    public Observable<CommonResultBean> uploadGrayUpdateSuccess(String appVersion) {
        // The channel id comes from ChannelUtils and is paired with the version string the caller
        // supplies.
        String channelid = ChannelUtils.getUmengChannel();
        JSONObject params = new JSONObject();
        params.put("channelid", channelid);
        params.put("appversion", appVersion);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return getService().uploadGrayUpdateSucess(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<Boolean> interestTagIsSet(String userId) {
        // The user id is supplied by the caller, and only handleResult is composed.
        return getService().interestTagIsSet(userId).compose(CustomResponseTransformer.handleResult());

    }

    @Override
    public Observable<List<StoryBean>> getProductInfos(String productId , int pageNo, int pageSize) {
        // Paging values pass straight through.
        return getService().getProductInfos(productId, pageNo, pageSize).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ShareShortBean> getShortOauthShareUrl(String originUrl, String statistics) {
        JSONObject params=new JSONObject();
        params.put("originurl", originUrl);
        // appid is read from HttpRequestHelper rather than taken from the caller.
        params.put("appid", HttpRequestHelper.getPublicAppID());
        params.put("custom", statistics);
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        Observable shareShortBeanObservable;
        // The build target picks the endpoint that receives the body. Targets 2 and 3 each have
        // their own endpoint, 0 and 4 share one, and any other value, including 1, uses the
        // default endpoint. The variable is a raw Observable, so the return relies on an unchecked
        // conversion to Observable<ShareShortBean>.
        int targer = HttpRequestHelper.getBuildTarget();
        switch (targer) {
            case 2:
                shareShortBeanObservable = getService().getBuildTwoShortOauthShareUrl(body);
                break;
            case 3:
                shareShortBeanObservable = getService().getBuildThreeShortOauthShareUrl(body);
                break;
            case 0:
                shareShortBeanObservable = getService().getBuildZeroAndFourShortOauthShareUrl(body);
                break;
            case 4:
                shareShortBeanObservable = getService().getBuildZeroAndFourShortOauthShareUrl(body);
                break;
            default:
                shareShortBeanObservable = getService().getBuildDefaultShortOauthShareUrl(body);
                break;
        }
        // Only handleResult is composed here; getShortShareUrl also adds the default schedulers.
        return shareShortBeanObservable.compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<IsSkipInfo> globalAppConfig() {
        return getService().globalAppConfig().compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> favoriteStory(RequestBody requestBody) {
        // The caller builds the body; it is forwarded unchanged and the raw wrapped Observable is
        // returned.
        return getService().favoriteStory(requestBody);
    }

    @Override
    public Observable<PublicUseBean> favoriteStoryCancel(RequestBody body) {
        return  getService().favoriteStoryCancel(body);
    }

    @Override
    public Observable<EdenRewardInfo> uploadStoryInfo(int detailId, int detailType) {
        String userId = LoginController.getMasterUserId();
        // getMasterUser is called twice, and a null or empty head URL is sent as "".
        String headUrl = TextUtils.isEmpty(LoginController.getMasterUser().getHeadimgurl()) ? "" : LoginController.getMasterUser().getHeadimgurl();

        // Both int ids are converted to strings before the call.
        return getService().storyListen(userId, headUrl, String.valueOf(detailId), String.valueOf(detailType)).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> uploadListenHistory(String ablumId, String productId, String storyId, long currentPosition, long startPos) {
        ListenHistoryBean listenHistoryBean = new ListenHistoryBean();
        listenHistoryBean.userId = LoginController.getMasterUserId();
        listenHistoryBean.ablumId = ablumId;
        listenHistoryBean.productId = productId;
        listenHistoryBean.storyId = storyId;
        listenHistoryBean.duration = currentPosition;
        listenHistoryBean.playTime = startPos;

        // JSONObject.toJSON turns the bean's fields into a JSON tree, so the body keys follow
        // ListenHistoryBean's field names. currentPosition is sent as duration and startPos as
        // playTime.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObject.toJSON(listenHistoryBean).toString());
        return getService().uploadListenHistory(body);
    }

    @Override
    public Observable<DownloadCourseListData> getCourseDownloadList(String productId, Integer ablumId) {
        String userId = LoginController.getMasterUserId();
        // ablumId is a boxed Integer and is passed through as given, null included.
        return getService().getCourseDownloadList(userId, productId, ablumId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<RebateRightData> getChannelRightsInfo() {
        return getService().getChannelRightsInfo().compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryBean> getStoryInfo(int storyid, String ablumId, String productId) {
        String userId = LoginController.getMasterUserId();

        // The story id is an int while the album and product ids are strings, all passed in the
        // order the service method takes them.
        return getService().getStoryInfo(userId, storyid, ablumId, productId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ClumnsBeanData> getOneDayColumns(int groupType) {
        // No user id is sent; only the group type selects the columns.
        return getService().getOneDayColumns(groupType).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<CommentAddBean> doCommendVoice(int storyId, String storyName, String localUrl, int duration, String groupType) {
        //获取用户信息
        MasterUser masterUser = LoginController.getMasterUser();
        String userId = masterUser.getUserid();
        String headImgUrl = masterUser.getHeadimgurl();

        // Same head URL normalisation as doCommendText, so headimgurl is never null in the body.
        headImgUrl = TextUtils.isEmpty(headImgUrl) ? "" : headImgUrl;

        JSONObject params=new JSONObject();
        params.put("storyid", storyId);
        params.put("userid", userId);
        params.put("nickname", masterUser.getNickname());
        params.put("grouptype", groupType);
        params.put("storyname", storyName);
        params.put("headimgurl", headImgUrl);
        // Type 2 with the local URL in comment and an extra duration key is what separates this
        // body from doCommendText's.
        params.put("type", 2);
        params.put("comment", localUrl);
        params.put("duration", duration);


        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        return getService().doCommentVoice(body).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<InviteFriendBean> inviteFriends(int storyId, int ablumId, int productId) {
        String userId = LoginController.getMasterUserId();

        JSONObject params=new JSONObject();
        params.put("userid", userId);
        params.put("storyid", storyId);
        // -1 means the id is not given, and that key is left out of the body. Example: ablumId -1
        // and productId 7 sends userid, storyid and productid 7. Any other value, including 0, is
        // sent.
        if(ablumId!=-1)
            params.put("ablumid", ablumId);
        if(productId!=-1)
            params.put("productid", productId);
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return getService().inviteFriends(body).compose(CustomResponseTransformer.handleResult());

    }

    @Override
    public Observable<ShareShortBean> getShortShareUrl(String inviteUrl) {
        JSONObject params=new JSONObject();
        params.put("originurl", inviteUrl);

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        Observable shareShortBeanObservable;

        // Same build-target mapping as getShortOauthShareUrl, but it calls the ShortShareUrl
        // endpoints and sends no appid or custom keys.
        int targer=  HttpRequestHelper.getBuildTarget();

        switch (targer){
            case 2:
                shareShortBeanObservable=   getService().getBuildTwoShortShareUrl(body);
                break;
            case 3:
                shareShortBeanObservable=    getService().getBuildThreeShortShareUrl(body);
                break;
            case 0:
                shareShortBeanObservable=   getService().getBuildZeroAndFourShortShareUrl(body);
                break;
            case 4:
                shareShortBeanObservable=   getService().getBuildZeroAndFourShortShareUrl(body);
                break;
            default:
                shareShortBeanObservable=  getService().getBuildDefaultShortShareUrl(body);
                break;
        }
        // handleResult runs before the schedulers here, the reverse of queryStoryCommentList.
        return shareShortBeanObservable.compose(CustomResponseTransformer.handleResult()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<CollectionsInfoBean> getCollections() {
        String userId = LoginController.getMasterUserId();
        return getService().getCollections(userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> toUnLikeFreeAblum(int appAblumDetailId) {
        String userId = LoginController.getMasterUserId();
        JSONObject params=new JSONObject();
        params.put("userid", userId);
        // The parameter appAblumDetailId is sent under the key ablumid.
        params.put("ablumid", appAblumDetailId);

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return getService().toUnLikeFreeAblum(body);
    }

    @Override
    public Observable<PublicUseBean> toLikeSpecial(int specialId) {
        // toLikeSpecial and toUnLikeSpecial build identical bodies and differ only in the endpoint
        // they call.
        String userId = LoginController.getMasterUserId();
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("specialid", specialId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return getService().toLikeSpecial(body);
    }

    @Override
    public Observable<PublicUseBean> toUnLikeSpecial(int specialId) {
        String userId = LoginController.getMasterUserId();
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("specialid", specialId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return getService().toUnLikeSpecial(body);
    }

    @Override
    public Observable<AccountInfo> checkChangeAccount() {
        JSONObject params = new JSONObject();
        // This endpoint uses the key userId, while the like and unlike bodies use userid; each
        // endpoint's key casing must be kept as it is.
        params.put("userId", LoginController.getMasterUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return getService().getBindedAccountInfo(body).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> headimgUpdate(String headImgUrl) {
        String userId = LoginController.getMasterUserId();
        // Same company-safety flag as updateUserInfo, sent as "1" or "0".
        boolean isChecked= (boolean)SPUtils.get("key_is_company_safety",false);
        JSONObject params=new JSONObject();
        params.put("userid", userId);
        params.put("headimgurl", headImgUrl);
        params.put("baseInfoSwitch", isChecked ? "1" : "0");

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return getService().headimgUpdate(body);
    }

    @Override
    public Observable<UserVipData> getMemberInfo() {
        String userId = LoginController.getMasterUserId();
        return getService().getMemberInfo(userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<STSInfo> getSTSInfoForDownload(int id, int type, boolean isOnlyMtsPrefix) {
        String userId = LoginController.getMasterUserId();

        // This mapping is separate from getResourceContentType. Here 99 also maps to "course",
        // while 8 and any unlisted type fall back to "story" with no toast. Example: type 99 gives
        // "course" and type 5 gives "story".
        String contentType;
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
                contentType = "story";
                break;
            case 6:
            case 9:
            case 99:
                contentType = "course";
                break;
            case 7:
                contentType = "videoCourse";
                break;
            case 100:
                contentType = "videoFragment";
                break;
            default:
                contentType = "story";
                break;
        }
        // The constant 1 is passed as the fourth service argument on every call, followed by the
        // 1/0 prefix flag.
        return getService().getSTSInfoForDownload(userId, id, contentType,1, isOnlyMtsPrefix ? 1 : 0).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> accesslogs(String body) {
        // The caller supplies an already serialised JSON string, which is wrapped as a UTF-8 JSON
        // body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);

        // The build target picks the log endpoint: 0 and any unlisted value go to tbdplog, 3 to
        // bdplog, 2 to gbdplog and 1 to dbdplog. Each case returns directly, so no transformer is
        // composed.
        switch (HttpRequestHelper.getBuildTarget()) {
            case 0:
                return getService().tbdplogAccesslogs(requestBody);
            case 3:
                return getService().bdplogAccesslogs(requestBody);
            case 2:
                return getService().gbdplogAccesslogs(requestBody);
            case 1:
                return getService().dbdplogAccesslogs(requestBody);
            default:
                return getService().tbdplogAccesslogs(requestBody);
        }
    }

    @Override
    public Observable<StoryDownLoadBean> getStoryInfoByStoryIdList(int[] storyIdList) {
        JSONObject params = new JSONObject();
        // fastjson writes the int array as a JSON array; ids 1 and 2 become "storyIdList":[1,2].
        params.put("storyIdList", storyIdList);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        return getService().getStoryInfoByStoryIdList(body).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<GiftHatData> getGiftHatInfo(String userId) {
        // Fallback chain: a null or empty argument is replaced by the logged-in id, and if that is
        // also null, "" is sent. Example: a null argument with no logged-in id sends "".
        userId = TextUtils.isEmpty(userId) ? LoginController.getMasterUserId() : userId;
        userId = userId == null ? "" : userId;

        return getService().getGiftHatInfo(userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<GiftCardPurcharseRecordBean> getMyLipinList(int pageNo, int pageSize, int type) {
        String userId = LoginController.getMasterUserId();
        return getService().getMyLipinList(userId, pageNo, pageSize, type).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ProdocutListBean33> getProductDetailList(int productId) {
        String userId = LoginController.getMasterUserId();
        // Page 1 with a page size of 9999 asks for the product's whole list in one request.
        return getService().getProductDetailList(userId, 1, 9999, productId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MorningCallDayTaskFinishBean> wakeUpFinishDayTask() {
        String userId = LoginController.getMasterUserId();
        // Only the logged-in user id is sent, and only handleResult is composed.
        return getService().wakeUpFinishDayTask(userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<BabyAchiDetailBean> getBabyAchievementDetails(String userId) {
        // The user id is taken from the caller rather than from LoginController.
        return getService().getBabyAchievementDetails(userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<EdenInfo2> getEdenInfo() {
        String userId = LoginController.getMasterUserId();
        // The head URL is looked up only when the user id is non-empty; otherwise null is sent.
        // When it is looked up, the master user object is dereferenced directly.
        String headUrl = TextUtils.isEmpty(userId) ? null : LoginController.getMasterUser().getHeadimgurl();
        // The cast assumes a String is stored under this key; "" is the default when it is
        // missing.
        String shilong_version = (String) SPUtils.get("shilonggame_version", "");

        // This app-wide flag changes when the Observable is built, before any subscription, and
        // nothing in this method sets it back.
        KsApplication.setShowToast(false); // 乐园加载游戏时如果出错 不提示错误信息

        return getService().getEdenInfo(userId, headUrl, shilong_version).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<SubscribeSmallKnowledge> subscribeSmallKnowledge(int columnId) {
        String userId = LoginController.getMasterUserId();
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("columnid", columnId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // Only the default schedulers are composed, so the response type comes straight from the
        // service call.
        return getService().subscribeSmallKnowledge(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<LingquRecordBeanData> queryMyLipinLingquRecord(int clockedType, int pageNo, String courseTemplateId) {
        String userId = LoginController.getMasterUserId();
        // The service takes userId, courseTemplateId, clockedType and pageNo in that order, which
        // differs from this method's parameter order.
        return getService().queryMyLipinLingquRecord(userId,courseTemplateId, clockedType, pageNo).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean<List<AddressListBean>>> getLatestAddressList() {
        // No user id or other argument is sent.
        return getService().getLatestAddressList().compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<PublicUseBean<MemberGiftInfo>> getMemberGiftInfo() {
        String userId = LoginController.getMasterUserId();
        // Neither schedulers nor handleResult are composed here or in getMemberGiftInfoV2.
        return getService().memberGiftInfo(userId);
    }

    @Override
    public Observable<MemberGiftInfoListData> getMemberGiftInfoV2() {
        String userId = LoginController.getMasterUserId();
        return getService().memberGiftInfoV2(userId);
    }

    @Override
    public Observable<PublicUseBean> uploadStoryPlayDuration(String courseOrStoryId,Long playPosition,String albumId,int type) {
        String userId = LoginController.getMasterUserId();

        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("contentType", type);
        params.put("contentId", courseOrStoryId);
        // The play position is a boxed Long and is sent as duration.
        params.put("duration", playPosition);

        // The strings "null", "-1" and "0" mean there is no album. Otherwise type 1 sends albumId
        // and every other type sends campId. Example: albumId "12" with type 1 sends albumId, with
        // type 2 sends campId, and "0" sends neither. A real null reference passes these checks
        // and is put as a null value.
        if (!"null".equals(albumId) &&
                !"-1".equals(albumId) &&
                !"0".equals(albumId)) {
            if(type == 1) {
                params.put("albumId",albumId);
            }else{
                params.put("campId",albumId);
            }
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        return getService().uploadStoryDuration(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<PublicUseBean<MasterUser>> eLoginByPhone(String token, String gyuid, String pn, String processId
            , String operatorType, String mobile, String sex, String birthday) {
        // All eight login values are passed through unchanged under their own keys.
        JSONObject object = new JSONObject();
        object.put("token", token);
        object.put("gyuid", gyuid);
        object.put("pn", pn);
        object.put("processId", processId);
        object.put("operatorType", operatorType);
        object.put("mobile", mobile);
        object.put("sex", sex);
        object.put("birthday", birthday);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        return getService().eLoginByPhone(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<PublicUseBean> requestBatchReceiveCoupons(long activityId, int activitySource, String activityName, String couponCode, long couponGroupId) {
        JSONObject params = new JSONObject();
        params.put("activityId", activityId);
        params.put("activityName", activityName);
        // source is sent only when positive; 0 or a negative value leaves the key out.
        if (activitySource > 0) {
            params.put("source", activitySource);
        }
        params.put("couponCode", couponCode);
        params.put("couponGroupId", couponGroupId);

        // The user id comes from BridgeDelegate rather than LoginController and is added only when
        // non-null; getMasterUserId is called twice.
        if(BridgeDelegate.getInstance().getMasterUserId()!=null){
            params.put("userId",BridgeDelegate.getInstance().getMasterUserId());
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        return getService().requestBatchReceiveCoupons(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<ShoppingScrollLoopTuanData> requestTuanInDetailPage(long productId, int pageNo, int pageSize) {
        // This and the shopping requests below compose the schedulers first and then handleResult.
        return getService().requestTuanInDetailPage(productId,pageNo,pageSize).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<BooleanResult> checkIsWechatSubscribe(String openId) {
        // Only the default schedulers are composed, leaving the BooleanResult as the service
        // returns it.
        return getService().checkIsWechatSubscribe(openId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<PublicUseBean> sendSubMsg(String userId, String circleServiceTrialid) {
        // Both ids come from the caller; only the default schedulers are composed.
        return getService().sendSubMsg(userId, circleServiceTrialid).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }


    @Override
    public Observable<AdBannerWrap> requestGlobalUfo(String performCode, int countPer) {
        return getService().requestGlobalUfo(performCode,countPer).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ShoppingGroupBookingDetailBean> requestGroupDetail(String openid, int groupNo, String type) {
        return getService().requestGroupDetail(openid,groupNo,type).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ShoppingMiaoshaNoticelBean> requestMiaoshaYugao(long skuId) {
        return getService().requestMiaoshaYugao(skuId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ShoppingMiaoshaSKUBean> requestMiaoshaSKUInfo(long skuId) {
        return getService().requestMiaoshaSKUInfo(skuId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }


    @Override
    public Observable<ShoppingGroupBookingSharePictureBean> requestGeneratePosters(String productId, int groupId) {
        JSONObject params = new JSONObject();
        // Only groupId is written into the body.
        params.put("groupId", groupId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        return getService().requestGeneratePosters(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ShoppingMiaoshaCancelTip> requestMiaoshaCancelTip(String activityId, long skuId) {
        JSONObject params = new JSONObject();
        // requestMiaoshaCancelTip and requestMiaoshaTip build identical bodies and differ only in
        // the endpoint and response type.
        params.put("activityId", activityId);
        params.put("skuId", skuId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        return getService().requestMiaoshaCancelTip(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ShoppingMiaoshaTip> requestMiaoshaTip(String activityId, long skuId) {
        JSONObject params = new JSONObject();
        params.put("activityId", activityId);
        params.put("skuId", skuId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        return getService().requestMiaoshaTip(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ShoppingYugaoTip> requestYuGaoSubscribe(long skuId) {
        JSONObject params = new JSONObject();
        params.put("skuId", skuId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        return getService().requestYuGaoSubscribe(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ShoppingMiaoshaPhoneBind> requestMiaoshaPhoneBind(String activityId, long skuId, String mobile, String smsCode) {
        JSONObject params = new JSONObject();
        params.put("activityId", activityId);
        params.put("skuId", skuId);
        params.put("mobile", mobile);
        // The SMS code is sent under the lowercase key smscode, matching requestYugaoPhoneBind.
        params.put("smscode", smsCode);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        return getService().requestMiaoshaPhoneBind(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ShoppingMiaoshaPhoneBind> requestYugaoPhoneBind(long skuId, String mobile, String smsCode) {
        JSONObject params = new JSONObject();
        // Same body as requestMiaoshaPhoneBind without activityId.
        params.put("skuId", skuId);
        params.put("mobile", mobile);
        params.put("smscode", smsCode);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        return getService().requestYugaoPhoneBind(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> sendCampSubMsg(String openId, String productName, int productId) {
        String userId = LoginController.getMasterUserId();
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("openId", openId);
        params.put("activityTypeCode", 2);

        JSONObject urlExtraInfoParams = new JSONObject();
        urlExtraInfoParams.put("stageId", productId);
        urlExtraInfoParams.put("CAMP_NAME", productName);
        params.put("urlExtraInfo", urlExtraInfoParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        return getService().sendCampSubMsg(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<PublicUseBean> sendCampSubMsg(CampSubMsgBean campMsgBean) {
        JSONObject params = new JSONObject();
        params.put("userId", campMsgBean.getUserId());
        params.put("openId", campMsgBean.getOpenId());
        params.put("activityTypeCode", campMsgBean.getActivityTypeCode());

        JSONObject urlExtraInfoParams = new JSONObject();
        urlExtraInfoParams.put("productId", campMsgBean.getProductId());
        params.put("urlExtraInfo", urlExtraInfoParams);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return getService().sendCampSubMsg(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<CommonResultBean> reportIjkLog(String msg) {
        JSONObject params = new JSONObject();
        // The message is wrapped in a one-key JSON body; only the default schedulers are composed.
        params.put("msg", msg);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return getService().reportIjkLog(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<NewProductDetailBean> getProductDetail(int productId) {
        String userId = LoginController.getMasterUserId();
        // The logged-in user id and the product id are sent, and only handleResult is composed.
        return getService().getProductDetail(userId, productId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<VipShowPrice> queryVipCenterShowPrice() {
        // No arguments are sent; the schedulers are composed before handleResult.
        return getService().queryVipCenterShowPrice().compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 查询专辑播放采播放列表
     * @param ablumId  专辑id
     * @return 专辑
     */
    @Override
    public Observable<StoryPlayerListBean> getAlbumPlayList(int ablumId) {
        // The repository method name differs from the service method queryAlbumPlayList; the
        // schedulers are composed before handleResult.
        return getService().queryAlbumPlayList(ablumId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }
}
