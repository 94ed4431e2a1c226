/*
 * Declares the HTTP endpoints for course, live-camp, address and parent-child class pages as a
 * Retrofit interface: Retrofit generates the implementation, and each method returns an RxJava
 * Observable that runs its request when subscribed. GET methods turn their arguments into query
 * parameters, while POST methods send a RequestBody that the caller has already built, so JSON
 * encoding happens in the calling code. Many responses come wrapped in PublicUseBean, and the
 * others are parsed straight into their bean types. Every method sends a JSON Content-Type header,
 * and the interface holds no state and does not require any order of calls.
 */
package com.ks.kaishustory.coursepage.data.api;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCourseDetailBean;
import com.ks.kaishustory.coursepage.data.bean.AdQinziBannerData;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutData;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.coursepage.data.bean.QuickEntranceBean;
import com.ks.kaishustory.coursepage.data.bean.UserCourseData;
import com.ks.kaishustory.coursepage.data.bean.VoiceScore;
import com.ks.kaishustory.coursepage.data.bean.accompany.MultiCourseResult;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AchievementListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AddCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampChoiceCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampNoticeBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampSummaryBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ChoiceCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ClockInHeaderBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseEnglishBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.DeansOfficeBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.GasStationBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.GasStationDocumentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MaterialListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyLogisticsInfo;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.NoticeListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.PersonalCourseBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SchoolEnterData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SignOrDicussHeaderBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.StageCourseTaskBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampDetailBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampSmallClassCourseDetailBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampSmallClassCourseListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampSmallClassProductDetailBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Query keys must match the server exactly, and their spelling differs between endpoints, such as
 * userId and userid, or pageNo and page_no. Retrofit leaves out a query parameter whose value is
 * null, but int and long arguments are always sent. For example, queryCourseDetail(id, 5L)
 * requests course/detail.gg?userId=id&courseId=5. Three methods share that detail path with
 * different query sets, and two methods post to addComment but parse the response into different
 * types. Because each path begins with a slash, Retrofit resolves it against the host root of the
 * base URL.
 */
public interface CourseApiService {

    /**
     * 查询故事课程布局详情
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @GET("/storyservice/story/layout/detail")
    Observable<PublicUseBean<MultiCourseResult>> getCourseDetailRequest(@Query("userId") String userId,@Query("storyId") int storyId);
    /**
     * 获取故事产品信息
     */
    @GET("/product/findbystory")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<CommonProductsBean>> getProductInfoByStoryId(@Query("storyid") int storyId);


    /**
     * 获取课程评论列表
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @GET("/comments/story/comment/list/v3.5.0")
    Observable<PublicUseBean<CommentData>> ksAccomCourseCommentList(@Query("userid") String userid,@Query("storyid") int storyid,@Query("page_no") String page_no,@Query("page_size") String page_size,@Query("grouptype") String grouptype,@Query("category") String category);

    /**
     * 获取产品下载故事列表
     */
    @GET("/product/download/storyList")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<AblumBean>> getAccomCourseDownloadList(@Query("userId") String userId,@Query("productId") int productId);

    /****
     * 直播课点赞
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/comments/camp/praise")
    Observable<PublicUseBean> toCampItemPraise(@Body RequestBody body);

    /**
     * 发表新评论
     *
     * @param body
     */
    @POST("/comments/story/comment/add/v1.2.1")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<CommentAddBean>> ksCommitCourseCommentRequest(@Body RequestBody body);

