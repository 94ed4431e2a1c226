/*
 * Defines the Retrofit contract for the home page and its related content screens: stories,
 * albums, comments, ads, search, read-along works, morning-call and sleep features, gifts and the
 * want-to-listen list. Each method pairs an HTTP verb and a root-relative path with either query
 * keys or a JSON body the caller builds. Each returns an RxJava Observable that sends the request
 * when it is subscribed to. Most responses are decoded into PublicUseBean around a typed payload;
 * a few go straight into their own bean, and several write calls return the raw PublicUseBean. The
 * interface holds no state, so callers own threading, body construction and error handling.
 */
package com.ks.kaishustory.homepage.data.api;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.AdBannerWrap;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.HomeSearchKeyBean;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.HotSearchBean;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.MydesiredIsExist;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.bean.SearchResultBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.StoryLayoutRankListData;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.smallknowledge.XZSCard;
import com.ks.kaishustory.homepage.data.protocol.AllCategoriesDetailBean;
import com.ks.kaishustory.homepage.data.protocol.BanduBeanData;
import com.ks.kaishustory.homepage.data.protocol.CategoryBean;
import com.ks.kaishustory.homepage.data.protocol.CoaxSleepTabListBean;
import com.ks.kaishustory.homepage.data.protocol.CurrentTimeRegionBean;
import com.ks.kaishustory.homepage.data.protocol.FindFloatLayerBean;
import com.ks.kaishustory.homepage.data.protocol.FindPackageLimitInfo;
import com.ks.kaishustory.homepage.data.protocol.FirstPreImgListBean;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.homepage.data.protocol.GoodsCommentData;
import com.ks.kaishustory.homepage.data.protocol.HomeMessageCount;
import com.ks.kaishustory.homepage.data.protocol.InterestTag;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;
import com.ks.kaishustory.homepage.data.protocol.MoreWorksBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGifWrapper;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGiftHatShareBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallStoryListBean;
import com.ks.kaishustory.homepage.data.protocol.MyWorksBeanData;
import com.ks.kaishustory.homepage.data.protocol.NewUserProtocolContentBean;
import com.ks.kaishustory.homepage.data.protocol.OneTouchRandomData;
import com.ks.kaishustory.homepage.data.protocol.PatchCheckData;
import com.ks.kaishustory.homepage.data.protocol.QueryUserLoginTipsBean;
import com.ks.kaishustory.homepage.data.protocol.SKHeaderData;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutPageNextData;
import com.ks.kaishustory.homepage.data.protocol.StoryPlayerRecommendInfo;
import com.ks.kaishustory.homepage.data.protocol.VipAllData;
import com.ks.kaishustory.homepage.data.protocol.WorksDetailInfoBean;
import com.ks.kaishustory.homepage.data.protocol.WorksLikeBean;
import com.ks.kaishustory.homepage.data.protocol.XZSStroyWhole;
import com.ks.kaishustory.homepage.data.protocol.ZTspecialData;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations through create(), so every method
 * needs an HTTP-verb annotation. Every path starts with a slash, so Retrofit resolves it against
 * the host of the base URL and ignores any path segment the base URL carries. Every return type is
 * an Observable, so the Retrofit instance needs an RxJava 2 call adapter. With that adapter,
 * non-2xx responses and I/O failures reach subscribers as onError rather than as a decoded bean.
 * The Content-Type header is repeated on each method, including GETs that carry no body.
 */
public interface HomeApiService {


    /**
     * 首页我的想听信息是否已存在
     * */
    @GET("/userservice/wantToListen/isExistInWantToListen")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MydesiredIsExist>> queryDesiredStatus(@Query("userId") String mUserId, @Query("productId") String mProductId, @Query("ablumId") String mAlbumId);


    //查询首页的布局组分组
    @GET("/homeservice/layoutGroup")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<List<LayoutGroupBean>>> queryLayoutGroup(@Query("birthday") String birthday, @Query("deviceBirthday") String deviceBirthday);



    //伴读详情
    @GET("/bandu/details")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<BanduBeanData>> getBanduDetails(@Query("userid") String userId, @Query("banduid") int banduid);

    //伴读详情
    @GET("/bandu/details")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<BanduBeanData>> banduDetails(@Query("userid") String userId, @Query("banduid") int banduid);

