/*
 * Declares the Retrofit HTTP endpoints for the smart-device, user, search and story services, each
 * returning an RxJava Observable that the caller subscribes to. Every method sets a fixed JSON
 * Content-Type header, GET methods pass arguments as URL query parameters, and POST methods take a
 * ready-built OkHttp RequestBody. Paths start with a slash, so Retrofit resolves them against the
 * host root of its base URL rather than appending them to the base URL's own path.
 */
package com.ks.kaishustory.pages.robot.api;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.MydesiredIsExist;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.bean.robot.AlbumnCollectDetailBean;
import com.ks.kaishustory.bean.robot.FixChannelDetailBean;
import com.ks.kaishustory.bean.robot.RobotAblumBeanDataStoryList;
import com.ks.kaishustory.bean.robot.RobotAlbumDetailBean;
import com.ks.kaishustory.bean.robot.RobotBuyStateData;
import com.ks.kaishustory.bean.robot.RobotBuyedBean;
import com.ks.kaishustory.bean.robot.RobotDBHomeData;
import com.ks.kaishustory.bean.robot.RobotHomeBean;
import com.ks.kaishustory.bean.robot.RobotHotSearchListBean;
import com.ks.kaishustory.bean.robot.RobotNickData;
import com.ks.kaishustory.bean.robot.RobotPlayData;
import com.ks.kaishustory.bean.robot.RobotPlayerChannelListData;
import com.ks.kaishustory.bean.robot.RobotPlayerInfoData;
import com.ks.kaishustory.bean.robot.RobotRingData;
import com.ks.kaishustory.bean.robot.RobotSearchKeyBean;
import com.ks.kaishustory.bean.robot.RobotSkillListData;
import com.ks.kaishustory.bean.robot.RobotStoryAblumRecommendData;
import com.ks.kaishustory.bean.robot.RobotStoryBeanData;
import com.ks.kaishustory.bean.robot.RobotVersionData;
import com.ks.kaishustory.bean.robot.RobotWelcomeData;
import com.ks.kaishustory.bean.robot.RobotXZSStroyWhole;
import com.ks.kaishustory.bean.robot.SleepyControlData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Query key spelling differs between endpoints (userid versus userId, albumid versus ablumId), so
 * each parameter must keep its key. Page numbers are sent as String on some endpoints and int on
 * others. channelstorylist and channeldetail are each reached by two methods, where the second
 * variant only adds extra query keys. Retrofit leaves out a query parameter whose value is null,
 * so a null argument removes that key from the request instead of sending an empty value.
 * searchMoreAblumStoryList has the same name and result type as the RobotService call made by
 * AlbumMorePresenter.
 */
public interface RobotApiService {


    /**
     * 获取喜小乐速播列表数据
     */
    @GET("/smartapi/smartdevice/channelstorylist")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotAblumBeanDataStoryList> getNormalChannelListData(@Query("userid") String userid,
                                                                     @Query("channel") String channel,
                                                                     @Query("page_no") String page_no,
                                                                     @Query("appdeviceid") String appdeviceid);

    /**
     * 播放首页（速播首页）数据接口 - 历史推荐
     */
    @GET("/smartapi/smartdevice/channelstorylist")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotAblumBeanDataStoryList> getSleepyChannelListData(@Query("userid") String userid,
                                                                     @Query("channel") String channel,
                                                                     @Query("page_no") String page_no,
                                                                     @Query("appdeviceid") String appdeviceid,
                                                                     @Query("tab") String tab,
                                                                     @Query("refresh") String refresh);

    /**
     * 获取喜小乐现在的播放内容
     */
    @GET("/smartapi/smartdevice/playerinfo")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotPlayerInfoData> getPlayInfo(@Query("userid") String userid);

    /**
     * 点播首页数据接口
     *
     * @param userid
     */
    @GET("/smartapi/smartdevice/demandmain")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotDBHomeData> getRobotDBHomeData(@Query("userid") String userid);

    /**
     * 获取频道列表
     *
     * @param userid
     */
    @GET("/smartapi/smartdevice/channellist")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotHomeBean> getRobotHomeData(@Query("userid") String userid);

    /**
     * 获取技能列表
     *
     * @param userid
     */
    @GET("/smartapi/smartdevice/skilllist")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotSkillListData> getSkillList(@Query("userid") String userid);