    /**
     * 直播课添加评论
     *
     * @param  requestBody
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/comments/camp/addComment")
    Observable<PublicUseBean<CampCommentItemData>> ksCommitCourseAddCommentRequest(@Body RequestBody requestBody);

    /**
     * 直播课更新评论
     *
     * @param  requestBody
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/comments/camp/updateComment")
    Observable<PublicUseBean<CampCommentItemData>> ksCommitCourseUpdataCommentRequest(@Body RequestBody requestBody);

    //添加评论回复
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/comments/camp/addCommentReply")
    Observable<CommentAddnfo> addCampCommentReplay(@Body RequestBody requestBody);

    //删除直播课评论回复
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/comments/camp/delCommentReply")
    Observable<PublicUseBean> deleteCampCommentReply(@Body RequestBody requestBody);

    //订阅专辑
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/subscribe/add")
    Observable<PublicUseBean> addSubscribeAlbum(@Body RequestBody requestBody);

    //取消订阅
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userservice/subscribe/cancel")
    Observable<PublicUseBean> cancelSubscribeAlbum(@Body RequestBody requestBody);

    //保存听完进度
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/storyservice/story/progress/upload")
    Observable<PublicUseBean> updateStoryCourseProgress(@Body RequestBody requestBody);

    //消除红点
    @GET("/campservice/camp/stage/deleteRedDot.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> toHideRedPoint(@Query("userId") String userId,@Query("stageId") int stageId,@Query("type") int type);

    //记录课程学习进度
    @GET("/campservice/camp/course/record.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> updateCourseProgress(@Query("userId") String userId,@Query("courseId") String courseId,@Query("stageId") String stageId,@Query("studyProcess") String studyProcess);


    //**************直播课******************//