    //提交伴读记录
    @POST("/bandu/record")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<PublicStatusBean>> banduRecord(@Body RequestBody route);


    //配置各种图片
    @GET("/homeservice/imglist")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<FirstPreImgListBean> getImgList();

    //查询用户提示信息 比如注销用户
    @GET("/userapi/device/queryUserLoginTips")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<QueryUserLoginTipsBean>> queryUserLoginTips();

    //查询登录状态
    @POST("/userapi/user/queryLoginStatus")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CommonResultBean> loginAgain(@Body RequestBody route);

    //全部数据
    @GET("/product/vip/index")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<VipAllData>> getVipListData(@Query("userid") String userId, @Query("page_no") int page_no, @Query("page_size") int page_size);

    //分页获取专题列表
    @GET("/special/listByPage")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<ZTspecialData>> getAllSpecials(@Query("contentType") String contentType, @Query("timestamp") String timestamp, @Query("page_no") int page_no, @Query("page_size") int page_size);


    //  专题详情
    @GET("/special")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<SpecialDetailsData> getSpecialDetails(@Query("specialid") int specialid, @Query("userid") int userid);

    //专题收藏状态
    @GET("/userservice/favorite/special/count")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<SpecialCollectionData> querySpecialStatus(@Query("userid") String userid, @Query("specialid") String specialid);



