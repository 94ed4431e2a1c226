/*
 * Declares the asynchronous data operations behind the course pages. These cover reads of camp,
 * course, comment, address, layout and banner data, and writes such as clock-ins, praises,
 * progress updates, comments and address changes. Every method returns an RxJava Observable, which
 * callers subscribe to for the typed result or an error, as TrainingCampDetailProvide does with
 * queryTrainingCampDetail. The interface holds no state. Identifiers arrive as int, long or String
 * depending on the method, so callers convert them at the call site.
 */
package com.ks.kaishustory.coursepage.service;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeButtonItem;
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
import com.calvetix.app.libmedia.entity.MediaFile;

import io.reactivex.Observable;

import java.util.List;

public interface HomeWeikeService {

    /**
     * Both notice queries take the same page and pageSize pair and return a raw PublicUseBean, so
     * subscribers get no declared payload type.
     */
    Observable<PublicUseBean> queryBiyeNotice(int page, int pageSize);
    Observable<PublicUseBean> queryRuxueNotice(int page, int pageSize);

    /**
     * All four arguments are positional ints, so passing status where type belongs still compiles;
     * keep the order type, status, page, id at every call site.
     */
    Observable<PublicUseBean> changeWechatNoticeStatus(int type, int status, int page, int id);
    /**
     * The result is a bare PublicUseBean, the same acknowledgement shape returned by other
     * write-style calls such as changeWechatNoticeStatus and toClockIn.
     */
    Observable<PublicUseBean> toHideRedPoint(int type, int campId);


    //训练营达标率
    Observable<AchievementListBean> queryAchievementList(int stage, int level);

    //打卡
    Observable<ClockInHeaderBean> queryTodayClockInInfo(long campId, long pakcId);

    //通知
    Observable<NoticeListBean> queryNoticeListData(int campId, int type);

    //素材
    Observable<MaterialListBean> queryMaterialListData(int campId, int level);

    //加油站
    Observable<GasStationBean> queryGasStationData(int campId);

    //公告
    Observable<CampNoticeBean> queryNoticeSetting(int type, int page, int campId);


    //签到 接龙 作业
    Observable<StageCourseTaskBean> queryStageCourseTask(long campId, int moduleId);

    //训练营首页课程
    Observable<CourseListBean> queryCourseListData(int courseType, int campId, int productId);

    //训练营课程，mp3，pdf详情
    Observable<CampCourseDetailBean> queryCourseDetail(Long appKscpId, long appKscpOrgId, long productId);

    //课程视频头部信息
    Observable<CampCourseDetailBean> queryVideoHeaderData(long courseId);

    //训练营精选评论列表
    Observable<ChoiceCommentBean> queryChoiceCommentList(int type, int targetId);
    /**
     * Takes the same type and targetId as queryChoiceCommentList but yields CampChoiceCommentBean
     * instead of ChoiceCommentBean, so the two cannot be swapped at the subscriber.
     */
    Observable<CampChoiceCommentBean> queryXLYChoiceCommentList(int type, int targetId);

    //详情
    Observable<TrainingCampDetailBean> queryTrainingCampDetail(String campId, int page);

    //查询物流信息
    Observable<PublicUseBean<MyLogisticsInfo>> queryLogisticsInfo(String logisticsType, String logisticsId);

    //查询地址列表
    Observable<MyAddressInfo> queryMyAdressList(int page, int pageSize);

    /**
     * Takes no arguments and yields a single MyAddressInfo.MyAddress, not the paged MyAddressInfo
     * that queryMyAdressList returns.
     */
    Observable<MyAddressInfo.MyAddress> queryDefaultMyAddressInfo();
    /**
     * The address arrives as one String. Saving returns the stored MyAddress, whereas
     * updateMyAddressInfo takes the same String argument but returns only a PublicUseBean.
     */
    Observable<MyAddressInfo.MyAddress> saveMyAddressInfo(String address);
    /**
     * Selects the default by a String named logisticsId, the same parameter name
     * queryLogisticsInfo uses for its second argument.
     */
    Observable<PublicUseBean> setDefaultMyAddress(String logisticsId);

    Observable<PublicUseBean> updateMyAddressInfo(String address);
    Observable<PublicUseBean> removeMyAddressInfo(String submitId);
    /**
     * Story progress is keyed by a long appKscpId with a status and an int duration.
     * updateCourseProgress instead takes String ids and an int progress, so the two are separate
     * paths, not overloads.
     */
    Observable<PublicUseBean> updateStoryCourseProgress(int status, long appKscpId, int duration);
    Observable<PublicUseBean> updateCourseProgress(String courseId, String productId, int progress);


    //训练营评论列表
    Observable<CampCommonListBean> queryCommentList(long typeId, int type, int campId, int targetId, String first, String last, int courseId, int pageSize);

    //训练营已获得课程列表
    Observable<PersonalCourseBean> queryPersonalCourseData(String sourceType, int page);

    Observable<DeansOfficeBean> queryDeansOfficeData(int page, int pageSize);

    Observable<CourseEnglishBean> queryEnglishListData(int campId, int page, int pageSize);