    //获取用户课程信息
    @GET("/campservice/camp/userInfo.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
     Observable<PersonalCourseBean> queryPersonalCourseData(@Query("userId") String userId,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);

    //获取直播精选评论
    @GET("/comments/camp/choiceCommentList")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<CampChoiceCommentBean>> queryXLYChoiceCommentList(@Query("campId") int campId,@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //签到打卡
    @POST("/campservice/sign/punch")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> toClockIn(@Body RequestBody body);

    //获取训练营信息
    @GET("/campservice/camp/product.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<TrainingCampDetailBean> queryTrainingCampDetail(@Query("userId") String userId, @Query("productId") String productId,@Query("type") int type);

    //获取训练营小班课产品详情
    @GET("/campservice/videoCourse/product/detail")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<TrainingCampSmallClassProductDetailBean> queryTrainingCampSmallClassProductDetail(@Query("productId") String productId);

    //小班课课程列表
    @GET("/campservice/videoCourse/course/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<TrainingCampSmallClassCourseListBean> querySmallClassCourseListData(@Query("campId") long campId,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    //小班课课程详情
    @GET("/campservice/videoCourse/course/detail")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<TrainingCampSmallClassCourseDetailBean> querySmallClassCourseDetailData(@Query("courseId") String courseId);

    //获取用户已购列表
    @GET("/campservice/camp/getMyCampList")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<UserCourseData> queryUserCourseList(@Query("userId") String userId,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);

    //获取阶段课程作业
    @GET("/comments/camp/getStageCourseTask")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<StageCourseTaskBean> queryStageCourseTask(@Query("userId") String userId,@Query("stageId") long stageId,@Query("type") int type);

    //获取直播课精选评论页面
    @GET("/comments/camp/choiceTaskList")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<ChoiceCommentBean> queryChoiceCommentList(@Query("userId") String userId,@Query("campId") int campId,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);

    /**
     * 精选评论标记
     */
    @POST("/comments/camp/boutique")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<CommonResultBean> toBoutique(@Body RequestBody body);

    //新签到，获取签到数据
    @GET("/campservice/sign/info.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<ClockInHeaderBean> queryTodayClockInInfo(@Query("userId") String userId, @Query("campId") long campId, @Query("stageId") long stageId);

    //新签到，领取入学通知
    @GET("/campservice/camp/receiveEnrolmentNotice.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> queryRuxueNotice(@Query("userId") String userId,@Query("campId") int campId, @Query("stageId") int stageId);

    //新签到，领取毕业证书
    @GET("/campservice/camp/receiveGraduationCerti.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> queryBiyeNotice(@Query("userId") String userId,@Query("campId") int campId, @Query("stageId") int stageId);

    //新签到，获取作品墙数据
    @GET("/campservice/camp/stage/starList.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<AchievementListBean> queryAchievementList(@Query("stageId") int stageId,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);

    //新签到，获取课堂讨论区header数据
    @GET("/campservice/camp/signordiscuss/head.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<SignOrDicussHeaderBean> querySignordiscussHeader(@Query("userId") String userId, @Query("campId") long campId, @Query("stageId") long stageId, @Query("type") int type);

    //新签到，获取教务处数据
    @GET("/campservice/camp/stage/office.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<DeansOfficeBean> queryDeansOfficeData(@Query("stageId") int stageId, @Query("campId") int campId);

    //新签到，获取加油站列表
    @GET("/campservice/camp/stage/gasStation.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<GasStationBean> queryGasStationData(@Query("stageId") int stageId);

    //查看入学总院详情 (path of the API stand-in)
    @GET("/campservice/camp/stage/schoolEnter.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<SchoolEnterData> querySchoolEnterDetail(@Query("userId") String userId, @Query("stageId") String stageId, @Query("stageCategory") String stageCategory);

    //新签到，获取加油站文档
    @GET("/campservice/camp/stage/gasStationDetail.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<GasStationDocumentBean> queryGasStationDetail(@Query("gasStationId") long gasStationId);

    //新签到，获取资料列表
    @GET("/campservice/camp/stage/dataList.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<MaterialListBean> queryMaterialListData(@Query("stageId") int stageId,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);

    //新签到，获取公告列表
    @GET("/campservice/camp/stage/noticeList.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<NoticeListBean> queryNoticeListData(@Query("stageId") int stageId,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);

    //新签到，获取课程列表
    @GET("/campservice/camp/stage/course.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<CourseListBean> queryCourseListData(@Query("userId") String userId,@Query("stageId") int stageId,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);

    //新签到，获取课程分栏列表
    @GET("/campservice/camp/stage/courseSubfieldList.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<CourseEnglishBean> queryEnglishListData(@Query("userId") String userId, @Query("stageId") int stageId,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);

    //新签到，获取课程详情
    @GET("/campservice/camp/course/detail.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<CampCourseDetailBean> queryCourseDetail(@Query("userId") String userId, @Query("courseId") long courseId);

    //新签到，获取课程详情
    @GET("/campservice/camp/course/detail.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<CampCourseDetailBean> queryCourseDetail(@Query("userId") String userId, @Query("campId") long campId, @Query("storyId") long storyId);

    //新签到，获取视频课详情头部数据
    @GET("/campservice/camp/course/detail.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<CampCourseDetailBean> queryVideoHeaderData(@Query("userId") String userId, @Query("courseId") long courseId);

    //新签到，获取评论列表
    @GET("/comments/camp/commentList")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<CampCommonListBean> queryCommentList(@Query("userId") String userId, @Query("contentId") long contentId, @Query("contentType") int contentType, @Query("commentId") String commentId, @Query("showType") int showType,
                                                    @Query("campId") String campId, @Query("stageId") String stageId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,@Query("sourceType") int sourceType);

    //签到新增评论
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/comments/camp/addComment")
    Observable<AddCommentBean> toAddCommentClockin(@Body RequestBody body);

    //删除直播课评论
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/comments/camp/delComment")
    Observable<PublicUseBean> toDelCampComment(@Body RequestBody body);


    //获取直播课老师区数据
    @GET("/comments/camp/teacherArea")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<CampSummaryBean> queryTeacherArea(@Query("userId") String userId,@Query("campId") String campId, @Query("userType") int userType);

    //查询语音评测评分
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @GET("/campservice/evaluation/score.gg")
    Observable<PublicUseBean<VoiceScore>> queryVoiceScore(@Query("voiceUrl") String voiceUrl,@Query("refText") String refText);

    //查询收货地址列表
    @GET("/userservice/recvaddr/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyAddressInfo>> queryMyAdressList(@Query("userid") String userid, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    //查询物流信息
    @GET("/basic/logistics/query")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyLogisticsInfo>> queryLogisticsInfo(@Query("logisticsNu") String logisticsNu, @Query("logisticsOrderId") String logisticsOrderId);

    //修改收货地址
    @POST("/userservice/recvaddr/editRecvAddr")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> updateMyAddressInfo(@Body RequestBody body);

    //新增收货地址
    @POST("/userservice/recvaddr/addRecvAddr")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyAddressInfo.MyAddress>> saveMyAddressInfo(@Body RequestBody body);

    //删除收货地址
    @GET("/userservice/recvaddr/deleteRecvAddr")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> removeMyAdressInfo(@Query("userid") String userid, @Query("addrid") String addrid);

    //设置默认收货地址
    @GET("/userservice/recvaddr/default")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> setDefaultMyAddress(@Query("userid") String userid, @Query("addrid") String addrid);

    //查询默认收货地址
    @GET("/userservice/recvaddr/getDefaultRecvAddr")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<MyAddressInfo.MyAddress> queryDefaultMyAddressInfo(@Query("userid") String userid);

    /**
     * 直播课程详情页 点击直播间 切换微信提醒接口
     */
    @POST("/campservice/camp/stage/notice/set.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> changeWechatNoticeStatus(@Body RequestBody body);

    /**
     * 直播课程详情页 点击直播间  查询微信提醒开关接口
     */
    @GET("/campservice/camp/stage/notice/get.gg")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<CampNoticeBean> queryNoticeSetting(@Query("userId") String userId, @Query("campId") int campId, @Query("stageId") int stageId, @Query("campSystemId") int campSystemId);


    /********************** 亲子精品课 start *******************/
    /**
     * 获取 亲子班 广告位广告
     */
    @GET("/homeservice/wk/adver/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<AdQinziBannerData> queryAdmmwkList(@Query("userid") String userid);

    /**
     * 获取 亲自班 布局数据
     */
    @GET("/homeservice/mmwk/home/layout")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<QinziLayoutData> queryMmwkLayoutList(@Query("userid") String userid,@Query("page_no") int pageNo, @Query("page_size") int pageSize);

    /**
     * 获取 亲自班 布局数据 下一页
     */
    @GET("/homeservice/mmwk/home/layout/content")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<QinziLayoutPageNextData> queryMmwkLayoutListNextPage(@Query("userid") String userid,@Query("page_no") int pageNo, @Query("page_size") int pageSize, @Query("layoutid") int layoutid);

    /**
     * 查看活动更多 布局数据
     */
    @GET("/homeservice/mmwk/home/layout/more")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<QinziLayoutPageNextData> queryMmwkLayoutMoreData(@Query("userid") String userid, @Query("layoutid") int layoutid, @Query("type") String type, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    /**
     * 获取导航数据
     */
    @GET("/homeservice/mmwk/nav/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<HomeButtonItemData> queryHomeQinziNavList(@Query("userid") String userid);

    /**
     * 获取 亲自班 tag标签更多数据
     */
    @GET("/tagservice/camp/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<QinziTagData> queryMoreCampList(@Query("userid") String userid, @Query("tagid") String tagid, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    /**
     * 获取快捷入口列表
     */
    @GET("/homeservice/mmwk/quickRuKou/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<List<QuickEntranceBean>>> queryQuickEntranceList();

    /**
     * 获取VIP中心 布局数据 扩展更多
     */
    @GET("/homeservice/vipCenterLayout/showMore")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<QinziLayoutPageNextData> queryVipCenterLayoutMoreData(@Query("userid") String userid, @Query("layoutid") int layoutid, @Query("type") String type, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    /********************** 亲子精品课 end *******************/
}
