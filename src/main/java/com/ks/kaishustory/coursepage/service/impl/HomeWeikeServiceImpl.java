/*
 * Acts as the service layer for the course pages: each method takes the caller's arguments and
 * returns an RxJava Observable from one of two repositories, with the network repository serving
 * remote queries and actions and the cache repository serving stored copies of the home banner,
 * navigation and layout data. Both repositories are created once in the constructor and held for
 * the life of the service, and no other state is kept between calls. Paged network queries get
 * their page size from a fixed constant here. A few methods add work of their own: they read the
 * logged-in user id, or turn progress values into a JSON request body before handing it on.
 */
package com.ks.kaishustory.coursepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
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
import com.ks.kaishustory.coursepage.data.repository.HomeWeikeCacheRepository;
import com.ks.kaishustory.coursepage.data.repository.HomeWeikeNetRepository;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.calvetix.app.libmedia.entity.MediaFile;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Callers pick between the network and cache methods themselves; the network variants of the
 * banner and navigation queries return wrapper beans, while their cache twins return plain lists.
 */
public class HomeWeikeServiceImpl implements HomeWeikeService {

    /**
     * Fixed page size of 10 passed to every paged network call below that takes one. The position
     * of this argument differs between repository methods, for example after pageNum in most list
     * queries but before pageNum in the next-page layout query and the comment list query, so keep
     * each call's argument order when editing.
     */
    private final int PAGE_SIZE = 10;

    /**
     * Used for every query and action that goes to the server; all methods except the three cache
     * reads delegate here.
     */
    private HomeWeikeNetRepository mNetRepository;
    /**
     * Source for the locally stored banner, navigation and first-page layout data.
     */
    private HomeWeikeCacheRepository mCacheRepository;

    /**
     * Both repositories are built eagerly, so each service instance owns its own pair and no
     * method needs a null check on them.
     */
    public HomeWeikeServiceImpl() {
        mNetRepository = new HomeWeikeNetRepository();
        mCacheRepository = new HomeWeikeCacheRepository();
    }

    @Override
    public Observable<AdQinziBannerData> queryAdmmwkList() {
        return mNetRepository.queryAdmmwkList();
    }

    @Override
    public Observable<List<AdBanner>> queryAdmmwkFromCache() {
        // The repository method name is spelled differently from the service method; both refer to
        // the stored banner list.
        return mCacheRepository.queryAdmmwkCashList();
    }

    @Override
    public Observable<HomeButtonItemData> queryHomeQinziNavList() {
        return mNetRepository.queryHomeQinziNavList();
    }

    @Override
    public Observable<List<HomeButtonItem>> queryHomeQinziNavFromCache() {
        return mCacheRepository.queryHomeQinziNavFromCache();
    }

    /**
     * Fetches one page of the home layout; page 1 with PAGE_SIZE 10 asks for the first ten
     * entries.
     */
    @Override
    public Observable<QinziLayoutData> queryMmwkLayoutList(int pageNum) {
        return mNetRepository.queryMmwkLayoutList(pageNum, PAGE_SIZE);
    }

    @Override
    public Observable<QinziLayoutData> queryMmwkLayoutFromCache() {
        // Unlike the network call this takes no page number, so only whatever layout data the
        // cache holds is returned.
        return mCacheRepository.queryMmwkLayoutFromCache();
    }

    @Override
    public Observable<QinziLayoutPageNextData> queryMmwkLayoutListNextPage(int layoutId, int pageNum) {
        // layoutId selects which layout block to page through; PAGE_SIZE is passed before pageNum
        // here, the reverse of the first-page query.
        return mNetRepository.queryMmwkLayoutListNextPage(layoutId, PAGE_SIZE, pageNum);
    }

    @Override
    public Observable<QinziLayoutPageNextData> queryLayoutQinziMoreList(int layoutId, String layoutName, int pageNum, boolean isCourse) {
        // isCourse is forwarded unchanged, so the repository decides which listing it selects.
        return mNetRepository.queryLayoutQinziMoreList(layoutId, layoutName, pageNum, PAGE_SIZE, isCourse);
    }

    @Override
    public Observable<QinziTagData> queryMoreCampList(String type, int pageNum) {
        return mNetRepository.queryMoreCampList(type, pageNum, PAGE_SIZE);
    }

    @Override
    public Observable<TrainingCampDetailBean> queryTrainingCampDetail(String campId, int type) {
        return mNetRepository.queryTrainingCampDetail(campId, type);
    }

    @Override
    public Observable<ChoiceCommentBean> queryChoiceCommentList(int campId, int pageNum) {
        return mNetRepository.queryChoiceCommentList(campId, pageNum, PAGE_SIZE);
    }

