/*
 * Declares the app's HTTP endpoints as a Retrofit interface. The calls cover token and session
 * setup, user, comment, story, playback-token, logging and flash-sale requests. Retrofit builds
 * the implementation at runtime: relative paths resolve against the configured base URL, and
 * methods annotated with a full URL bypass it. Every method returns an RxJava Observable, so a
 * request runs only on subscription and each subscription issues a fresh call. POST methods take a
 * RequestBody the caller builds, while GET methods send their arguments as query or path
 * parameters.
 */
package com.ks.kaishustory.network;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.bean.AdBannerWrap;
import com.ks.kaishustory.bean.AddressListBean;
import com.ks.kaishustory.bean.BabyAchiDetailBean;
import com.ks.kaishustory.bean.BooleanResult;
import com.ks.kaishustory.bean.ClumnsBeanData;
import com.ks.kaishustory.bean.CollectionsInfoBean;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 快速Api请求
 *         快速 : userapi    userservice  storyservice  marketing
 *         cms : homeservice
 */
public interface KaishuApiService {

    /**
     * userapi
     */
    @POST("/userapi/generateToken")//生成token
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<TokenBean>> generateToken(@Body RequestBody body);

    @POST("/userapi/appinit/initialize")// 生成sessionToken和deviceId
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<SessionTokenDeviceIdBean>> requestTokenInitialize(@Body RequestBody body);


    @GET("/userapi/user/gift/info")//会员优惠卡列表
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MemberGiftInfo>> memberGiftInfo(@Query("userId") String userId);

    /**
     * Uses the same userId query as memberGiftInfo but a different path. The whole response body
     * is deserialized straight into MemberGiftInfoListData rather than into a PublicUseBean
     * wrapper.
     */
    @GET("/userapi/vip/vipCenter/advertise")//会员优惠卡列表网络请求
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<MemberGiftInfoListData> memberGiftInfoV2(@Query("userId") String userId);

    @POST("/userapi/user/oneClickLogin")//一键登录
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MasterUser>> eLoginByPhone(@Body RequestBody body);


    /**
     * Takes no arguments, so this is a bare GET to the relative path; the Content-Type header is
     * still added even though there is no body.
     */
    @GET("/appconfig")//全局配置
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<IsSkipInfo>> globalAppConfig();

    /**
     * The reply maps onto CommonResultBean, not PublicUseBean, unlike the two listen-reporting
     * calls that follow.
     */
    @POST("/ubd/logs")//大数据日志上传
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<CommonResultBean> reportIjkLog(@Body RequestBody body);

    /**
     * Declared with the raw PublicUseBean type, so callers receive any payload untyped.
     */
    @POST("/ubd/listenTime/record")//大数据日志上传 ,单个故事听完大数据上报
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> uploadStoryDuration(@Body RequestBody body);

    @POST("/ubd/listenHistory/save")//大数据日志上传, 听完上报
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> uploadListenHistory(@Body RequestBody body);

    /**
     * boardIdType fills the {type} path segment and groupId becomes a query parameter, so
     * requestGlobalUfo("home", 3) requests /homeservice/ufo/home?groupId=3. Retrofit throws when a
     * path value is null, so boardIdType must be non-null.
     */
    @GET("/homeservice/ufo/{type}")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<AdBannerWrap>> requestGlobalUfo(
            @Path("type") String boardIdType,
            @Query("groupId") int groupId);

    /**
     * The full URL here overrides the base URL, so this call reaches the short-link service
     * however the Retrofit instance is configured.
     */
    @POST("https://shortlink.example/shorturl/create/noraml")//创建默认短链接
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShareShortBean>> getBuildDefaultShortShareUrl(@Body RequestBody body);

    /**
     * The oauth variant on the same host as getBuildDefaultShortShareUrl; the request and response
     * types are identical and only the path differs.
     */
    @POST("https://shortlink.example/shorturl/create/oauth")//创建默认短链接
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShareShortBean>> getBuildDefaultShortOauthShareUrl(@Body RequestBody body);

