/*
 * Wraps calls to CourseApiService for the home page, the training camp, comments, clock-ins,
 * addresses and album subscriptions, and returns each as an RxJava Observable. Most methods get
 * the service proxy from KsApiManager, read the signed-in user's id or profile from
 * LoginController where the request needs it, and then either pass arguments through as query
 * values or build a UTF-8 JSON body with fastjson. Most chains compose CustomSchedulers' default
 * schedulers, and many also compose CustomResponseTransformer.handleResult, which, as
 * requestAddPublishResult's declared types show, maps a PublicUseBean-wrapped reply to its payload
 * type. The class keeps no state, so its methods can be called in any order.
 */
package com.ks.kaishustory.coursepage.data.repository;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCourseDetailBean;
import com.ks.kaishustory.coursepage.data.api.CourseApiService;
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
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.calvetix.app.libmedia.entity.MediaFile;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Has no fields, so every instance behaves the same and callers can share one or create one per
 * use.
 */
public class HomeWeikeNetRepository {

    /**
     * The proxy is looked up again on every call rather than cached, so each request uses whatever
     * CourseApiService instance KsApiManager returns at that moment.
     */
    private CourseApiService getService() {
        return KsApiManager.getInstance().getProxy(CourseApiService.class);
    }

    public Observable<AdQinziBannerData> queryAdmmwkList() {
        // The user id is read when the method runs, not when the repository is built, so a request
        // made after switching accounts carries the new account's id.
        String userId = LoginController.getMasterUserId();
        return getService().queryAdmmwkList(userId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    // 获取头部按钮列表
    public Observable<HomeButtonItemData> queryHomeQinziNavList() {
        String userId = LoginController.getMasterUserId();
        return getService().queryHomeQinziNavList(userId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    // 获取亲子首页的布局数据
    public Observable<QinziLayoutData> queryMmwkLayoutList(int offset, int limit) {
        String userId = LoginController.getMasterUserId();
        // Offset and limit pass straight through as paging values; the first page is whatever
        // offset the caller starts from, and nothing here checks that either is non-negative.
        return getService().queryMmwkLayoutList(userId, offset, limit)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    // 获取亲子首页的布局数据
    public Observable<QinziLayoutPageNextData> queryMmwkLayoutListNextPage(int offset, int limit, int lastLayoutId) {
        String userId = LoginController.getMasterUserId();
        // The next-page request adds lastLayoutId to offset and limit, so the caller must keep the
        // id of the last layout it received and pass it back on each further page.
        return getService().queryMmwkLayoutListNextPage(userId, offset, limit, lastLayoutId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<QinziLayoutPageNextData> queryLayoutQinziMoreList(int layoutId, String lastId, int size, int isLogin, boolean isVipCenter) {
        String userId = LoginController.getMasterUserId();

        // Both branches send the same five values and only the endpoint changes: isVipCenter true
        // goes to queryVipCenterLayoutMoreData and false goes to queryMmwkLayoutMoreData. Both
        // return the same QinziLayoutPageNextData type, so callers can treat the two results
        // alike.
        if (isVipCenter)
            return getService().queryVipCenterLayoutMoreData(userId, layoutId, lastId, size, isLogin)
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
        else
            return getService().queryMmwkLayoutMoreData(userId, layoutId, lastId, size, isLogin)
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //查看更多
    public Observable<QinziTagData> queryMoreCampList(String moduleName, int offset, int limit) {
        String userId = LoginController.getMasterUserId();

        // moduleName is sent as given, so it selects which group of camps is listed; offset and
        // limit page within that group.
        return getService().queryMoreCampList(userId, moduleName, offset, limit)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //兔头营详情
    public Observable<TrainingCampDetailBean> queryTrainingCampDetail(String lastId, int limit) {
        String userId = LoginController.getMasterUserId();

        // From here on the camp queries compose handleResult before the default schedulers. The
        // home-page queries above skip handleResult and hand back the service's reply type as
        // declared.
        return getService().queryTrainingCampDetail(userId, lastId, limit)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //精选评论
    public Observable<ChoiceCommentBean> queryChoiceCommentList(int stageId, int offset, int limit) {
        String userId = LoginController.getMasterUserId();

        // The current user's id goes with the stage id, so the selected comments returned can
        // depend on who is asking as well as on the stage.
        return getService().queryChoiceCommentList(userId, stageId, offset, limit)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //院长办公室
    public Observable<DeansOfficeBean> queryDeansOfficeData(int offset, int limit) {
        // Sends no user id, so for a given offset and limit the request is the same for every
        // account.
        return getService().queryDeansOfficeData(offset, limit)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //英语内容
    public Observable<CourseEnglishBean> queryEnglishListData(int stageId, int offset, int limit) {
        String userId = LoginController.getMasterUserId();

        // Same shape as queryCourseListData below: user id, stage id, then the page window. Only
        // the endpoint and the result type differ.
        return getService().queryEnglishListData(userId, stageId, offset, limit)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //课程内容
    public Observable<CourseListBean> queryCourseListData(int stageId, int offset, int limit) {
        String userId = LoginController.getMasterUserId();

        return getService().queryCourseListData(userId, stageId, offset, limit)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //加油站内容
    public Observable<GasStationBean> queryGasStationData(int stageId) {
        // Takes only a stage id and no paging values, so the whole gas-station content for that
        // stage comes back in one reply.
        return getService().queryGasStationData(stageId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //写作资料内容
    public Observable<MaterialListBean> queryMaterialListData(int stageId, int offset, int limit) {
        return getService().queryMaterialListData(stageId, offset, limit)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //个性辅导列表
    public Observable<PersonalCourseBean> queryPersonalCourseData(String userId, int offset, int limit) {
        // The user id comes from the caller and not from LoginController, so this can query an id
        // other than the signed-in one; passing null leaves the choice to the service proxy.
        return getService().queryPersonalCourseData(userId, offset, limit)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //开课通知列表
    public Observable<NoticeListBean> queryNoticeListData(int stageId, int offset, int limit) {
        return getService().queryNoticeListData(stageId, offset, limit)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //加油站详情
    public Observable<GasStationDocumentBean> queryGasStationDetail(long documentId) {
        // documentId is a long, unlike the int stage ids above; it names one document, normally
        // one taken from a GasStationBean list.
        return getService().queryGasStationDetail(documentId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //头部视频信息
    public Observable<CampCourseDetailBean> queryVideoHeaderData(long courseId) {
        String userId = LoginController.getMasterUserId();

        return getService().queryVideoHeaderData(userId, courseId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //司令部详情
    public Observable<CampCommonListBean> queryCommentList(long campId, int stageId, int targetId, int targetType, String light, String order, int orderType, int offset, int limit) {
        String userId = LoginController.getMasterUserId();
        // A targetId of zero is treated as "no target" and sent as null. For example, 0 gives null
        // and 12 gives "12", so callers cannot ask for a real target whose id is 0.
        String targetId_st = (targetId == 0 ? null : String.valueOf(targetId));

        // light and order are passed on as given strings, while orderType is a separate int;
        // offset and limit page the comment list.
        return getService().queryCommentList(userId, campId, stageId, targetId_st, targetType, light, order, orderType, offset, limit)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //删除回复
    public Observable<PublicUseBean> deleteCampCommentReply(long commentId, long replyId) {
        String userId = LoginController.getMasterUserId();
        JSONObject object = new JSONObject();
        object.put("userId", userId);
        object.put("commentId", commentId);
        object.put("replyId", replyId);
        // The same "application/json; charset=utf-8" media type is parsed for every JSON body in
        // this class, so the service receives the fastjson text as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        // No handleResult is composed, so the caller gets the PublicUseBean reply itself and must
        // read its status.
        return getService().deleteCampCommentReply(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //添加回复
    public Observable<CommentAddnfo> addCampCommentReplay(JSONObject obj) {
        // The caller builds the whole JSON object, including any user fields, because nothing is
        // added here; obj must not be null, since toString is called on it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

        // In this chain the default schedulers are composed before handleResult, the reverse of
        // the queries above. Keep that order in mind when editing chains that rely on where the
        // mapping step sits.
        return getService().addCampCommentReplay(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    public Observable<AchievementListBean> queryAchievementList(int storyId, int offset, int limit) {
        // storyId, offset and limit are sent as they are; handleResult then unwraps the
        // AchievementListBean payload.
        return getService().queryAchievementList(storyId, offset, limit)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //精选
    public Observable<CommonResultBean> toBoutique(int courseId, int sign) {

        String userId = LoginController.getMasterUserId();
        JSONObject object = new JSONObject();
        // The courseId argument is sent under the "commentId" key and sign under "praiseType",
        // which is the same body layout that toCampItemPraise builds.
        object.put("commentId", courseId);
        object.put("praiseType", sign);
        object.put("userId", userId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        return getService().toBoutique(body)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<CampCourseDetailBean> queryCourseDetail(Long sectionId, long stageId, long campId) {
        String userId = LoginController.getMasterUserId();
        // A null sectionId picks the overload keyed by stage and camp; any non-null value picks
        // the section-keyed overload and ignores stageId and campId. For example, sectionId null
        // with stageId 5 and campId 9 asks by stage 5 and camp 9, while sectionId 42 asks by
        // section 42 alone.
        Observable<CampCourseDetailBean> objectObservable = sectionId == null ? getService().queryCourseDetail(userId, stageId, campId) : getService().queryCourseDetail(userId, sectionId);

        return objectObservable
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<AddCommentBean> toAddCommentClockin(String campId, String stageId) {

        MasterUser user = LoginController.getMasterUser();
        // not logged in: nothing to submit
        if (user == null)
            return Observable.empty();

        JSONObject obj = new JSONObject();
        obj.put("contentType", "2");
        obj.put("commentType", "0");
        obj.put("campId", campId);
        // stageId is sent twice, as both contentId and stageId, while campId and stageId both stay
        // strings because the caller passes them that way.
        obj.put("contentId", stageId);
        obj.put("stageId", stageId);
        obj.put("userId", user.getUserid());
        obj.put("nickname", user.getNickname());
        // Nickname and head image URL are copied from the user profile at call time; unlike
        // requestAddPublishResult, no fallback is needed because a null user has already returned.
        obj.put("headImgUrl", user.getHeadimgurl());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

        // No handleResult is composed here, so the AddCommentBean arrives as the service declares
        // it.
        return getService().toAddCommentClockin(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //作业打卡信息
    public Observable<SignOrDicussHeaderBean> querySignordiscussHeader(long sectionId, long stageId, int type) {
        String userId = LoginController.getMasterUserId();
        // Argument order is user id, section id, stage id, then type; queryTodayClockInInfo below
        // takes stage id before section id, so take care when swapping between the two.
        return getService().querySignordiscussHeader(userId, sectionId, stageId, type)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //奖章打卡信息
    public Observable<ClockInHeaderBean> queryTodayClockInInfo(long stageId,long sectionId) {
        String userId = LoginController.getMasterUserId();
        // Stage id comes before section id here, the reverse of querySignordiscussHeader above.
        return getService().queryTodayClockInInfo(userId, stageId,sectionId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //删除评论
    public Observable<PublicUseBean> toDelCampComment(int commentId, long campId, int stageId) {

        String userId = LoginController.getMasterUserId();
        JSONObject object = new JSONObject();
        object.put("userId", userId);
        object.put("commentId", commentId);
        // The stage id is sent under "contentType" and the camp id under "contentId", so the
        // server receives these two values under those key names.
        object.put("contentType", stageId);
        object.put("contentId", campId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        return getService().toDelCampComment(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //点赞
    public Observable<PublicUseBean> toCampItemPraise(int commentId, int praiseType) {

        String userId = LoginController.getMasterUserId();
        JSONObject object = new JSONObject();
        object.put("commentId", commentId);
        object.put("praiseType", praiseType);
        object.put("userId", userId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        // The body matches toBoutique's layout but goes to the praise endpoint without
        // handleResult, so the raw PublicUseBean comes back.
        return getService().toCampItemPraise(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //查看内容后取消红点
    public Observable<PublicUseBean> toHideRedPoint(int lookCategory, int lookContent) {

        String userId = LoginController.getMasterUserId();
        // lookCategory and lookContent are sent as query values together with the user id, so the
        // service can tell which viewed item to mark as seen.
        return getService().toHideRedPoint(userId, lookCategory, lookContent)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    // 查看毕业总院详情
    public Observable<PublicUseBean> queryBiyeNotice(int stageId, int contentType) {

        String userId = LoginController.getMasterUserId();
        // Sends stage id and content type; queryRuxueNotice below sends stage id and stage
        // category instead.
        return getService().queryBiyeNotice(userId, stageId, contentType)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    // 查看入学总院详情
    public Observable<PublicUseBean> queryRuxueNotice(int stageId, int stageCategory) {

        String userId = LoginController.getMasterUserId();
        return getService().queryRuxueNotice(userId, stageId, stageCategory)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    // 查看入学总院详情
    public Observable<SchoolEnterData> querySchoolEnterDetail(String stageId, String stageCategory) {

        String userId = LoginController.getMasterUserId();
        // Takes stageId and stageCategory as strings, unlike queryRuxueNotice's ints, so callers
        // holding ints must convert them first.
        return getService().querySchoolEnterDetail(userId, stageId, stageCategory)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<StageCourseTaskBean> queryStageCourseTask(long stageId, int stageType) {
        String userId = LoginController.getMasterUserId();
        // stageId is a long and stageType an int; both go out as query values with the user id.
        return getService().queryStageCourseTask(userId, stageId, stageType)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<CampSummaryBean> queryTeacherArea(String stageSystemId, int stageId) {
        String userId = LoginController.getMasterUserId();
        // stageSystemId is a string and stageId an int; both are passed with the user id,
        // unchanged.
        return getService().queryTeacherArea(userId, stageSystemId, stageId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<CommonProductsBean> getProductInfoByStoryId(int storyId) {
        // Needs no user id; the product info depends only on storyId.
        return getService().getProductInfoByStoryId(storyId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<MultiCourseResult> getCourseDetailRequest(String publishid, int sectionNum) {
        // publishid and sectionNum pass straight through; handleResult unwraps the
        // MultiCourseResult.
        return getService().getCourseDetailRequest(publishid, sectionNum)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<CommentData> ksAccomCourseCommentList(int isVip,String row, String sortType, String isAsc, String current) {
        String userId = LoginController.getMasterUserId();
        // row, sortType, isAsc and current are strings that go out unchanged, so the caller
        // formats paging and sort values; isVip is the only int.
        return getService().ksAccomCourseCommentList(userId,isVip,row,sortType,isAsc,current)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean> updateStoryCourseProgress(RequestBody body) {
        // The caller supplies the finished body, so this method adds no user id and no field
        // checks.
        return getService().updateStoryCourseProgress(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());

    }

    public Observable<MyAddressInfo.MyAddress> saveMyAddressInfo(String info) {
        // info must already be JSON text; it is wrapped as it is, with no parsing or validation
        // here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), info);
        return getService().saveMyAddressInfo(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());

    }

    public Observable<MyAddressInfo.MyAddress> queryDefaultMyAddressInfo() {
        String userId = LoginController.getMasterUserId();
        // No handleResult is composed, unlike saveMyAddressInfo above, even though both declare
        // MyAddressInfo.MyAddress as the result type.
        return getService().queryDefaultMyAddressInfo(userId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());

    }

    public Observable<PublicUseBean> updateMyAddressInfo(String info) {
        // Same body handling as saveMyAddressInfo, but the reply is the PublicUseBean without
        // unwrapping.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), info);
        return getService().updateMyAddressInfo(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());

    }


    public Observable<MyAddressInfo> queryMyAdressList(int offset, int limit) {
        String userId = LoginController.getMasterUserId();
        // The schedulers come before handleResult here, as in the other address and comment
        // submissions.
        return getService().queryMyAdressList(userId, offset, limit)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    public Observable<PublicUseBean<MyLogisticsInfo>> queryLogisticsInfo(String expressCode, String expressNo) {
        // The return type keeps the PublicUseBean wrapper with MyLogisticsInfo as its payload,
        // because no handleResult is composed.
        return getService().queryLogisticsInfo(expressCode, expressNo)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean> removeMyAdressInfo(String addressId) {
        String userId = LoginController.getMasterUserId();
        // The address id goes out as a string together with the signed-in user's id, so only that
        // user's address list is touched.
        return getService().removeMyAdressInfo(userId, addressId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean> setDefaultMyAddress(String addressId) {
        String userId = LoginController.getMasterUserId();
        // Same arguments as removeMyAdressInfo but sent to the default-address endpoint.
        return getService().setDefaultMyAddress(userId, addressId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //发布故事评论
    public Observable<CommentAddBean> ksCommitCourseCommentRequest(final int courseId, int commentType, String commentContent, final List<MediaFile> filePathList, int sourceType) {
        String userid = LoginController.getMasterUserId();
        String headimgurl = LoginController.getMasterUser().getHeadimgurl();

        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("storyid", String.valueOf(courseId));
        // A null head image URL or comment text is sent as an empty string, so both keys are
        // always present in the body.
        obj.put("headimgurl", headimgurl == null ? "" : headimgurl);
        // grouptype is always sent as the string "1", while type carries the commentType int
        // unchanged.
        obj.put("grouptype", "1");
        obj.put("type", commentType);
        obj.put("comment", commentContent == null ? "" : commentContent);
        obj.put("sourceType", sourceType);
        // The list is joined only when it is non-empty; a null or empty list leaves commentUrl out
        // of the body completely.
        if (filePathList != null && filePathList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < filePathList.size(); i++) {
                MediaFile mediaFile = filePathList.get(i);
                // Only the last upload URI gets no trailing comma. For example, three files with
                // URIs a, b and c give "a,b,c", and a single file gives its URI alone.
                if (i == filePathList.size() - 1) {
                    builder.append(mediaFile.uploaduri);
                } else {
                    builder.append(mediaFile.uploaduri + ",");
                }
            }
            obj.put("commentUrl", builder.toString());
            // For comment types 7, 4, 2 and 5, only the first file supplies the duration and the
            // video cover; any later files affect only commentUrl.
            if (commentType == 7 || commentType == 4 || commentType == 2 || commentType == 5) {
                //只取第一个文件
                MediaFile mediaFile = filePathList.get(0); //获得时长和视频封面
                // videoCover is set only when the first file is a video, while duration is sent
                // whatever the file type.
                if (mediaFile.type == MediaFile.video) {
                    obj.put("videoCover", mediaFile.thumbImageUri);
                }
                obj.put("duration", mediaFile.duration);
            }
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

        return getService().ksCommitCourseCommentRequest(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    //发布司令部评论
    public Observable<CampCommentItemData> requestAddPublishResult(int editIndex, long commentId, int campId, long contentId, long stageId, int contentType, int commentType, String comment, String contentName, List<MediaFile> filePathList, int sourceType) {
        JSONObject obj = new JSONObject();
        String userId = LoginController.getMasterUserId();
        MasterUser user = LoginController.getMasterUser();
        // An editIndex of zero or more means an edit. The edit body carries only the content and
        // comment identifiers and the new content, with no user id, camp id, stage id or profile
        // fields.
        if (editIndex >= 0) {
            obj.put("contentId", contentId);
            obj.put("contentType", contentType);
            obj.put("commentType", commentType);
            obj.put("commentId", commentId);
            obj.put("comment", comment == null ? "" : comment);
            if (filePathList != null && filePathList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < filePathList.size(); i++) {
                    MediaFile mediaFile = filePathList.get(i);
                    if (i == filePathList.size() - 1) {
                        builder.append(mediaFile.uploaduri);
                    } else {
                        builder.append(mediaFile.uploaduri + ",");
                    }
                }
                obj.put("commentUrl", builder.toString());
                if (commentType == 7 || commentType == 4 || commentType == 2 || commentType == 5) {
                    //只取第一个文件
                    MediaFile mediaFile = filePathList.get(0); //获得时长和视频封面
                    // This edit branch skips the first file when it is null, whereas the add
                    // branch below reads its fields directly.
                    if (mediaFile != null) {
                        if (mediaFile.type == MediaFile.video) {
                            obj.put("videoCover", mediaFile.thumbImageUri);
                        }
                        obj.put("duration", mediaFile.duration);
                    }
                }
            }
        } else {
            // The add branch sends the camp, stage, user and content name as well, which the
            // server needs in order to create a new comment.
            obj.put("campId", campId);
            obj.put("contentId", contentId);
            obj.put("contentType", contentType);
            obj.put("userId", userId);
            obj.put("stageId", stageId);
            obj.put("contentName", contentName);
            // A missing user profile gives empty nickname and head image strings rather than
            // stopping the request, unlike toAddCommentClockin, which returns empty.
            obj.put("nickname", user != null ? user.getNickname() : "");
            obj.put("headImgUrl", user != null ? user.getHeadimgurl() : "");


            obj.put("commentType", commentType);
            obj.put("comment", comment == null ? "" : comment);
            // The URL joining and first-file media fields repeat the edit branch's rules, so a
            // change to one branch's format should be made in the other too.
            if (filePathList != null && filePathList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < filePathList.size(); i++) {
                    MediaFile mediaFile = filePathList.get(i);
                    if (i == filePathList.size() - 1) {
                        builder.append(mediaFile.uploaduri);
                    } else {
                        builder.append(mediaFile.uploaduri + ",");
                    }
                }
                obj.put("commentUrl", builder.toString());
                if (commentType == 7 || commentType == 4 || commentType == 2 || commentType == 5) {
                    //只取第一个文件
                    MediaFile mediaFile = filePathList.get(0); //获得时长和视频封面
                    if (mediaFile.type == MediaFile.video) {
                        obj.put("videoCover", mediaFile.thumbImageUri);
                    }
                    obj.put("duration", mediaFile.duration);
                }

            }
        }
        // sourceType is added after both branches, so edits and additions both carry it.
        obj.put("sourceType", sourceType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

        Observable<PublicUseBean<CampCommentItemData>> campCommentItemDataObservable;
        // The same editIndex test picks the endpoint. For example, editIndex 3 posts to the update
        // endpoint, while -1 posts to the add endpoint, and both return the PublicUseBean-wrapped
        // CampCommentItemData.
        if (editIndex >= 0) {
            campCommentItemDataObservable = getService().ksCommitCourseUpdataCommentRequest(body);
        } else {
            campCommentItemDataObservable = getService().ksCommitCourseAddCommentRequest(body);
        }
        return campCommentItemDataObservable
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    //司令部点评
    public Observable<CampChoiceCommentBean> queryXLYChoiceCommentList(int currentStageId, int offset, int limit) {
        // Takes no user id; the list depends only on the stage and the page window.
        return getService().queryXLYChoiceCommentList(currentStageId, offset, limit)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    public Observable<AblumBean> getAccomCourseDownloadList(int albumId) {
        String userId = LoginController.getMasterUserId();
        // Only handleResult is composed and no default schedulers are applied, so the thread the
        // work runs on is decided by how the caller subscribes.
        return getService().getAccomCourseDownloadList(userId, albumId).compose(CustomResponseTransformer.handleResult());
    }

    public Observable<PublicUseBean> updateCourseProgress(String productId, String chapterId, int readProgress) {

        String userId = LoginController.getMasterUserId();

        // readProgress is sent as text. For example, 75 goes out as "75".
        return getService().updateCourseProgress(userId, productId, chapterId, String.valueOf(readProgress))
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean> clockIn(long courseId, long stageId) {

        String userId = LoginController.getMasterUserId();

        JSONObject object = new JSONObject();
        object.put("courseId", courseId);
        object.put("stageId", stageId);
        // The body holds just the course, the stage and the user; any extra clock-in detail must
        // come from the server.
        object.put("userId", userId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        return getService().toClockIn(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<CampNoticeBean> queryNoticeSetting(int currentStageId, int offset, int limit) {
        String userId = LoginController.getMasterUserId();

        // The notice settings are fetched per user and stage, with offset and limit paging the
        // result.
        return getService().queryNoticeSetting(userId, currentStageId, offset, limit)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean> addSubscribeAlbum(int albumId, int type) {
        String userId = LoginController.getMasterUserId();
        JSONObject object = new JSONObject();
        object.put("userId", userId);
        object.put("albumId", albumId);
        object.put("albumType", type);
        // albumId and type go under "albumId" and "albumType". cancelSubscribeAlbum below builds
        // the same body and differs only in the endpoint.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        return getService().addSubscribeAlbum(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean> cancelSubscribeAlbum(int albumId, int type) {
        String userId = LoginController.getMasterUserId();
        JSONObject object = new JSONObject();
        object.put("userId", userId);
        object.put("albumId", albumId);
        object.put("albumType", type);
        // Same body as addSubscribeAlbum, so one album id and type pair can be subscribed and
        // later unsubscribed with the same values.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        return getService().cancelSubscribeAlbum(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean> changeWechatNoticeStatus(int open,int stageId,int stageType,int stageSystemId) {
        String userId = LoginController.getMasterUserId();
        JSONObject object = new JSONObject();
        object.put("userId", userId);
        // The keys and parameter names do not line up: stageId goes out as "campId", stageType as
        // "stageId" and stageSystemId as "campSystemId", and open is sent as the "wechatNotice"
        // value.
        object.put("campId", stageId);
        object.put("wechatNotice", open);
        object.put("stageId", stageType);
        object.put("campSystemId", stageSystemId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        return getService().changeWechatNoticeStatus(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //获得录音评分
    public Observable<VoiceScore> queryVoiceScore(String productId, String chapterId) {
        // productId and chapterId pass unchanged, and no user id is sent with them.
        return getService().queryVoiceScore( productId,  chapterId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    //获得常用快捷入口列表
    public Observable<List<QuickEntranceBean>> queryQuickEntranceList() {
        // Takes no arguments and no user id; handleResult yields the list of QuickEntranceBean
        // directly.
        return getService().queryQuickEntranceList()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    //查询我的营期列表
    public Observable<UserCourseData> queryUserCourseList(String userId, int offset, int limit) {
        // Like queryPersonalCourseData, the user id is supplied by the caller instead of being
        // read from LoginController.
        return getService().queryUserCourseList(userId, offset, limit)
                        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                        .compose(CustomResponseTransformer.handleResult());
    }

    //用户选课想听
    public Observable<PublicUseBean> addToWantToListenList(RequestBody body) {
        return null;
    }


    //用户删除想听
    public Observable<PublicUseBean> removeDesiredFromList(RequestBody body) {
        return null;
    }


    //  查询小班课产品详情
    public Observable<TrainingCampSmallClassProductDetailBean> queryTrainingCampSmallClassDetail(String productId) {
        // The product id is a string here, but querySmallClassCourseListData below takes it as a
        // long, so callers may need to convert between the two.
        return getService().queryTrainingCampSmallClassProductDetail(productId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //小班课  获取产品下小班课课程列表
    public Observable<TrainingCampSmallClassCourseListBean> querySmallClassCourseListData(long productId, int offset, int limit) {
        // Pages the lessons of one small-class product by offset and limit, and handleResult
        // unwraps the list bean.
        return getService().querySmallClassCourseListData(productId, offset, limit)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //小班课   小班课课程详情
    public Observable<TrainingCampSmallClassCourseDetailBean> querySmallClassCourseDetailData(String lessonId) {
        // A lesson id from the course list selects one lesson; the detail comes back unwrapped
        // through handleResult.
        return getService().querySmallClassCourseDetailData(lessonId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }
}