    /**
     * 获取单个专辑详情
     *
     * @param userid
     * @param albumid
     */
    @GET("/smartapi/smartdevice/demanddetail")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotAlbumDetailBean> getRobotAlbumDetailData(@Query("userid") String userid, @Query("albumid") String albumid);

    /**
     * 获取用户已购买专辑列表
     *
     * @param userid
     * @param sort
     * @param page_no
     * @param page_size
     */
    @GET("/userservice/product/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotBuyedBean> getMyBuyedList(@Query("userid") String userid, @Query("sort") int sort,
                                              @Query("content_type") int content_type,
                                              @Query("page_no") int page_no, @Query("page_size") int page_size);

    /**
     * 搜索点播获取专辑列表(分页)
     *
     * @param userId
     * @param ablumId
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GET("/smartapi/smartdevice/ablumStoryList")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotAblumBeanDataStoryList> getSystemAblumBeanByAblumId(@Query("userId") String userId,
                                                                        @Query("ablumId") String ablumId,
                                                                        @Query("pageNo") int pageNo,
                                                                        @Query("pageSize") int pageSize);

    /**
     * 本地听列表
     */
    @GET("/smartapi/smartdevice/native/playlist")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotStoryBeanData> getLocalListData();

    /**
     * 系统铃声列表
     *
     * @param userid
     */
    @GET("/smartapi/smartdevice/ringlist")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotRingData> getRingList(@Query("userid") String userid);

    /**
     * 喜小乐收藏
     *
     * @param body
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/favorite/story")
    Observable<PublicUseBean> favoriteStory(@Body RequestBody body);

    /**
     * 取消喜小乐收藏
     *
     * @param body
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/favorite/story/cancel")
    Observable<PublicUseBean> favoriteStoryCancel(@Body RequestBody body);

    /**
     * 绑定小机
     *
     * @param body
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/smartapi/smartdevice/bind")
    Observable<PublicUseBean> bindRobot(@Body RequestBody body);

    /**
     * 删除小猪梦幻库专辑
     *
     * @param userId
     * @param storyId 专辑id
     */
    @GET("/smartapi/smartdevice/myalbumdel")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> deleteStoryFromRobotSleepy(@Query("userid") String userId,
                                                         @Query("storyid") String storyId);

    /**
     * 喜小乐内容获取
     *
     * @param userid
     * @param storyId
     * @param currentPosition
     * @param albumId
     * @param tab
     */
    @GET("/smartapi/smartdevice/channelurldata")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotPlayData> getChannelDibblingData(@Query("userid") String userid, @Query("id") String storyId,
                                                     @Query("index") String currentPosition,
                                                     @Query("albumId") String albumId,
                                                     @Query("tab") String tab);

    /**
     * 专辑内容获取
     *
     * @param userid
     * @param albumid
     * @param storyid
     */
    @GET("/smartapi/smartdevice/albumurldata")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotPlayData> getAlbumDibblingData(@Query("userid") String userid, @Query("albumid") String albumid,
                                                   @Query("storyid") String storyid);

    /**
     * 获取频道播放列表
     */
    @GET("/smartapi/smartdevice/channelplaylist")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotPlayerChannelListData> getChannelPlayList(@Query("userid") String userid);

    /**
     * 喜小乐播放列表页面频道列表数据获取
     *
     * @param userid
     * @param channel
     * @param page_no
     */
    @GET("/smartapi/smartdevice/channelxgslist")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotXZSStroyWhole> getChannelXZSListData(@Query("userid") String userid, @Query("channel") String channel,
                                                         @Query("page_no") String page_no);

    /**
     * 频道页面信息获取
     *
     * @param userid
     * @param channel
     */
    @GET("/smartapi/smartdevice/channeldetail")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<FixChannelDetailBean> getSingleChannelDetailData(@Query("userid") String userid,
                                                                @Query("channel") String channel);

    /**
     * 专辑频道页面信息
     *
     * @param userid
     * @param channel
     * @param albumid
     */
    @GET("/smartapi/smartdevice/channeldetail")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<FixChannelDetailBean> getAlbumChannelDetailData(@Query("userid") String userid,
                                                               @Query("channel") String channel,
                                                               @Query("albumid") String albumid);