    /**
     * The Two, Three and ZeroAndFour methods each pair a normal endpoint with an oauth one, so
     * callers pick the short-link host by choosing the method.
     */
    @POST("https://g.shortlink.example/g/shorturl/create/noraml")//创建短链接
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShareShortBean>> getBuildTwoShortShareUrl(@Body RequestBody body);

    @POST("https://g.shortlink.example/g/shorturl/create/oauth")//创建短链接
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShareShortBean>> getBuildTwoShortOauthShareUrl(@Body RequestBody body);

    /**
     * Posts to exactly the same URL as getBuildDefaultShortShareUrl, so the two methods are
     * interchangeable at the HTTP level.
     */
    @POST("https://shortlink.example/shorturl/create/noraml")//创建短链接
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShareShortBean>> getBuildThreeShortShareUrl(@Body RequestBody body);

    /**
     * Same URL as getBuildDefaultShortOauthShareUrl, mirroring the pairing above.
     */
    @POST("https://shortlink.example/shorturl/create/oauth")//创建短链接
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShareShortBean>> getBuildThreeShortOauthShareUrl(@Body RequestBody body);

    /**
     * The ZeroAndFour pair uses its own host and the /t path prefix; its oauth sibling follows the
     * same layout.
     */
    @POST("https://t.shortlink.example/t/shorturl/create/noraml")//创建短链接
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShareShortBean>> getBuildZeroAndFourShortShareUrl(@Body RequestBody body);

    @POST("https://t.shortlink.example/t/shorturl/create/oauth")//创建短链接
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShareShortBean>> getBuildZeroAndFourShortOauthShareUrl(@Body RequestBody body);

    /**
     * The reply body maps to CommonResultBean, and the caller supplies the JSON body.
     */
    @POST("/appinitservice/appversion/count")//灰度升级APP统计升级成功
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<CommonResultBean> uploadGrayUpdateSucess(@Body RequestBody body);

    @POST("/appinitservice/device/ident")//设备标识上报
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> shuzilmUpload(@Body RequestBody body);


    /**
     * userservice
     */
    @GET("/userservice/interestTag/userStatus")//是否设置兴趣标签
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<Boolean>> interestTagIsSet(@Query("userid") String userid);

    /**
     * The id goes out as lowercase userid, unlike the userId used by the userapi calls. Retrofit
     * sends query names exactly as written, so the casing must match what each endpoint reads.
     */
    @GET("/userservice/user/info")//获取用户信息
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<CollectionsInfoBean>> getCollections(@Query("userid") String userid);

    /**
     * This call uses camel-case userId even inside the userservice group, so take query names from
     * each endpoint rather than from its group.
     */
    @GET("/userservice/achieve/page")//宝宝成就详情
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<BabyAchiDetailBean>> getBabyAchievementDetails(@Query("userId") String userId);

    /**
     * Pairs with favoriteStoryCancel below; both take a JSON body built by the caller.
     */
    @POST("/userservice/favorite/story")//喜欢故事
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> favoriteStory(@Body RequestBody body);

    @POST("/userservice/headimg/update")//上传头像
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> headimgUpdate(@Body RequestBody body);

    /**
     * Returns the updated MasterUser in the envelope, so the caller can refresh its user from the
     * reply without a second request.
     */
    @POST("/userservice/user/update")//修改用户信息
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MasterUser>> updateUserInfo(@Body RequestBody body);


    /**
     * The parameter is named jsonObject but is an OkHttp RequestBody, so the caller must serialize
     * the JSON before calling.
     */
    @POST("/userservice/favorite/special")//喜欢专辑
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> toLikeSpecial(@Body RequestBody jsonObject);

    /**
     * Cancelling a free-album favourite has its own path; the album and special cancels use
     * separate endpoints below.
     */
    @POST("/userservice/freeablum/favorite/cancel")//免费专辑取消收藏
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> toUnLikeFreeAblum(@Body RequestBody jsonObject);


