/*
 * Declares the Retrofit HTTP contract behind the "mine" page: user account and index data,
 * purchases and orders, favourites and playlists, subscriptions, recharge and marketing records,
 * tags, cards and coupons, listen history and the gift shop. Retrofit generates the
 * implementation, and each method returns an RxJava Observable, so nothing is sent until the
 * caller subscribes. Reads are GETs that carry their arguments as query parameters, while changes
 * are POSTs that take a caller-built RequestBody sent as the JSON body. Most replies are wrapped
 * in PublicUseBean, but several endpoints return their bean unwrapped, so callers must match each
 * method's declared type. Paths with a leading slash resolve against the host root, while the one
 * path without it resolves relative to the configured base URL.
 */
package com.ks.kaishustory.minepage.data.api;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.GroupUpCenterData;
import com.ks.kaishustory.bean.LipinShopData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.MyBuyedInfo;
import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.bean.MyCouponNewListBean;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.bean.MySubscripBean;
import com.ks.kaishustory.bean.PerformanceListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.RobotBindData;
import com.ks.kaishustory.bean.SpecialBeanData;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.TagGroupBeanData;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.bean.VipListBean;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.trainingcamp.MyListenHistoryAblumBean;
import com.ks.kaishustory.bean.trainingcamp.MyListenHistoryStroyBean;
import com.ks.kaishustory.minepage.data.protocol.CarShareInfoBean;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItemData;
import com.ks.kaishustory.minepage.data.protocol.CountBean;
import com.ks.kaishustory.minepage.data.protocol.ExchangeBean;
import com.ks.kaishustory.minepage.data.protocol.FriendCardBean;
import com.ks.kaishustory.minepage.data.protocol.GlobalContentInfo;
import com.ks.kaishustory.minepage.data.protocol.MineBabyAchiBean;
import com.ks.kaishustory.minepage.data.protocol.MyCardCouponBean;
import com.ks.kaishustory.minepage.data.protocol.MyListenHistoryCountBean;
import com.ks.kaishustory.minepage.data.protocol.MyShouyiBean;
import com.ks.kaishustory.minepage.data.protocol.PublisherStateInfo;
import com.ks.kaishustory.minepage.data.protocol.SignInResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Not shared state: each Retrofit-created instance only maps a method call to a request, and query
 * keys differ between endpoints ("userid", "userId", "page_no" versus "pageNo"), so a new method
 * must copy the exact key the server expects.
 */
public interface HomeMineApiService {

    //获取用户账户信息
    @GET("userapi/user/getAccountInfo")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MasterUser>> userInfoUpdata();

    //我的买过和我的歌单合并接口
    @GET("/userservice/user/index")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MimeInfo>> userIndex(@Query("userid") String user_id);

    /**
     * Returns purchase counts for the user given as "userid"; like every String query argument
     * here, a null value makes Retrofit leave the parameter out of the URL.
     */
    @GET("/userservice/buyed/count")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyBuyedInfo>> getMyBuyedCount(@Query("userid") String user_id);