    /**
     * 操持小猪昵称接口
     * 1）提交昵称：nickname 传小猪昵称
     * 2）获取昵称：nickname 传空
     */
    @GET("/smartapi/smartdevice/nickname")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotNickData> operateRobotNick(@Query("userid") String userid,
                                               @Query("nickname") String nickname);


    /**
     * 初始化信息接口
     *
     * @param userid
     */
    @GET("/smartapi/smartdevice/welcomeinfo")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotWelcomeData> getRobotWelcomeInfo(@Query("userid") String userid);

    /**
     * 查询小猪版本信息接口
     *
     * @param userId 用户id
     * @return
     */
    @GET("/smartapi/smartdevice/version")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotVersionData> getRobotVersionData(@Query("userId") String userId);

    /**
     * 获取AI直接百科热词列表
     *
     * @return
     */
    @GET("/homeservice/search/keyword")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotSearchKeyBean> getSearchKey();

    /**
     * 获取热门搜索词列表
     *
     * @return
     */
    @GET("/storysearch/hotwords")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotHotSearchListBean> getHotSearchKeyList();

    /**
     * Ai百科搜索接口
     *
     * @param keyWord
     * @return
     */
    @GET("/storysearch/search/v2")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotStoryAblumRecommendData> stroySearch(@Query("userId") String userId,
                                                         @Query("keyword") String keyWord,
                                                         @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    /**
     * Ai百科搜索更多专辑接口
     *
     * @param keyWord
     * @return
     */
    @GET("/storysearch/searchAblumMore")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotStoryAblumRecommendData> searchMoreAblumStoryList(@Query("userid") String userId,
                                                                      @Query("keyword") String keyWord,
                                                                      @Query("page_no") int pageNo,
                                                                      @Query("page_size") int pageSize);

    /**
     * 有声阅读 - 获取有声阅读详情
     *
     * @param articleid
     * @return
     */
    @GET("/storyservice/article")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<AudioArticledBean> getAudioDocument(@Query("articleid") int articleid);

    /**
     * 喜小乐助眠控制接口
     *
     * @return
     */
    @GET("/smartapi/smartdevice/hongshuicontrol")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<SleepyControlData> getSleepyControlData(@Query("userid") String userid, @Query("count") String count,
                                                       @Query("moreid") String moreid, @Query("stop") String stop);

    /**
     * 获取想听列表
     *
     * @return
     */
    @GET("/smartapi/smartdevice/wantlistenlist")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<AlbumnCollectDetailBean> getAlbumnCollectDetail(@Query("userid") String userid);

    /**
     * 添加到想听列表
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/wantToListen/addWantToListen")
    Observable<PublicUseBean> addToWantToListenList(@Body RequestBody body);

    /**
     *添加Ai推荐项到想听
     * @return
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/wantToListen/addRecommendWantToListen")
    Observable<PublicUseBean> addToRecommendWantToListenList(@Body RequestBody body);

    /**
     *从想听列表删除
     * @return
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/wantToListen/cancelWantToListen")
    Observable<PublicUseBean> removeDesiredFromList(@Body RequestBody body);

    /**
     *查询专辑是否在想听列表中
     * @return
     */
    @GET("/userservice/wantToListen/isExistInWantToListen")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MydesiredIsExist>> queryDesiredStatus(@Query("userId") String userId
            , @Query("productId") String productId, @Query("ablumId") String ablumId);

    /**
     *获取AI推荐专辑
     * @return
     */
    @GET("/userservice/wantToListen/recommendWantToListen")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<AblumBeanData>> getRecommendWantToListenList(@Query("userId") String userId);

    /**
     *获取商品详情故事列表
     * @return
     */
    @GET("/smartapi/smartdevice/detail/storylist")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ProdocutListBean33>> getProductDetailList(@Query("userid") String userId,
                                                                  @Query("page_no") int pageNo, @Query("page_size") int pageSize,
                                                                  @Query("productid") int productId);

    /**
     *查询点播专辑已购情况接口
     * @return
     */
    @GET("/smartapi/smartdevice/alreadybuy")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<RobotBuyStateData> getRobotDBBuyState(@Query("userid") String userId,
                                                     @Query("albumid") String albumId,
                                                     @Query("storyid") String storyId);
}