    @POST("/userservice/ablum/favorite/cancel")//已完结系列专辑取消收藏
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> toUnLikeProduct(@Body RequestBody jsonObject);

    @POST("/userservice/favorite/special/cancel")//已完结系列专辑取消收藏,和上面那个接口一样
    Observable<PublicUseBean> toUnLikeSpecial(@Body RequestBody jsonObject);

    @POST("/userservice/favorite/story/cancel")//故事取消收藏
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> favoriteStoryCancel(@Body RequestBody jsonObject);

    /**
     * *******评论
     */

    @POST("/comments/story/comment/add/v1.2.1")//提交评论text
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<CommentAddBean>> doCommendText(@Body RequestBody body);

    /**
     * Posts to the same endpoint as doCommendText; text and voice comments differ only in the body
     * the caller assembles.
     */
    @POST("/comments/story/comment/add/v1.2.1")//提交评论voice
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<CommentAddBean>> doCommentVoice(@Body RequestBody body);


    /**
     * Removes a top-level comment; replies are removed through deleteCommentReply on the
     * commentreply path.
     */
    @POST("/comments/story/comment/del")//删除评论
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> delComment(@Body RequestBody body);

    @POST("/comments/story/commentreply/del")//删除评论回复
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> deleteCommentReply(@Body RequestBody body);


    @POST("/comments/story/comment/praise/v1.2.1")//评论点赞
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> commentPraise(@Body RequestBody body);

    /**
     * The reply result is typed as CommentAddnfo, which differs from the CommentAddBean returned
     * when adding a top-level comment.
     */
    @POST("/comments/story/commentreply/add")//回复评论
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<CommentAddnfo>> replyComment(@Body RequestBody body);

    /**
     * Arguments become query parameters in declaration order. For example ("u1", 42, "c9", 1, 20,
     * "comment") gives
     * userid=u1&storyid=42&storycommentid=c9&page_no=1&page_size=20&grouptype=comment. The int
     * parameters are always sent, while a null storycommentid or grouptype is dropped.
     */
    @GET("/comments/story/comment/list/v3.5.0")//获取评论数据
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<CommentData>> queryStoryCommentList(@Query("userid") String userid,
                                                                 @Query("storyid") int storyid,
                                                                 @Query("storycommentid") String storycommentid,
                                                                 @Query("page_no") int page_no,
                                                                 @Query("page_size") int page_size,
                                                                 @Query("grouptype") String grouptype  //comment：普通   jingxuan：精选
    );


    /**
     * member
     */

    @GET("/recharge/currency/balance")//查询余额
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<KBBalanceData>> queryCurrentKbBlance(@Query("userid") String userid);


    /**
     * Takes no parameters and has no envelope: the body is deserialized directly into
     * VipShowPrice.
     */
    @GET("/userapi/vip/queryActivityPrice/info")//查询会员活动价格
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<VipShowPrice> queryVipCenterShowPrice();


    /**
     * storyservice
     */

    @GET("/storyservice/playList/storyListByStoryId")//获取专辑下的故事列表
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<StoryPlayerListBean>> queryAlbumPlayList(@Query("storyId") int storyId); // 根据故事id查询系列下所有故事

    /**
     * Sends the same storyId query as queryAlbumPlayList, but the result is typed as
     * ClumnsBeanData.
     */
    @GET("/storyservice/playList/getOneDayColumns")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ClumnsBeanData>> getOneDayColumns(@Query("storyId") int storyId);


    /**
     * The payload is a bare List of StoryBean inside the envelope. For example
     * getProductInfos("u1", 12, 1) requests ?userid=u1&productid=12&sort=1.
     */
    @GET("/storyservice/playList/product")//获取播放列表 （也用于已完结系列专辑列表)
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<List<StoryBean>>> getProductInfos(@Query("userid") String userid,
                                                               @Query("productid") int productid,
                                                               @Query("sort") int sort); //1正序 0倒序