    /**
     * Queries are appended in parameter order, so getMyBuyedList("42", 1, 0, 1, 20) requests
     * /userservice/product/list?userid=42&sort=1&content_type=0&page_no=1&page_size=20. The four
     * int arguments cannot be null, so they are always sent, and zero is sent as "0".
     */
    @GET("/userservice/product/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyBuyedResultData>> getMyBuyedList(@Query("userid") String user_id, @Query("sort") int sort, @Query("content_type") int content_type, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    /**
     * The order to cancel is identified only by the JSON the caller puts in the body. The raw
     * PublicUseBean return type declares no typed payload, so the caller can only read the
     * wrapper.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/order/cancel")
    Observable<PublicUseBean> cancelOrder(@Body RequestBody body);

    //根据用户id获取我的礼品包列表
    @GET("/userservice/userPack/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyBuyedResultData>> getMyGiftPackList(@Query("userid") String user_id, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    //根据用户id获取我的收藏故事列表
    @GET("/userservice/story/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<StoryBeanData>> requestCollectStoryList(@Query("userid") String user_id, @Query("page_no") int pageNo, @Query("page_size") int pageSize, @Query("type")String type);

    //根据用户id获取我的收藏微课列表
    @GET("/userservice/mmwk/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<StoryBeanData>> requestCollectWeiKeList(@Query("userid") String user_id, @Query("page_no") int pageNo, @Query("page_size") int pageSize, @Query("type")String type);

    //根据用户id获取我的收藏专辑列表
    @GET("/userservice/special/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<SpecialBeanData>> requestCollectSpecialList(@Query("userid") String user_id, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    /**
     * Pages through the playlists the user created, using the same page_no and page_size pair as
     * the other paged "userservice" lists.
     */
    @GET("/userservice/ablum/custom/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<AblumBeanData>> getUserAblumList(@Query("userid") String user_id, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    /**
     * Loads a single playlist with its stories, selected by the int ablumid together with the
     * ablumtype string. The result is one AblumBean, not a paged AblumBeanData.
     */
    @GET("/userservice/ablum/storylistv2")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<AblumBean>> getUserCreateAblumBeanByAblumId(@Query("userid") String user_id, @Query("ablumid") int ablumid, @Query("ablumtype") String ablumtype);

    /**
     * Asks whether ablumname is already taken for this user before a playlist is created or
     * renamed. The answer comes back as a PublicStatusBean, not as a boolean.
     */
    @GET("/userservice/ablum/nameexists")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<PublicStatusBean>> validateAblumNameSame(@Query("userid") String user_id, @Query("ablumname") String ablumname);

    /**
     * Fetches a server-generated default playlist name for the user; it returns the same
     * PublicStatusBean wrapper as the name-exists check.
     */
    @GET("/userservice/ablum/getautoname")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<PublicStatusBean>> getNextAblumName(@Query("userid") String user_id);

    //创建歌单
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/ablum/create")
    Observable<PublicUseBean<AblumBean>> ablumActionCreate(@Body RequestBody body);

    //更新歌单
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/ablum/update")
    Observable<PublicUseBean<AblumBean>> ablumActionUpdate(@Body RequestBody body);

    //删除歌单
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/ablum/delete")
    Observable<PublicUseBean<AblumBean>> ablumActionDelete(@Body RequestBody body);

    //获取收藏的歌单列表
    @GET("/userservice/ablum/favorite/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<AblumBeanData>> requestCollectAblumList(@Query("userid") String user_id, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    //添加故事到指定歌单
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/ablum/appendstory")
    Observable<PublicUseBean> addStoryToAblumAction(@Body RequestBody body);

    //添加故事到智能设备
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/smartapi/smartdevice/myalbum")
    Observable<PublicUseBean> addStoryToRobotSleepy(@Body RequestBody body);

    /**
     * Subscribes the user to an album described in the JSON body; it is paired with the cancel
     * call below, and both return an untyped PublicUseBean.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/subscribe/add")
    Observable<PublicUseBean> addSubscribeAlbum(@Body RequestBody body);

    /**
     * Reverses addSubscribeAlbum and posts to a separate path, so a caller switching subscription
     * state must choose the right method.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/subscribe/cancel")
    Observable<PublicUseBean> cancelSubscribeAlbum(@Body RequestBody body);

    /**
     * Returns the user's whole subscription list in one call, because it takes no page arguments.
     */
    @GET("/userservice/album/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MySubscripBean>> getMySubList(@Query("userid") String user_id);

    /**
     * Unlike most methods here, the reply is RobotBindData itself rather than a PublicUseBean
     * wrapper, so the bind status is read directly from that object.
     */
    @GET("/smartapi/smartdevice/isbind")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotBindData> robotIsBind(@Query("userid") String userid);

    //根据用户id获取充值方案列表
    @GET("/recharge/plan/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ChargePlanItemData>> rechargePlanlist(@Query("userid") String user_id);

    //根据用户id获取我的充值记录列表
    @GET("/recharge/record/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ChargeRecordItemData>> rechargeRecordlist(@Query("userid") String user_id, @Query("page_no") int pageNo, @Query("page_size") int pageSize, @Query("channelmsg") String channelmsg);

    //根据用户id获取我的收益列表
    @GET("/marketing/profit")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyShouyiBean>> shouyiList(@Query("userid") String user_id, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    //标签页推荐分组列表
    @GET("/tagservice/group")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<TagGroupBeanData>> tagGroupRecommandList(@Query("birthday") String birthday);

    //根据标签id取单标签内容列表
    @GET("/tagservice/story/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<QinziTagData>> tagNewStoryBeanList(@Query("userid") String userid, @Query("tagid") String tagid, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    //根据用户id获取我的绩效列表
    @GET("/marketing/score")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<PerformanceListBean>> performanceList(@Query("userid") String user_id);

    //根据用户id获取推广者状态
    @GET("/marketing/agent")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<PublisherStateInfo>> publisherState(@Query("userid") String user_id);

    /**
     * Redeems a recharge card whose code travels in the JSON body, which fits a value obtained by
     * scanning. The ExchangeBean payload carries the result of the exchange.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/recharge/card/exchange")
    Observable<PublicUseBean<ExchangeBean>> scanCodeExchange(@Body RequestBody body);

    /**
     * Returns the user's favourite totals as a CountBean in a single request.
     */
    @GET("/userservice/favorite/count")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<CountBean>> favoriteCount(@Query("userid") String user_id);

    /**
     * Deletes several favourite stories in one POST; the set of stories to remove is given by the
     * JSON body, not by query parameters.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/favorite/story/batchDel")
    Observable<PublicUseBean> deleteCollectStoryList(@Body RequestBody body);

    //根据用户id获更新购买过的内容
    @GET("/userservice/story/markUpdate")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> mybuyUpdate(@Query("userId") String userId);

    //首页版本更新
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/appinitservice/generate/newversion")
    Observable<PublicUseBean<VersionBeanData>> versionUpdate(@Body RequestBody requestBody);

    /**
     * Takes no arguments, so the request carries no user id or paging in its URL, and every call
     * sends the same query.
     */
    @GET("/vip/content/show")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<GlobalContentInfo>> globalContenInfo();

    //学习计划入口
    @GET("/userapi/userStudy/plan/enter")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<GroupUpCenterData>> getGroupupCenterInfo(@Query("userId") String user_id);

    //分享卡片
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userapi/user/gift/getShareInfo")
    Observable<PublicUseBean<CarShareInfoBean>> getCardShareInfo(@Body RequestBody body);

    //查询我的代金券列表
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userapi/user/gift/myCouponList")
    Observable<PublicUseBean<MyCouponNewListBean>> getCouponList(@Body RequestBody body);

    //查询卡片列表
    @GET("/userapi/user/gift/myCardList")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<FriendCardBean>> getFriendCardList(@Query("userId") String userId,@Query("cardStatus") int cardStatus);

    //查询我的卡片汇总
    @GET("/userapi/user/gift/myCardCoupon")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyCardCouponBean>> getMyCardCoupon(@Query("userId") String userId);

    //获取用户弹窗
    @GET("/userservice/getUserWindow")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<SevenPackBean> getUserWindow();

    //查询签到状态
    @GET("/userservice/alreadyTodaySign")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<SignInResultBean> getAlreadyTodaySign(@Query("userId") String userId);

    //上传故事听过历史
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/ubd/listenHistory/batch/save")
    Observable<PublicUseBean> uploadStoryListenHistory(@Body RequestBody body);

    //查询听过历史数量
    @GET("/userservice/listenHistory/count")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<MyListenHistoryCountBean> queryListenHistoryCount();

    //查询专辑历史列表
    @GET("/userservice/listenHistory/album/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<MyListenHistoryAblumBean> queryListenHistoryAblum(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //查询故事历史列表
    @GET("/userservice/listenHistory/story/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<MyListenHistoryStroyBean> queryStoryListenHistory(@Query("pageNo") int page, @Query("pageSize") int pageSize);

    //删除专辑听过历史
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/listenHistory/album/delete")
    Observable<PublicUseBean> deleteAlbumsHistory(@Body RequestBody body);

    //删除故事听过历史
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/listenHistory/story/delete")
    Observable<PublicUseBean> deleteStorysHistory(@Body RequestBody body);

    //取消代金卷红点
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/coupon/reddot/cancel")
    Observable<PublicUseBean> cancleCouponState(@Body RequestBody body);

    //礼品商城
    @GET("/product/gift/shop/index")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<LipinShopData>> getLipinShopList(@Query("page_no") int pageNo, @Query("page_size") int pageSize);

    //礼品商城-更多
    @GET("/product/gift/shop/more")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<VipListBean>> getLipinShopMoreList(@Query("type") int type, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    //个人中心宝贝成就接口
    @GET("/userservice/achieve/mine")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MineBabyAchiBean>> getMineBabyAchievement(@Query("userId") String userId);

    /**
     * Pages through the user's orders with the same userid, page_no and page_size keys as the
     * purchase list; cancelling an order is a separate body-based POST.
     */
    @GET("/userservice/order/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyOrderBeanData>> getMyOrderList(@Query("userid") String user_id, @Query("page_no") int pageNo, @Query("page_size") int pageSize);
}