    @GET("/homeservice/adver/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AdBannerListData>> requestAdList(@Query("userid") String userid);


    //查询规划状态
    @GET("/plan/state")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<String>> homeSkipToGroupCenter(@Query("userId") String userId);


    //启动页广告列表
    @GET("/adver/startpage")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AdBannerListData>> getStartPageData(@Query("timezone") String timezone, @Query("userid") String userid);


    //首页 红点接口
    @GET("/userservice/unite/reddot/show")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<ReddotStateInfo>> getReddotState(@Query("taskVersion") String taskVersion, @Query("gameVersions") String gameVersions, @Query("userid") String userId);



    //获取布局listView
    @GET("/homeservice/layout")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryLayoutData>> getHomeFixableLayout(@Query("userid") String userId, @Query("activatetime") long activatetime, @Query("birthday") String birthday, @Query("deviceBirthday") String deviceBirthday, @Query("sex") int sex, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("groupId") int groupId, @Query("regDateTime") String regDateTime);


    //验证升级
    @POST("/appinitservice/generate/newversion")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<VersionBeanData>> versionUpdate(@Body RequestBody route);


    //上报设备其他参数
    @POST("/userapi/appinit/android/device/report")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> uploadDeviceOtherParams(@Body RequestBody route);


    //查询故事信息
    @GET("/storyservice/story/findbyid")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryBean>> getStoryInfo(@Query("id") String id, @Query("userid") String mUserId, @Query("productid") String mProductId, @Query("ablumid") String mAblumId);


    //小故事卡片
    @GET("/column/card")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<XZSCard>> getStoryXiaoCardInfo(@Query("userid") String userId, @Query("columnid") int xiaozhushouId, @Query("date") String date);

    //是否展示 展示邀请好友GIF
    @GET("/storyservice/story/inviteLastCount")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<ShowInviteFriendBean>> shouldShowInviteFriendsGif(@Query("storyId") int storyId);

    //邀请好友
    @POST("/marketing/invite")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<InviteFriendBean>> marketingInvite(@Body RequestBody route);



    //回复评论
    @POST("/comments/story/commentreply/add")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<CommentAddnfo>> replayComment(@Body RequestBody route);

    //删除评论回复
    @POST("/comments/story/commentreply/del")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> deleteCommentReply(@Body RequestBody route);


    //语音评论
    @POST("/comments/story/comment/add/v1.2.1")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<CommentAddBean>> doCommentVoice(@Body RequestBody route);

    /**
     * Posts to the same versioned path as doCommentVoice, with the same body and response types;
     * the two methods differ only by name. Whether a comment is text or voice is therefore carried
     * entirely by the JSON the caller puts in the RequestBody. Changing one of the two paths
     * without the other would send the two comment kinds to different endpoints.
     */
    @POST("/comments/story/comment/add/v1.2.1")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<CommentAddBean>> doCommentText(@Body RequestBody route);

    //评论列表
    @GET("/comments/story/comment/list/v3.5.0")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<CommentData>> storyCommentList(@Query("userid") String userid, @Query("storyid") int storyId, @Query("storycommentid") String mStorycommentid, @Query("page_no") int page_no, @Query("page_size") int pageSize, @Query("grouptype") String groupType);



    //专辑详情
    @GET("/product/detail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<NewProductDetailBean>> getProductDetail(@Query("userid") String mUserId, @Query("productid") String productid);

    //专辑详情 列表接口
    @GET("/product/detail/storylist")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<ProdocutListBean33>> getProductDetailList(@Query("userid") String mUserId, @Query("page_no") int pageNo, @Query("page_size") int pageSize, @Query("productid") int productid);

    //查询会员预购设置
    @GET("/vip/product/setting")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<ProductPreBuyInfo>> requestHasPreMemberInfo(@Query("productId") int productId);



    //最新故事列表
    @GET("/storyservice/story/list/newest")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryBeanData>> navStoryBeanList(@Query("userid") String userid, @Query("page_no") int page_no, @Query("page_size") int pageSize);

    //首页导航列表
    @GET("/homeservice/nav/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<HomeButtonItemData>> requestStroyNavList(@Query("userid") String userid);

    /**
     * Uses the same contentId, contentType and userid keys as requestStoryAdver below, but takes
     * them in a different order. Because contentType and userid are both Strings, swapping them at
     * a call site still compiles and sends the user id as the content type. Check argument order
     * against each method's own signature rather than copying calls between the two.
     */
    @GET("/homeservice/adver/special")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AdBannerWrap>> querySpecialAdver(@Query("contentId") int contentId, @Query("contentType") String contentType, @Query("userid") String userid);

    //播放页广告
    @GET("/homeservice/adver/audioPlayer")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AdBannerWrap>> requestStoryAdver(@Query("userid") String userid, @Query("contentId") int contentId, @Query("contentType") String contentType);


    /**
     * Pagination values here are Strings, unlike most paged calls in this interface, which take
     * int. They are sent exactly as given, so a caller must pass decimal text such as "1" and
     * "20". A null pageNo or pageSize drops that key from the URL.
     */
    @GET("/top/story/hot")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<RankListData>> getRankListByHot(@Query("userid") String userId, @Query("page_no") String pageNo, @Query("page_size") String pageSize);

    /**
     * Uses the same key set, the same String paging and the same RankListData result type as
     * getRankListByHot, so one parser can handle both. From the client side, the two requests
     * differ only in path.
     */
    @GET("/top/story/product/vip")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<RankListData>> getRankListByVip(@Query("userid") String userId, @Query("page_no") String pageNo, @Query("page_size") String pageSize);

    /**
     * Takes no arguments, so the request URL is identical on every call and carries no user or
     * paging keys. The result is HomeSearchKeyBean, which is a separate type from the hot-word
     * list that getHotSearchKeyList returns.
     */
    @GET("/homeservice/search/keyword")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<HomeSearchKeyBean>> getSearchKey();

    /**
     * Like getSearchKey, this is a fixed URL with no parameters. Neither call needs the other's
     * result, so both can be subscribed to at once instead of one after the other.
     */
    @GET("/homeservice/search/hotword")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<HotSearchBean>> getHotSearchKeyList();

    /**
     * A parameterless GET decoded into MemberRenewInfoBean inside PublicUseBean. Its URL never
     * varies, so a failed request can be retried by subscribing again, with nothing to rebuild.
     */
    @GET("/vip/renew/remind")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MemberRenewInfoBean>> requestMemberRenewInfo();

    //故事搜索
    @GET("/storysearch/search/v2")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<SearchResultBean>> stroySearch(@Query("userId") String byUserId, @Query("keyword") String keyword, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    //专辑搜索
  @GET("/storysearch/searchAblumMore")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryAblumRecommendDataV230>> searchMoreAblumStoryList(@Query("userid") String byUserId, @Query("keyword") String keyword, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    //评论
    @GET("/comments/story/comment/list/v3.5.0")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<CommentData>> queryStoryCommentList(@Query("storyid") int storyId, @Query("page_no") int page_no, @Query("page_size") int page_size, @Query("grouptype") String grouptype, @Query("storycommentid") String storycommentid, @Query("userid") String userID, @Query("source") String storySource);


    //通过Id查文档信息
    @GET("/storyservice/article")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<AudioArticledBean> queryAudioDocument(@Query("articleid") int params);
    //播放页推荐
    @GET("/storyservice/play/recommend")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryPlayerRecommendInfo>>  storyPlayerRecommend(@Query("storyid") int storyid, @Query("productid") String productid, @Query("ablumid") String ablumid);
    /**
     * The tag id and user id go as tagid and userid, and paging uses the snake_case keys page_no
     * and page_size. Key spellings must match exactly. The interface mixes pageNo, pageNum and
     * page_no across methods, and these are not interchangeable.
     */
    @GET("/tagservice/search")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryAblumRecommendDataV490>>  tagRecommandStoryAndAblumList(@Query("tagid") int tagid, @Query("userid") String userid, @Query("page_no") int pageNo, @Query("page_size") int pageSize);
    //获取分类列表
    @GET("/category/new/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<List<CategoryBean>>> getCategoryListNew();


    //分组中布局组合更多
    @GET("/homeservice/layout/more")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryAblumRecommendDataV230>> layoutStoryAndAblumList(@Query("userid") String userId, @Query("layoutid") int layoutId, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    //分组中布局组合更多
    @GET("/homeservice/vipCenterLayout/showMore")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryAblumRecommendDataV230>> layoutStoryAndAblumListFromMemberCenter(@Query("userid") String userId, @Query("layoutid") int layoutId, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    //小故事数据查询
    @GET("/category/new/getColumnByCategory")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<StoryBeanData> querySmallKnowledgeDetailList(@Query("categoryId") int categoryId, @Query("page_no") int pageNo, @Query("page_size") int pageSize, @Query("sort") int sort);


    /**
     * 小故事
     */
    //小故事专栏头信息查询
    @GET("/column")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<XZSBaseInfo> querySmallKnowledgeHeaderInfo(@Query("userid") String userid, @Query("columnid") int columnid);

    //小故事专题分类查询
    @GET("/category/new/getColumnInfoCategory")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<SKHeaderData>> querySmallKnowledgeSpecialAndCategoryList(@Query("isInfo") int isInfo);

    //小故事内容列表查询
    @GET("/column/content")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<XZSStroyWhole> querySmallknowledgeList(@Query("userid") String userid, @Query("columnid") int columnid, @Query("page_no") int page_no, @Query("page_size") int page_size, @Query("order") int order);



    /**
     * Posts a caller-built JSON body and decodes GiftInfoBean, the same type that getGiftCardInfo
     * and getGiftInfo return. The body is not checked here, so a malformed body is caught only by
     * the server and reaches the subscriber as onError when the status is an error.
     */
    @POST("/product/gift/message")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<GiftInfoBean>> giftMsgModify(@Body RequestBody route);

    /**
     * 获取赠送的码
     */
    @GET("/product/me/gift/detail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<GiftInfoBean>> getGiftCardInfo(@Query("orderid") String orderId, @Query("userid") String userId);

    /**
     * Looks up a gift by the int productid, whereas getGiftCardInfo uses a String orderid plus
     * userid. Both decode to GiftInfoBean, so which lookup to call depends on whether the caller
     * holds a product id or an order id.
     */
    @GET("/product/gift/detail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<GiftInfoBean>> getGiftInfo(@Query("productid") int productid);

    //礼物操作
    @POST("/userservice/gift/operate")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> oprateGift(@Body RequestBody route);



    /**
     * 分类细节
     */
    @GET("/category/new/content/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AllCategoriesDetailBean>> getCategoryDetailList(@Query("page_no") int page_no, @Query("page_size") int page_size, @Query("feeType") String feeType, @Query("contentType") String contentType,
                                                                             @Query("categoryId") int categoryId, @Query("tagType") int tagType);


    /**
     * 首页banner链接信息
     */
    @GET("/promote/article")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AdBanner>> getDocumentBanner(@Query("articleid") int articleid);


    /**
     * webview增量更新版本检测
     */
    @GET("/web-force/v1/package/check")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<PatchCheckData>> webviewPatchCheck(@Query("md5") String md5);

    /**
     * webview增量更新，下载&应用添加补丁 结果上报
     */
    @POST("/web-force/v1/package/record/download")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> uploadDownloadOrPatchResult(@Body RequestBody route);


    /**
     * Returns PublicUseBean with no type argument, so any payload inside it is untyped and callers
     * can rely only on the wrapper itself. The album to favorite is identified solely by the
     * caller-built RequestBody.
     */
    @POST("/userservice/ablum/favorite")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> toLikeProduct(@Body RequestBody route);


    /**
     * 站内信
     */
    @GET("/userservice/message/getMessageCount")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<HomeMessageCount>> getHomeMessageCount(@Query("userId") String userId);


    /**
     * 我的作品 接口
     */
    @GET("/bandu/user/record/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MyWorksBeanData>> getMyWorksList(@Query("userid") String userId, @Query("page_no") int page_no, @Query("page_size") int page_size);

    //作品详情
    @GET("/bandu/record")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<WorksDetailInfoBean>> getWorksInfoData(@Query("recordid") int recordId, @Query("userid") String userId);


    //查看更多
    @GET("/bandu/activity/record/more")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MoreWorksBean>> getMoreWorks(@Query("userid") String userId, @Query("banduid") int banduid, @Query("page_no") int page_no, @Query("page_size") int page_size);


    /**
     * Deletion is a POST with a JSON body rather than an HTTP DELETE, so the record to remove
     * travels only in the body. The raw PublicUseBean result carries no typed data that names the
     * removed record.
     */
    @POST("/bandu/user/record/remove")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> deleteWorks(@Body RequestBody route);

    //作品点赞
    @POST("/bandu/record/likes")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<WorksLikeBean>> workLikeControl(@Body RequestBody route);

    /**
     * 新用户送故事
     */

    //获取新人礼包的故事列表
    @GET("/userservice/newUserPack/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<KaishuFirstGiftBean>> getNewUserGift(@Query("userId") String userId, @Query("birthday") String birthday);

    //领取新人礼包的故事列表
    @POST("/userservice/give/obtain")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<KaishuFirstGiftBean>> obtainNewUserGift(@Body RequestBody route);

    //获取首页配置展示
    @GET("/homeservice/firstshow")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<NewUserHomeBean>> getNewUserPageList(@Query("timezone") String timezone, @Query("timestamp") long timestampse, @Query("birthday") String birthday);


    /**
     * 清醒与早起
     */
    @GET("/fm/wakeUp/storyList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MorningCallStoryListBean>> getWakeUpStoryList();

    /**
     * Sends the user id under the camelCase key userId, while several neighbouring methods use
     * lowercase userid. Copying a parameter annotation from one method to another without checking
     * the key therefore changes the URL.
     */
    @GET("/fm/wakeUp/historyList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MorningCallBean>> getWakeUpHistoryList(@Query("userId") String userId);

    /**
     * Takes no parameters, so no device value such as a time zone is passed through this method.
     * By contrast, getStartPageData and getNewUserPageList both send a timezone key. The time
     * region comes only from the response.
     */
    @GET("/fm/wakeUp/currentTimeRegion")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<CurrentTimeRegionBean>> getCurrentTimeRegion();

    /**
     * Pages with the keys pageNum and pageSize, not the page_no or pageNo used elsewhere. The Java
     * parameter is named pageNo, but the URL key is pageNum. Renaming the Java parameter changes
     * nothing in the request; changing the annotation value does.
     */
    @GET("/fm/wakeUp/giftPageList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MorningCallGifWrapper>> morningCallGiftList(@Query("userId") String userId, @Query("pageNum") int pageNo, @Query("pageSize") int pageSize);

    //分享礼物
    @GET("/fm/wakeUp/shareGift")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MorningCallGiftHatShareBean>> morningCallShareGift(@Query("userId") String userId);

    /**
     * This call reports a finished day task, yet it is a GET with only a userId key. Each
     * subscription sends the request again, so a retry operator or a second subscriber repeats the
     * report.
     */
    @GET("/fm/wakeUp/finishDayTask")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MorningCallDayTaskFinishBean>> wakeUpFinishDayTask(@Query("userId") String userId);

    /**
     * Decodes the same MorningCallDayTaskFinishBean as wakeUpFinishDayTask and takes the same
     * single userId key, so one handler can consume either response. Only the path differs between
     * the two requests.
     */
    @GET("/fm/wakeUp/openGiveGiftCompleteDialogBox")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<MorningCallDayTaskFinishBean>> openGiveGiftCompleteDialogBox(@Query("userId") String userId);


    //哄睡故事列表
    @GET("/fm/coaxSleep/storyList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryAblumRecommendDataV230>> coaxSleepStoryList(@Query("userId") String userID, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    /**
     * Identifies the album with the snake_case key album_id, unlike the ablumid, ablumId and
     * albumId keys used by other methods. Because the value is a primitive int, this method always
     * sends it and cannot omit it.
     */
    @GET("/fm/coaxSleep/album/storyList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryAblumRecommendDataV230>> requestWhiteNoiseList(@Query("album_id") int album_id, @Query("userId") String userID, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    //哄睡标签
    @GET("/fm/coaxSleep/show")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<CoaxSleepTabListBean>> coaxSleepTabs(@Query("userId") String userId);

    //查询套餐限制信息
    @GET("/storyservice/story/findPackageLimit")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<FindPackageLimitInfo>> findPackageLimitInfo(@Query("storyId") String id, @Query("productid") String productid, @Query("regDateTime") String regDateTime, @Query("birthDay") String birthDay);

    /**
     * Calls the same path with the same keys as layoutStoryAndAblumList, but adds a String type
     * key and decodes into AblumBeanData instead of StoryAblumRecommendDataV230. If type is null,
     * the key is dropped and the URL is exactly the one the other method sends, yet the result is
     * still decoded as AblumBeanData.
     */
    @GET("/homeservice/layout/more")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AblumBeanData>> layoutStoryAndAblumListMore(@Query("userid") String userId, @Query("layoutid") int layoutId, @Query("page_no") int pageNo, @Query("page_size") int pageSize, @Query("type") String type);

    //会员中心布局更多
    @GET("/homeservice/vipCenterLayout/showMore")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AblumBeanData>> layoutStoryAndAblumListMoreFromMemberCenter(@Query("userid") String userId, @Query("layoutid") int layoutId, @Query("page_no") int pageNo, @Query("page_size") int pageSize, @Query("type") String type);


    //用户弹窗
    @GET("/userservice/getUserWindow")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<SevenPackBean> getSevenPackWindow();

    //首页n图
    @GET("/homeservice/themes")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<HomeIcons>> getHomeserviceThemes(@Query("userid") String userId);



    //关闭布局
    @GET("/homeservice/layout/click")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> closeHomeGroupUpCenterLayout(@Query("layoutid") int layoutid, @Query("userid") String userid, @Query("timestamp") Long timestamp);


    /**
     * All three identifiers are Strings, and each is left out of the URL when null, so a caller
     * can send any subset. For example, passing only a storyId with proId and albId null yields a
     * URL with just the storyId key. The Java parameter names are abbreviated, but the URL keys
     * are productId, storyId and albumId.
     */
    @GET("/storyservice/story/findFloatingLayer")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<FindFloatLayerBean>> findFloatLayer(@Query("productId") String proId, @Query("storyId") String storId, @Query("albumId") String albId);

   //新首页推荐列表加载
    @GET("/homeservice/layout/content")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryLayoutPageNextData>> homeLayoutContentList(@Query("userid") String userid, @Query("birthday") String birthday, @Query("layoutid") int layoutid, @Query("regDateTime") String regDateTime);



    //首页弹窗广告
    @GET("/homeservice/adver/popup")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AdBanner>> homeAdverPopup(@Query("userid") String userId);

    /**
     * Sends only the userid key and takes no paging, unlike getRankListByHot and getRankListByVip.
     * It decodes into StoryLayoutRankListData rather than RankListData, so its result cannot share
     * their parsing.
     */
    @GET("/top/story/vip/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryLayoutRankListData>> getHomeRankList(@Query("userid") String userId);

   /**
    * Decodes the payload as a boxed Boolean inside PublicUseBean. Unboxing it straight into a
    * primitive boolean throws NullPointerException if the decoded value is null.
    */
   @GET("/userservice/callEarly/subStatus")
   @Headers("Content-Type:application/json; charset=UTF-8")
   Observable<PublicUseBean<Boolean>> queryCallEarlySubStatus(@Query("userId") String userId);

    /**
     * Retrofit turns the boolean open into the literal text true or false in the URL, and as a
     * primitive it is always present. Since this GET changes the subscription, subscribing to the
     * same Observable twice sends the toggle twice.
     */
    @GET("/userservice/callEarly/sub")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> morningcallSubMessage(@Query("userId") String userId, @Query("open") boolean open); //T: 开启， F：关闭


    //查询协议弹窗内容
    @GET("/appconfig/protocol")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<NewUserProtocolContentBean>> getHomePolicyDialogContent();

    //ufo
    @GET("/homeservice/home/ufo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<HomeUfoBean>> getUfoInfo(@Query("userid") String userid);


    //故事列表
    @GET("/fm/listen/storyList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<StoryBeanData>> requestLisenttoHeartStoryList(@Query("page_no") int page_no, @Query("page_size") int page_size, @Query("userid") String userId, @Query("deviceId") String deviceId);


    //一触即发
    @GET("/ablumservice/randomness")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<List<OneTouchRandomData>>> requestRandomAblum(@Query("sex") String sex, @Query("birthday") String birthday);
    //一触即发
    @GET("/ablumservice/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<List<String>>> requestOneTouchTips();


    /*** 规划新变更，新增我想听数据接口 ***/
    //获取我想听列表
    @GET("/userservice/wantToListen/findWantToListenByPage")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AblumBeanData>> getWantoListenList(@Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("sortType") String sortType, @Query("queryPlayHistory")int queryPlayHistory);//sortType：排序类型 0:用户标记排序，1:最近编辑排序

    /**
     * The RequestBody is passed through untouched, so any ordering and mark fields must already be
     * serialized into it by the caller. The raw PublicUseBean result returns no typed copy of the
     * new order. A screen can show the change only by updating its own list or by calling
     * getWantoListenList again.
     */
    @POST("/userservice/wantToListen/updateMark")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> updateMark(@Body RequestBody route);//修改我想听列表中专辑的顺序和标记状态

    /**
     * Removal is a POST, not an HTTP DELETE, and the album is named only inside the caller-built
     * body. As with updateMark, the raw PublicUseBean returns no typed data. The list on screen
     * reflects the removal only if the caller updates it locally or fetches it again.
     */
    @POST("/userservice/wantToListen/cancelWantToListen")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> removeDesiredFromList(@Body RequestBody route);//从我想听列表中删除专辑

    /**
     * Adding and removing use separate POST paths, while queryDesiredStatus checks membership with
     * a GET keyed by userId, productId and ablumId. The key spelling ablumId must be used there
     * exactly as written.
     */
    @POST("/userservice/wantToListen/addWantToListen")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> addToWantToListenList(@Body RequestBody route);//添加专辑至我想听列表


    /***规划新变更，增加推荐我想听列表，用于刷新与更多功能***/
    //获取推荐我想听列表
    @GET("/userservice/wantToListen/recommendWantToListen")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<AblumBeanData>> getRecommendWantToListenList(@Query("userId") String userId);//获取推荐我想听列表

    /**
     * Differs from addToWantToListenList only in path. Both take an opaque RequestBody and return
     * a raw PublicUseBean, so calling the wrong one still compiles, and the mix-up shows only in
     * which endpoint receives the request.
     */
    @POST("/userservice/wantToListen/addRecommendWantToListen")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> addToRecommendWantToListenList(@Body RequestBody route);//从推荐我想听列表中移动专辑至我想听列表

    /***新增兴趣相关数据接口***/
    //保存感兴趣标签
    @POST("/userservice/interestTag/save")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> saveInterestTag(@Body RequestBody route);


    //获取用户感兴趣的标签列表
    @GET("/userservice/interestTag/list")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<List<InterestTag>>> getInterestTage(@Query("userid") String userid);


    //上报推送id关联
    @POST("/appinitservice/idrelation")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean> jpushIMEIRecord(@Body RequestBody route);



    //专辑精选评论
    @GET("/comments/story/comment/good")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<PublicUseBean<GoodsCommentData>> getStroyProduceCommentList(@Query("productid") String productid, @Query("page_no") int pageno, @Query("page_size") int pageSize);

}