    /**
     * id is an int while ablumid and productid are Strings, so id is always present but a null
     * album or product value is left out of the query.
     */
    @GET("/storyservice/story/findbyid")//根据故事id查询故事信息
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<StoryBean>> getStoryInfo(@Query("userid") String userid,
                                                      @Query("id") int id,
                                                      @Query("ablumid") String ablumid,
                                                      @Query("productid") String productid);//productid  0默认 1产品 2系列

    /**
     * A POST whose only input is the caller's JSON body; nothing is sent in the query string.
     */
    @POST("/storyservice/download")//获取故事下载信息
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<StoryDownLoadBean>> getStoryInfoByStoryIdList(@Body RequestBody body);


    /**
     * marketing
     */
    @POST("/marketing/invite")//邀请好友
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<InviteFriendBean>> inviteFriends(@Body RequestBody body);

    /**
     * Sits under the marketing heading but targets a userservice path, and takes no parameters.
     */
    @GET("/userservice/channel/info")//渠道权益信息
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<RebateRightData>> getChannelRightsInfo();


    @POST("/userapi/user/checkChangeAccount")//输入手机号查询信息
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<AccountInfo>> getBindedAccountInfo(@Body RequestBody body);


    /**
     * 冒险岛
     */
    @GET("/cocos-task/v2.0/story/listen.gg")//收听故事奖励
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<EdenRewardInfo>> storyListen(@Query("userid") String userid,
                                                          @Query("headicon") String headicon,
                                                          @Query("storyid") String storyid,
                                                          @Query("iscolumn") String iscolumn);

    /**
     * The Java parameter is gameVersion but the query name is gameVersions; only the annotation
     * value reaches the server.
     */
    @GET("/cocos-task/v2.0/game/newList.gg")//冒险岛界面请求
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<EdenInfo2>> getEdenInfo(@Query("userid") String userid,
                                                     @Query("headicon") String headicon,
                                                     @Query("gameVersions") String gameVersion);

    /**
     * 清子项目
     */
    @GET("/tagservice/search")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<QinziTagData> queryTagRecommandStoryAndAblumList(@Query("userid") String userid,
                                                                @Query("tagid") String tagid,
                                                                @Query("page_no") int page_no,
                                                                @Query("page_size") int page_size);

    /**
     * Shares its path with queryMoreAblumStoryList; this variant deserializes the reply as
     * PublicUseBean<StoryAblumRecommendDataV490>.
     */
    @GET("/tagservice/album/page")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<StoryAblumRecommendDataV490>> requestMoreAblumStoryList(@Query("userid") String userid,
                                                                                     @Query("tagid") String tagid,
                                                                                     @Query("page_no") int page_no,
                                                                                     @Query("page_size") int page_size);


    /**
     * Sends the same request as requestMoreAblumStoryList, but maps the response onto
     * QinziTagData, the type queryTagRecommandStoryAndAblumList also returns. Choose the method by
     * the response shape the caller needs.
     */
    @GET("/tagservice/album/page")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<QinziTagData> queryMoreAblumStoryList(@Query("userid") String userid,
                                                     @Query("tagid") String tagid,
                                                     @Query("page_no") int page_no,
                                                     @Query("page_size") int page_size);


    /**
     * 故事详情页载入播放数据
     */
    @POST("/column/subscribe")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<SubscribeSmallKnowledge> subscribeSmallKnowledge(@Body RequestBody body);//小知识订阅


    /**
     * contentId is a long here, whereas getSTSInfoForDownload sends contentId from an int.
     */
    @GET("/hls/key/MtsHlsUriToken/get")//获取播放URL token
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<HlsToken>> queryMtstokenForPlay(@Query("userId") String userId,
                                                             @Query("contentId") long contentId,
                                                             @Query("contentType") String contentType,
                                                             @Query("isSecrecy") int isSecrecy);

    /**
     * Takes the same parameters as queryMtstokenForPlay but uses a separate screen path, so
     * screen-cast playback gets its own HlsToken.
     */
    @GET("/hls/key/screenMtsHlsUriToken/get")//获取投屏播放URL token
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<HlsToken>> queryScreenMtsHlsUriToken(@Query("userId") String userId,
                                                                  @Query("contentId") long contentId,
                                                                  @Query("contentType") String contentType,
                                                                  @Query("isSecrecy") int isSecrecy);