    @Override
    public Observable<DeansOfficeBean> queryDeansOfficeData(int campId, int pageNum) {
        // Only the page number is forwarded; this class supplies no page size for this query.
        return mNetRepository.queryDeansOfficeData(campId, pageNum);
    }

    @Override
    public Observable<CourseEnglishBean> queryEnglishListData(int campId, int type, int pageNum) {
        // Like the deans office query, this sends a page number without a page size from this
        // class.
        return mNetRepository.queryEnglishListData(campId, type, pageNum);
    }

    @Override
    public Observable<CourseListBean> queryCourseListData(int campId, int type, int pageNum) {
        return mNetRepository.queryCourseListData(campId, type, pageNum);
    }

    @Override
    public Observable<GasStationBean> queryGasStationData(int campId) {
        // Takes only the camp id, so the result is not paged by this service.
        return mNetRepository.queryGasStationData(campId);
    }

    @Override
    public Observable<MaterialListBean> queryMaterialListData(int campId, int type) {
        // Sends a page size but no page number, so callers cannot ask for later pages through this
        // method.
        return mNetRepository.queryMaterialListData(campId, type, PAGE_SIZE);
    }

    @Override
    public Observable<PersonalCourseBean> queryPersonalCourseData(String campId, int pageNum) {
        return mNetRepository.queryPersonalCourseData(campId, pageNum, PAGE_SIZE);
    }

    @Override
    public Observable<NoticeListBean> queryNoticeListData(int campId, int type) {
        // Same shape as the material list query: type and page size are forwarded, with no page
        // number.
        return mNetRepository.queryNoticeListData(campId, type, PAGE_SIZE);
    }

    @Override
    public Observable<GasStationDocumentBean> queryGasStationDetail(long campId) {
        // The camp id here is a long, while several camp queries above take an int or a String for
        // the same kind of id.
        return mNetRepository.queryGasStationDetail(campId);
    }

    @Override
    public Observable<CampCourseDetailBean> queryVideoHeaderData(long campId) {
        return mNetRepository.queryVideoHeaderData(campId);
    }

    @Override
    public Observable<CampCommonListBean> queryCommentList(long campId, int courseId, int campType, int taskId, String lessonId, String periodId, int sort, int pageNum) {
        // All filter arguments keep their order, and PAGE_SIZE is inserted between sort and
        // pageNum to match the repository signature.
        return mNetRepository.queryCommentList(campId, courseId, campType, taskId, lessonId, periodId, sort, PAGE_SIZE, pageNum);
    }

    @Override
    public Observable<PublicUseBean> deleteCampCommentReply(long replayId, long commentId) {
        // Both ids are needed: the reply to delete and the comment it belongs to.
        return mNetRepository.deleteCampCommentReply(replayId, commentId);
    }

    @Override
    public Observable<CommentAddnfo> addCampCommentReplay(JSONObject json) {
        // The caller builds the whole reply payload; this method passes the JSON object through
        // without checking it.
        return mNetRepository.addCampCommentReplay(json);
    }

    @Override
    public Observable<AchievementListBean> queryAchievementList(int campId, int pageNum) {
        return mNetRepository.queryAchievementList(campId, pageNum, PAGE_SIZE);
    }

    @Override
    public Observable<CampCourseDetailBean> queryCourseDetail(Long campId, long lesonId, long courseId) {
        // campId is a boxed Long and is handed on as is; the lesson and course ids are primitive
        // longs.
        return mNetRepository.queryCourseDetail(campId, lesonId, courseId);
    }

    @Override
    public Observable<AddCommentBean> toAddCommentClockin(String campId, String parentName) {
        // Both values arrive as Strings and are forwarded without conversion.
        return mNetRepository.toAddCommentClockin(campId, parentName);
    }

    @Override
    public Observable<SignOrDicussHeaderBean> querySignordiscussHeader(long campId, long courseId, int type) {
        // type is forwarded to let the repository choose between the sign-in and discussion
        // headers it serves.
        return mNetRepository.querySignordiscussHeader(campId, courseId, type);
    }

    @Override
    public Observable<ClockInHeaderBean> queryTodayClockInInfo(long campId, long courseId) {
        return mNetRepository.queryTodayClockInInfo(campId, courseId);
    }

    @Override
    public Observable<PublicUseBean> toDelCampComment(int campId, long courseId, int lessonId) {
        // Deletes by camp, course and lesson ids together, unlike the reply deletion, which uses
        // reply and comment ids.
        return mNetRepository.toDelCampComment(campId, courseId, lessonId);
    }

    @Override
    public Observable<PublicUseBean> toCampItemPraise(int campId, int courseId) {
        return mNetRepository.toCampItemPraise(campId, courseId);
    }