    /**
     * The small-class detail query takes campId as a String, while querySmallClassCourseListData
     * takes it as long. A caller holding a numeric id therefore converts it, as the provider does
     * with String.valueOf for queryTrainingCampDetail.
     */
    Observable<TrainingCampSmallClassProductDetailBean> queryTrainingCampSmallClassDetail(String campId);

    /**
     * The order here is campId, courseType, productId, whereas queryCourseListData puts courseType
     * first. An int widens to long, so a call copied without reordering still compiles but feeds
     * courseType into campId.
     */
    Observable<TrainingCampSmallClassCourseListBean> querySmallClassCourseListData(long campId, int courseType, int productId);

    Observable<TrainingCampSmallClassCourseDetailBean> querySmallClassCourseDetailData(String typeId);

    Observable<SignOrDicussHeaderBean> querySignordiscussHeader(long courseId, long productId, int type);

    Observable<GasStationDocumentBean> queryGasStationDetail(long commentId);

    Observable<UserCourseData> queryUserCourseList(String albumIds, int level);

    Observable<CampSummaryBean> queryTeacherArea(String id, int source);

    /**
     * The camp id is a String here but a long in toClockIn, so the same camp is passed in two
     * forms across the clock-in calls.
     */
    Observable<AddCommentBean> toAddCommentClockin(String campId, String content);

    Observable<PublicUseBean> toClockIn(long campId, long packId);

    //点赞取消点赞
    Observable<PublicUseBean> toCampItemPraise(int type, int commentId);

    /**
     * Eleven positional parameters mix int, long and String, with audioList carrying MediaFile
     * entries. Only the types guard the order, so neighbouring ints such as courseId, type and
     * stageIndex can be swapped without a compile error.
     */
    Observable<CampCommentItemData> requestAddPublishResult(int courseId, int type, int stageIndex,long id,
                                                            long myAgentId, int doType, int campId, String courseType,
                                                            String commentType, List<MediaFile> audioList, int pageId);
    //删除评论或回复
    Observable<PublicUseBean> toDelCampComment(int type, long dataId, int typeId);
   //加入愿望单
    Observable<PublicUseBean> addDesiredToList(String sourceType, String productId, String sourceId);
    //移除愿望单
    Observable<PublicUseBean> removeDesiredFromList(String sourceType, String productId, String sourceId);

    //获取辅导员寄语
    Observable<SchoolEnterData> querySchoolEnterDetail(String interactionId, String interactionUserId);

    //上传语音同步打分
    Observable<VoiceScore>queryVoiceScore(String lessonNum, String voiceUrl);

    //增加专辑订阅
    Observable<PublicUseBean>addSubscribeAlbum(int campId, int albumId);
    //取消专辑订阅
    Observable<PublicUseBean>cancelSubscribeAlbum(int campId, int albumId);

    //亲子课程模块
    Observable<QinziLayoutData> queryMmwkLayoutList(int layoutId);
    /**
     * The next-page query repeats the layoutId of queryMmwkLayoutList, adds a page number and
     * returns QinziLayoutPageNextData rather than a full QinziLayoutData.
     */
    Observable<QinziLayoutPageNextData> queryMmwkLayoutListNextPage(int layoutId, int page);

    /**
     * The cached variant takes no layoutId, so it cannot pick a layout, yet it returns the same
     * QinziLayoutData type as the network query.
     */
    Observable<QinziLayoutData> queryMmwkLayoutFromCache();

    //快捷入口
    Observable<List<QuickEntranceBean>> queryQuickEntranceList();

    //亲子课程导航模块
    Observable<List<HomeButtonItem>> queryHomeQinziNavFromCache();
    /**
     * The cached nav returns a bare List<HomeButtonItem>, while this call returns the
     * HomeButtonItemData wrapper, so subscribers to the two handle different shapes.
     */
    Observable<HomeButtonItemData> queryHomeQinziNavList();

    //亲子课程导航更多模块-优选课程
    Observable<QinziLayoutPageNextData> queryLayoutQinziMoreList(int layoutId, String pageToken, int pageSize, boolean refresh);

    //亲子课程导航更多模块-直播
    Observable<QinziTagData> queryMoreCampList(String tagType, int pageSize);

    //亲子课程广告模块
    Observable<AdQinziBannerData> queryAdmmwkList();
    /**
     * The cached banners likewise come back as List<AdBanner>, not the AdQinziBannerData wrapper
     * that queryAdmmwkList yields.
     */
    Observable<List<AdBanner>> queryAdmmwkFromCache();

    //通过id查询商品
    Observable<CommonProductsBean>getProductInfoByStoryId(int albumId);

    /*伴学课程*/
    //查询课程汇总信息
    Observable<MultiCourseResult> getCourseDetailRequest(int courseId);
    //查询课程评论列表
    Observable<CommentData> ksAccomCourseCommentList(int typeId, String commentDataType, String page, String size);
    //查询下载列表
    Observable<AblumBean>getAccomCourseDownloadList(int courseId);
    /*伴学课程评论*/
    Observable<CommentAddnfo> addCampCommentReplay(JSONObject json);
    //删除伴学课程评论
    Observable<PublicUseBean>deleteCampCommentReply(long commentId, long replayId);
    //提交课程评论
    Observable<CommentAddBean>ksCommitCourseCommentRequest(int typeId, int dataType, String platform,
                                                           List<MediaFile> handleCourseCommentList, int score);
}