    @POST("/userservice/message/thumbsup/send")//喜欢故事给相关人发消息
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> sendThumbsupMsg(@Body RequestBody body);

    /**
     * The answer maps straight onto BooleanResult, unlike interestTagIsSet, which wraps a Boolean
     * in PublicUseBean.
     */
    @GET("/wxdialog/appsub/msg/checkSub")//检测用户是否订阅服务号了
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<BooleanResult> checkIsWechatSubscribe(@Query("activityId") String activityId);

    /**
     * Sends openId and activityId as query parameters on a GET; the v2 variant below takes a JSON
     * body instead.
     */
    @GET("/wxdialog/appsub/msg/sendSubMsg")//消息订阅
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> sendSubMsg(@Query("openId") String openId, @Query("activityId") String activityId);

    @POST("/wxdialog/appsub/msg/sendSubMsg/v2")//消息订阅
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> sendCampSubMsg(@Body RequestBody body);


    /**
     * This path has no service prefix, unlike the userservice and userapi groups above.
     */
    @GET("/vip/basicInfo")//获取用户会员信息
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<UserVipData>> getMemberInfo(@Query("userId") String userId);


    /**
     * Takes no arguments; the reply is a bare list of AddressListBean inside the envelope.
     */
    @GET("/express/recvaddr/area/all")//获取收货地址列表
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<List<AddressListBean>>> getLatestAddressList();

    /**
     * sourceType is a boxed Integer, so passing null removes it from the query, while a number is
     * sent as its decimal string.
     */
    @GET("/campservice/camp/course/download.gg")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<DownloadCourseListData>> getCourseDownloadList(@Query("userId") String userId,
                                                                            @Query("courseId") String courseId,
                                                                            @Query("sourceType") Integer sourceType );

    /**
     * Sends only userId, so a null userId yields a request with no query string.
     */
    @GET("/fm/wakeUp/finishDayTask")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MorningCallDayTaskFinishBean>> wakeUpFinishDayTask(
            @Query("userId") String userId
    );

    @GET("/userservice/getGiftInfo")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<GiftHatData>> getGiftHatInfo(@Query("userId") String userId);

    /**
     * The response maps directly onto LingquRecordBeanData; page_no and page_size are ints and
     * always appear in the URL.
     */
    @GET("/product/me/gift/order")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<LingquRecordBeanData> queryMyLipinLingquRecord(@Query("userid") String userid,
                                                              @Query("orderid") String orderid,
                                                              @Query("page_no") int page_no,
                                                              @Query("page_size") int page_size);

    /**
     * Keeps the PublicUseBean envelope and adds gift_type as a fourth query parameter after the
     * paging values.
     */
    @GET("/product/me/gift/list")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<GiftCardPurcharseRecordBean>> getMyLipinList(@Query("userid") String userid,
                                                                          @Query("page_no") int page_no,
                                                                          @Query("page_size") int page_size,
                                                                          @Query("gift_type") int gift_type);

    @GET("/product/detail")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<NewProductDetailBean>> getProductDetail(@Query("userid") String userid,
                                                                     @Query("productid") int productid);

    /**
     * Pages through a product's stories. For example getProductDetailList("u1", 2, 20, 12)
     * requests ?userid=u1&page_no=2&page_size=20&productid=12.
     */
    @GET("/product/detail/storylist")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ProdocutListBean33>> getProductDetailList(@Query("userid") String userid,
                                                                       @Query("page_no") int page_no,
                                                                       @Query("page_size") int page_size,
                                                                       @Query("productid") int productid);