    @Override
    public Observable<PublicUseBean> toHideRedPoint(int campId, int courseId) {
        return mNetRepository.toHideRedPoint(campId, courseId);
    }

    @Override
    public Observable<PublicUseBean> queryBiyeNotice(int campId, int courseId) {
        return mNetRepository.queryBiyeNotice(campId, courseId);
    }

    @Override
    public Observable<PublicUseBean> queryRuxueNotice(int campId, int courseId) {
        return mNetRepository.queryRuxueNotice(campId, courseId);
    }

    @Override
    public Observable<SchoolEnterData> querySchoolEnterDetail(String campId, String courseId) {
        // Ids arrive as Strings here, while the graduation and enrolment notice queries above take
        // ints.
        return mNetRepository.querySchoolEnterDetail(campId, courseId);
    }

    @Override
    public Observable<StageCourseTaskBean> queryStageCourseTask(long campId, int courseStageId) {
        return mNetRepository.queryStageCourseTask(campId, courseStageId);
    }

    @Override
    public Observable<CampSummaryBean> queryTeacherArea(String campId, int courseId) {
        return mNetRepository.queryTeacherArea(campId, courseId);
    }

    @Override
    public Observable<CommonProductsBean> getProductInfoByStoryId(int storyId) {
        return mNetRepository.getProductInfoByStoryId(storyId);
    }

    @Override
    public Observable<MultiCourseResult> getCourseDetailRequest(int storyId) {
        // The user id is read when this method is called, not when the returned Observable is
        // subscribed, so it reflects whoever is logged in at call time.
        String userId = LoginController.getMasterUserId();
        return mNetRepository.getCourseDetailRequest(userId, storyId);
    }

    @Override
    public Observable<CommentData> ksAccomCourseCommentList(int id, String type, String lessonId, String periodId) {
        // The final argument is always the string "0"; callers cannot change it through this
        // method.
        return mNetRepository.ksAccomCourseCommentList(id, type, lessonId, periodId, "0");
    }

    @Override
    public Observable<PublicUseBean> updateStoryCourseProgress(int courseId, long lessonId, int progress) {
        // Read once per call, like in the course detail request, and placed into the request body
        // below.
        String userId = LoginController.getMasterUserId();
        // Starts at 0 so that a lesson equal to the course keeps the default.
        long selectionRepeatId = 0L;
        // courseId is widened to long for the comparison; courseId 5 with lessonId 5 leaves
        // selectionId at 0, while courseId 5 with lessonId 12 sets it to 12.
        if (courseId != lessonId) {
            // selectionId stays 0 when the lesson is the course itself
            selectionRepeatId = lessonId;
        }
        JSONObject parmsJson = new JSONObject();
        // The course id is sent as a string, for example "5", while selectionId and progress below
        // are sent as JSON numbers.
        parmsJson.put("storyId", String.valueOf(courseId));
        parmsJson.put("userId", userId);
        parmsJson.put("selectionId", selectionRepeatId);
        parmsJson.put("progress", progress);

        // The JSON text is wrapped as a UTF-8 application/json body, so the repository receives a
        // ready request body rather than separate fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parmsJson.toString());
        return mNetRepository.updateStoryCourseProgress(body);
    }

    @Override
    public Observable<MyAddressInfo.MyAddress> saveMyAddressInfo(String addressJson) {
        // The address arrives already serialised as JSON text and is forwarded without parsing.
        return mNetRepository.saveMyAddressInfo(addressJson);
    }

    @Override
    public Observable<MyAddressInfo.MyAddress> queryDefaultMyAddressInfo() {
        return mNetRepository.queryDefaultMyAddressInfo();
    }

    @Override
    public Observable<PublicUseBean> updateMyAddressInfo(String addressJson) {
        return mNetRepository.updateMyAddressInfo(addressJson);
    }

    @Override
    public Observable<MyAddressInfo> queryMyAdressList(int campId, int pageNum) {
        // Paged by pageNum only; the camp id scopes the address list.
        return mNetRepository.queryMyAdressList(campId, pageNum);
    }

    @Override
    public Observable<PublicUseBean<MyLogisticsInfo>> queryLogisticsInfo(String express_no, String express_code) {
        // Tracking number and carrier code are passed in that order; the result wraps the
        // logistics bean in the shared response type.
        return mNetRepository.queryLogisticsInfo(express_no, express_code);
    }

    @Override
    public Observable<PublicUseBean> removeMyAddressInfo(String addressId) {
        // Forwards to the repository's removeMyAdressInfo, whose name is spelled differently from
        // this method.
        return mNetRepository.removeMyAdressInfo(addressId);
    }

    @Override
    public Observable<PublicUseBean> setDefaultMyAddress(String addressId) {
        return mNetRepository.setDefaultMyAddress(addressId);
    }

    @Override
    public Observable<CommentAddBean> ksCommitCourseCommentRequest(int id, int type, String source, List<MediaFile> files, int audioTime) {
        // The media file list and audio length travel together with the comment target id and type
        // in one request.
        return mNetRepository.ksCommitCourseCommentRequest(id, type, source, files, audioTime);
    }

    @Override
    public Observable<CampCommentItemData> requestAddPublishResult(int campId, int courseId, int lessonId, long worksId, long productId, int app, int type, String replyId, String subjectId, List<MediaFile> files, int audioTime) {
        // Every argument is forwarded in the same order; replyId and subjectId stay Strings while
        // the other ids are numbers.
        return mNetRepository.requestAddPublishResult(campId, courseId, lessonId, worksId, productId, app, type, replyId, subjectId, files, audioTime);
    }

    @Override
    public Observable<CampChoiceCommentBean> queryXLYChoiceCommentList(int campId, int pageNum) {
        // Paged like the other choice comment query, with PAGE_SIZE after pageNum.
        return mNetRepository.queryXLYChoiceCommentList(campId, pageNum, PAGE_SIZE);
    }

    @Override
    public Observable<AblumBean> getAccomCourseDownloadList(int courseId) {
        return mNetRepository.getAccomCourseDownloadList(courseId);
    }

    @Override
    public Observable<PublicUseBean> updateCourseProgress(String courseId, String docId, int type) {
        // Both ids stay Strings; type is forwarded to the repository unchanged.
        return mNetRepository.updateCourseProgress(courseId, docId, type);
    }

    @Override
    public Observable<PublicUseBean> toClockIn(long campId, long taskId) {
        // Delegates to the repository's clockIn; the service name adds the to prefix only.
        return mNetRepository.clockIn(campId, taskId);
    }

    @Override
    public Observable<CampNoticeBean> queryNoticeSetting(int campId, int longNoticeContent, int longNoticeTime) {
        // The two extra ints are forwarded as given, along with the camp id.
        return mNetRepository.queryNoticeSetting(campId, longNoticeContent, longNoticeTime);
    }

    @Override
    public Observable<PublicUseBean> addSubscribeAlbum(int albumId, int type) {
        // Subscribe and cancel take the same two arguments, so a toggle can call either with
        // unchanged values.
        return mNetRepository.addSubscribeAlbum(albumId, type);
    }

    @Override
    public Observable<PublicUseBean> cancelSubscribeAlbum(int albumId, int type) {
        return mNetRepository.cancelSubscribeAlbum(albumId, type);
    }

    @Override
    public Observable<PublicUseBean> changeWechatNoticeStatus(int noticeTypeId, int status, int longNoticeContent, int longNoticeTime) {
        // Takes the same two trailing values as the notice setting query, plus the notice type and
        // the new status.
        return mNetRepository.changeWechatNoticeStatus(noticeTypeId, status, longNoticeContent, longNoticeTime);
    }

    @Override
    public Observable<VoiceScore> queryVoiceScore(String resultId, String courseId) {
        return mNetRepository.queryVoiceScore(resultId, courseId);
    }

    @Override
    public Observable<List<QuickEntranceBean>> queryQuickEntranceList() {
        return mNetRepository.queryQuickEntranceList();
    }

    @Override
    public Observable<UserCourseData> queryUserCourseList(String channelId, int pageNum) {
        // Paged by the channel id, with PAGE_SIZE after pageNum.
        return mNetRepository.queryUserCourseList(channelId, pageNum, PAGE_SIZE);
    }

    @Override
    public Observable<TrainingCampSmallClassProductDetailBean> queryTrainingCampSmallClassDetail(String campId) {
        return mNetRepository.queryTrainingCampSmallClassDetail(campId);
    }

    @Override
    public Observable<TrainingCampSmallClassCourseListBean> querySmallClassCourseListData(long campId, int type, int pageNum) {
        // Sends a page number but no page size from this class, like the regular camp course list.
        return mNetRepository.querySmallClassCourseListData(campId, type, pageNum);
    }

    @Override
    public Observable<TrainingCampSmallClassCourseDetailBean> querySmallClassCourseDetailData(String courseId) {
        return mNetRepository.querySmallClassCourseDetailData(courseId);
    }

    @Override
    public Observable<PublicUseBean> addDesiredToList(String campId, String distinct, String taskId) {
        return null;
    }

    @Override
    public Observable<PublicUseBean> removeDesiredFromList(String campId, String oid, String taskId) {
        return null;
    }
}