    /**
     * The four accesslogs methods share the same path and body type and differ only in the
     * absolute host, so callers choose the destination by method rather than by configuration.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("https://bdplog.storyapp.example/v1/pagelog/accesslogs")
    Observable<PublicUseBean> bdplogAccesslogs(@Body RequestBody body);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("https://gbdplog.storyapp.example/v1/pagelog/accesslogs")
    Observable<PublicUseBean> gbdplogAccesslogs(@Body RequestBody body);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("https://dbdplog.storyapp.example/v1/pagelog/accesslogs")
    Observable<PublicUseBean> dbdplogAccesslogs(@Body RequestBody body);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("https://tbdplog.storyapp.example/v1/pagelog/accesslogs")
    Observable<PublicUseBean> tbdplogAccesslogs(@Body RequestBody body);

    /**
     * The Java parameter productId is sent under the query name contentId; all five values go out
     * as query parameters on a GET.
     */
    @GET("/hls/key/sts")//获取下载用STS信息
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<STSInfo>> getSTSInfoForDownload(@Query("userId") String userId,
                                                             @Query("contentId") int productId,
                                                             @Query("contentType") String contentType,
                                                             @Query("downloadType") int downloadType,//	1-- 离线下载
                                                             @Query("isSecrecy") int isSecrecy //0-- 公开    1 -- 专辑(原来叫私密)
    );

    /**
     * The Java parameter id is sent as the ablumid query parameter.
     */
    @GET("/ablumservice/findById")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<AblumBean>> getSystemAblumBeanByAblumId(@Query("ablumid") int id);

    /**
     * The flash-sale calls below all use the vesta-server prefix. Appointment, phone binding and
     * cancel are POSTs with JSON bodies, while stock and notice are GETs keyed by a long skuId.
     */
    @POST("/vesta-server/flash-sale/appoint")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingMiaoshaTip>> requestMiaoshaTip(@Body RequestBody body);

    /**
     * The argument is named skuIds but is a single long, sent once as skuId.
     */
    @GET("/vesta-server/flash-sale/sku-stock")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingMiaoshaSKUBean>> requestMiaoshaSKUInfo(@Query("skuId") long skuIds);

    @POST("/vesta-server/flash-sale/mobile/bind")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingMiaoshaPhoneBind>> requestMiaoshaPhoneBind(@Body RequestBody body);

    @GET("/vesta-server/flash-sale/notice")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingMiaoshaNoticelBean>> requestMiaoshaYugao(@Query("skuId") long skuId);

    @POST("/vesta-server/flash-sale/cancel")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingMiaoshaCancelTip>> requestMiaoshaCancelTip(@Body RequestBody body);

    /**
     * productId, pageNum and pageSize are primitives, so every page request carries all three. The
     * reply maps directly onto ShoppingScrollLoopTuanData without an envelope.
     */
    @GET("/vesta-server/b-group/quick-group")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<ShoppingScrollLoopTuanData> requestTuanInDetailPage(@Query("productId") long productId
            , @Query("pageNum") int pageNum
            , @Query("pageSize") int pageSize);

    @POST("/vesta-server/new-product/appoint")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingYugaoTip>> requestYuGaoSubscribe(@Body RequestBody body);

    /**
     * Reuses ShoppingMiaoshaPhoneBind as the response type, so the new-product and flash-sale
     * phone binds parse the same result shape.
     */
    @POST("/vesta-server/new-product/mobile/bind")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingMiaoshaPhoneBind>> requestYugaoPhoneBind(@Body RequestBody body);

    /**
     * Declared with the raw PublicUseBean response, so no payload type is available to callers.
     */
    @POST("/vesta-server/coupon/get")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> requestBatchReceiveCoupons(@Body RequestBody body);

    @POST("/vesta-server/b-group/generate-posters")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingGroupBookingSharePictureBean>> requestGeneratePosters(@Body RequestBody body);

    /**
     * groupId is an int and always sent, while a null userId or orderNo is left out of the query.
     */
    @GET("/vesta-server/b-group/group-detail")
    @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingGroupBookingDetailBean>> requestGroupDetail(@Query("userId") String userId
            , @Query("groupId") int groupId
            ,@Query("orderNo") String orderNo);
}
