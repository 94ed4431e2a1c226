/*
 * Opens app screens and reaches module services through KsRouter, so callers never touch activity
 * classes directly. Each method builds a route path, attaches extras under string keys the
 * receiving screen reads, optionally sets intent flags or a transition, and calls navigation. A
 * few routes return a provider object instead of opening a screen (login, birthday upload,
 * shopping confirm, device init, training camp detail query); for those, the helper casts the
 * result and calls one method on it. The class keeps no state of its own: login reads
 * LoginController and a login provider, show resets a flag on KaishuApplication, and openMember
 * reads a stored preference. The methods need no call order among themselves, but every extra key
 * and value type must match what the target screen reads, so renaming a key here breaks that
 * screen silently.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.event.LoginSkipEvent;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaistory.providercenter.bean.MessageSkipData;
import com.ks.kaistory.providercenter.callback.SyncCallBack;
import com.ks.kaistory.providercenter.common.ProvideCourseConstant;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.ks.kaistory.providercenter.provider.LoginProvider;
import com.ks.kaistory.providercenter.provider.LoginUploadDeviceBirthDayProvider;
import com.ks.kaistory.providercenter.provider.MachineProvider;
import com.ks.kaistory.providercenter.provider.ShoppingConfirmProvider;
import com.ks.kaistory.providercenter.provider.TrainingCampDetailConfirmProvider;
import com.ks.kaistory.providercenter.router.KsPostcard;
import com.ks.kaistory.providercenter.router.KsRouter;
import com.ks.ks_base.R;

/**
 * Every method is static and independent, so no instance is needed. Overloads that share a route
 * differ only in which extras they attach, and the receiver has to cope with any key that a given
 * overload leaves out.
 */
public class KsRouterHelper {
    
    public static String YOUZAN_ORDER_LIST = "https://h5.youzan.com/v2/orders/all?kdt_id=331406";//有赞订单列表

    /**
     * Passes id as the initIndex extra, which chooses the tab shown when the main host opens.
     * mainTabSubChannel uses the same route with the index fixed to 0 plus a channel id.
     */
    public static void mainTab(int id) {
        KsRouter.getInstance().build("/ks_main_center/main_tab").
                withInt("initIndex", id).navigation();
    }

    /**
     * Plain route with no extras, for the account-cancellation safety tip.
     */
    public static void compSafetyAccoutCancellationTip() {
        KsRouter.getInstance().build("/ks_main_center/comp_safety_accout_cancellation_tip").
                navigation();
    }

    /**
     * The four tip entry points differ only in the fixed code they hand to show: 1000 here, 2000
     * and 2001 for the two blocked-login variants, 3000 for the frozen-VIP case. Only the
     * blocked-login ones carry a user id; the others pass null for userId.
     */
    public static void showExit(){
        show(1000,null);
    }

    /**
     * Carries the user id under the userId extra together with code 2000.
     */
    public static void showBlockLogin(String userId){
        show(2000,userId);
    }

    /**
     * Same as showBlockLogin but with code 2001, so the tip screen can tell the two cases apart by
     * code alone.
     */
    public static void showBlockLogin2(String userId){
        show(2001,userId);
    }

    public static void showVipFreezed(){
        show(3000,null);
    }

    /**
     * Shared by the four tip methods above. Each call opens the same abnormal-exit tip screen, and
     * the code extra is the only thing that picks which message it shows. FLAG_ACTIVITY_NEW_TASK
     * is what Android requires when an activity is started from a non-Activity context.
     */
    private static void show(int code,String userId){
        // The flag is cleared before navigating, so whichever of the four entry points runs, the
        // flag ends up false.
        KaishuApplication.showAbnormalExitTip= false;
        KsRouter.getInstance().build("/ks_main_center/abnormal_exit_tip")
                .withInt("code", code)
                .withString("userId",userId)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    /**
     * Forces initIndex to 0 and adds key_channel_id. A call such as mainTabSubChannel(5) opens tab
     * 0 with channel 5 preselected.
     */
    public static void mainTabSubChannel(int channelNo) {
        KsRouter.getInstance().build("/ks_main_center/main_tab").withInt("initIndex", 0).withInt("key_channel_id", channelNo).
                navigation();
    }



    /**
     * 手动登录
     *
     * @param type 登录类型
     */
    public static void loginByPhone(int type) {
        // Goes through the full login check with isNeedGoToMain false. An already logged-in user
        // sees nothing, and no LoginSkipEvent is ever posted from here.
        login(type, false);
    }

    /**
     * 登录拦截
     *
     * @param type 登录类型
     * @param isNeedGoToMain
     */
    public static void login(int type, boolean isNeedGoToMain) {
        //App 内部 isLogined方法会拦截
        if (LoginController.isLogined()) {
            // Already logged in: no provider lookup, no event, no dialog.
            return;
        }
        //配置支持时走一键登录
        LoginProvider provider = (LoginProvider)KsRouter.getInstance().build("/ks_login_center/login_interceptor" ).navigation();
        // The route yields a LoginProvider or null. When it exists and reports config support, it
        // runs the pre-login then one-key login with the app context and returns. In that case the
        // LoginSkipEvent below is never posted and the phone dialog never opens. A null provider
        // or missing support falls through to the phone dialog.
        if (provider !=null && provider.isAppConfigSupport()) {
            // Receives isNeedGoToMain so the provider path can still send the user to the main
            // screen itself.
            provider.ePreLoginAfterELogin(BaseBridgeApp.getContext(), isNeedGoToMain);
            return;
        }

        // Reached only on the phone-dialog path. With isNeedGoToMain true, LoginSkipEvent is
        // posted before the dialog opens. Trace: login(3, true), not logged in, provider null →
        // event posted, then the dialog opens with logintype 3 and isGoToMain true.
        if (isNeedGoToMain) {
            BusProvider.getInstance().post(new LoginSkipEvent());
        }
        // Same route and keys as loginDirect, so both ways of reaching the dialog look alike to
        // the receiving screen.
        KsRouter.getInstance().build("/ks_login_center/login_by_phone_dialog_style").
                withInt("logintype", type).withBoolean("isGoToMain", isNeedGoToMain).navigation();
    }

    /**
     * 直接登录，不走登录拦截
     * @param type
     * @param isNeedGoToMain
     */
    public static void loginDirect(int type, boolean isNeedGoToMain) {
        //App 内部 isLogined方法会拦截
        if (LoginController.isLogined()) {
            // Unlike login, this skips the provider lookup and never posts LoginSkipEvent. Only
            // the logged-in check remains before the dialog.
            return;
        }
        KsRouter.getInstance().build("/ks_login_center/login_by_phone_dialog_style").
                withInt("logintype", type).withBoolean("isGoToMain", isNeedGoToMain).navigation();
    }

    //填写用户信息
    public static void fillUserInfo() {
        KsRouter.getInstance().build("/ks_login_center/fill_user_info").
                navigation();
    }

    /**
     * 上传生日及生日变更
     */
    public static void uploadDeviceBirthDay(){
        // This route resolves to a LoginUploadDeviceBirthDayProvider service rather than a screen.
        // The upload and any birthday change handling happen inside its uploadDeviceBirthDay call.
        LoginUploadDeviceBirthDayProvider provider = (LoginUploadDeviceBirthDayProvider) KsRouter.getInstance().build("/ks_login_center/login_uploaddevice_birthday_interceptor").navigation();
        provider.uploadDeviceBirthDay();
    }

    /**
     * 账号绑定
     */
    public static void accountBind() {
        // Plain route with no extras, for account binding.
        KsRouter.getInstance().build("/ks_login_center/account_bind").
                navigation();
    }

    /**
     * 强制绑定手机号
     */
    public static void forceBindMobile() {
        // Plain route with no extras, for the forced phone-binding screen.
        KsRouter.getInstance().build("/ks_login_center/force_bind_mobile").
                navigation();
    }


    /**
     * Basic camp detail entry: product id under camp_product_id and the source under source_code.
     * The other detail overloads reuse both keys.
     */
    public static void trainingCampDetail(String campProductId, String source) {
        KsRouter.getInstance().build("/ks_course_center/training_camp_detail").
                withString("camp_product_id", campProductId).
                withString("source_code", source).
                navigation();
    }

    /**
     * camp_auto_notice is always true here. CLEAR_TOP finishes any screens stacked above an
     * existing detail screen in the task, and NEW_TASK allows the launch from a non-Activity
     * context.
     */
    public static void trainingCampDetailAutoNotice(String campProductId, String source) {
        KsRouter.getInstance().build("/ks_course_center/training_camp_detail").
                withString("camp_product_id", campProductId).
                withBoolean("camp_auto_notice", true).
                withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).
                withString("source_code", source).
                navigation();
    }

    /**
     * 从个人中心直接跳入训练营
     *
     * @param campProductId 训练营产品ID
     * @param targetPageNo 跳转页面
     */
    public static void trainingCampDetail(String campProductId,String targetPageNo, String source) {
        // Sets camp_to_freelook to false explicitly and adds the target page, so the detail screen
        // can jump straight to that page.
        KsRouter.getInstance().build("/ks_course_center/training_camp_detail").
                withString("camp_product_id", campProductId).
                withString("camp_to_target_page", targetPageNo).
                withBoolean("camp_to_freelook", false).
                withString("source_code", source).
                navigation();
    }

    /**
     * 训练营详情（试看）
     */
    public static void trainingCampDetail2(String activationCode) {
        // The activation code travels under camp_product_id with camp_to_freelook true. No
        // source_code is sent, so the receiver gets none for this entry.
        KsRouter.getInstance().build("/ks_course_center/training_camp_detail").
                withString("camp_product_id", activationCode).
                withBoolean("camp_to_freelook",true).
                navigation();
    }

    /**
     * 打卡历史
     * @param messageData
     */
    public static void campClockHistory(MessageSkipData messageData){
        // The push message is passed whole as a Serializable under push_message. campDiscuss uses
        // the same key.
        KsRouter.getInstance().build("/ks_course_center/camp_clock_history").
                withSerializable("push_message",messageData).
                navigation();
    }

    public static void accomCourseDetail(int storyId, int sectionNo, String courseName, boolean isNeedGetStroyInfo) {
        // The receiver reads sectionNo under sectionId and courseName under localpath. Those key
        // names must stay as written even though they differ from the parameter names.
        // is_need_get_sotry_info tells the screen whether to load story details itself.
        KsRouter.getInstance().build("/ks_course_center/accom_course_detail").
                withInt("mStoryId", storyId).
                withInt("sectionId", sectionNo).
                withString("localpath", courseName).
                withBoolean("is_need_get_sotry_info", isNeedGetStroyInfo).
                navigation();
    }

    /**
     * 到训练营课表
     * @param campCourseItemData
     */
    public static void trainingCampCourse(CampCourseItemData campCourseItemData) {
        // Three overloads share the course-list route: a full CampCourseItemData here, an id plus
        // a default tab, or an id plus video path and cover.
        KsRouter.getInstance().
                build("/ks_course_center/training_camp_course").
                withSerializable("CAMP_COURSE_DATA",campCourseItemData).
                navigation();
    }
    /**
     * The id goes in as a long under CAMP_COURSE_ID. camp_course_default_page picks the tab, e.g.
     * (42, 1) opens course 42 on tab 1.
     */
    public static void trainingCampCourse(long campCourseId,int defaultTab) {
        KsRouter.getInstance().
                build("/ks_course_center/training_camp_course").
                withLong("CAMP_COURSE_ID",campCourseId).
                withInt("camp_course_default_page",defaultTab).
                navigation();
    }
    /**
     * Path and cover are Strings but are attached with withSerializable, which works because
     * String implements Serializable. The receiver must read them with the matching getter.
     */
    public static void trainingCampCourse(long campCourseId,String videoPath,String videoCoverUrl) {
        KsRouter.getInstance().
                build("/ks_course_center/training_camp_course").
                withLong("CAMP_COURSE_ID",campCourseId).
                withSerializable("CAMP_COURSE_VIDEO_PATH",videoPath).
                withSerializable("CAMP_COURSE_VIDEO_COVER_URL",videoCoverUrl).
                navigation();
    }

    /**
     * 到作业视频播放页
     * @param campCourseId
     * @param videoPath
     * @param videoCoverUrl
     */
    public static void campPracticeVideo(long campCourseId,String videoPath,String videoCoverUrl){
        // Keys are spelled PARAN_ exactly as the practice-video screen reads them. This overload
        // sends course id, path and cover, while the next one sends a story id and camp id
        // instead.
        KsRouter.getInstance().
                build("/ks_course_center/camp_practice_video").
                withLong("PARAM_CAMP_COURSE_ID",campCourseId).
                withString("PARAN_VIDEO_PATH",videoPath).
                withString("PARAN_VIDEO_COVER_URL",videoCoverUrl).
                navigation();
    }


    /**
     * 做作业，跳转到动态录制
     * @param sourceId
     * @param campId
     */
    public static void campPracticeVideo(long sourceId,long campId){
        // Sends only the story and camp ids, for the record-a-practice path. The two overloads set
        // disjoint extras, so the screen tells them apart by which keys are present.
        KsRouter.getInstance().build("/ks_course_center/camp_practice_video").
                withLong("PARAM_STORYID",sourceId).
                withLong("PARAM_CAMPID",campId).
                navigation();
    }


    /**
     * 发布动态
     */
    public static void publish(){
        // Bare publish route. Every extra that the four-argument overload sets is absent here.
        KsRouter.getInstance().
                build("/ks_course_center/publish").
                navigation();
    }

    /**
     * 发布新动态
     * @param inputType
     * @param targetData
     * @param fromType
     */
    public static void publish(String inputType, CampCommentItemData targetData,int fromType,boolean isJumpRecord){
        // The comment item goes under data, fromType under guide, the input type under method, and
        // the record flag under jump_record.
        KsRouter.getInstance().
                build("/ks_course_center/publish").
                withSerializable("data",targetData).
                withInt("guide", fromType).
                withString("method", inputType).
                withBoolean("jump_record",isJumpRecord).
                navigation();
    }


    /**
     * Sign-in info is passed whole as a Serializable under SignInfoBean.
     */
    public static void campClockIn(MyCouseDeatailData.SignInfoBean signInfoBean){
        KsRouter.getInstance().
                build("/ks_course_center/camp_clock_in").
                withSerializable("SignInfoBean", signInfoBean).
                navigation();
    }

    /**
     * Same push_message key as campClockHistory, on the discussion route.
     */
    public static void campDiscuss(MessageSkipData messageData) {
        KsRouter.getInstance().build("/ks_course_center/camp_discuss").
                withSerializable("push_message",messageData).
                navigation();
    }

    /**
     * 宝妈标签跳转
     */
    public static void tagQinzi(TagBean tagBean){
        // The tag goes under the key Bean, the same key tagStoryList uses, but on the
        // course-center route.
        KsRouter.getInstance().
                build("/ks_course_center/tag_qinzi").
                withSerializable("Bean",tagBean).
                navigation();
    }

    /**
     *  宝妈精选布局/口碑精选布局 进入更多
     */
    public static void layoutQinziMore(int layoutId, String tabId,int type,boolean isFromMemberCenter){
        // tabId travels under layoutString and the int type under layouttype. layoutStoryList uses
        // the same keys on another route but sends layouttype as a String.
        KsRouter.getInstance().
                build("/ks_course_center/layout_qinzi_more").
                withInt("layoutid",layoutId).
                withString("layoutString",tabId).
                withInt("layouttype",type).
                withBoolean("isFromMemberCenter",isFromMemberCenter).
                navigation();
    }

    /**
     * 话题页用
     * @param topicDataStr
     */
    public static void commentListMutilType(String topicDataStr){
        // reply_type is fixed to 2 for topics, and the topic data string goes under comment_id.
        KsRouter.getInstance().
                build("/ks_course_center/comment_list_mutil_type").
                withInt("reply_type",2).
                withString("comment_id",topicDataStr).
                navigation();
    }

    /**
     * 按评论类型打开评论列表
     * @param storyBean
     */
    public static void commentListMutilType(int commentType,StoryBean storyBean){
        // The caller's commentType is used as reply_type, and the story goes as a Parcelable under
        // story_data.
        KsRouter.getInstance().
                build("/ks_course_center/comment_list_mutil_type").
                withInt("reply_type",commentType).
                withParcelable("story_data",storyBean).
                navigation();
    }

    /**
     * 物流信息
     */
    public static void shippingLogisticsInfo(String columnId,int courseId,int bannerType,String bannerValue){
        // The receiver sees values only by key: columnId → EXTRA_DATA_SHIPPING_LOGISTICS_INFO,
        // courseId → EXTRA_DATA_PRODUCT_ID, bannerType → EXTRA_DATA_CAMP_ID, bannerValue →
        // EXTRA_DATA_ORDER_NO. Callers must pass arguments in that order whatever the names
        // suggest.
        KsRouter.getInstance().
                build("/ks_course_center/shipping_logistics_info").
                withString("EXTRA_DATA_SHIPPING_LOGISTICS_INFO",columnId).
                withInt("EXTRA_DATA_PRODUCT_ID",courseId).
                withInt("EXTRA_DATA_CAMP_ID",bannerType).
                withString("EXTRA_DATA_ORDER_NO",bannerValue).
                navigation();
    }

    /**
     * 小班课详情
     * @param activation_product_id
     * @param source_code
     */
    public static void trainingCampSmallClassDetail(String activation_product_id,String source_code){
        // Reuses the camp detail keys camp_product_id and source_code on the small-class route.
        KsRouter.getInstance().
                build("/ks_course_center/training_camp_small_class_detail").
                withString("camp_product_id",activation_product_id).
                withString("source_code",source_code).
                navigation();
    }

    /**
     * 小班课课程进度详情
     * @param saleId
     * @param campResourceId
     */
    public static void trainingCampSmallClassCourseDetail(String saleId,String campResourceId){
        // Sends both ids as Strings, with the course id under CAMP_COURSE_ID.
        KsRouter.getInstance().
                build("/ks_course_center/training_camp_small_class_course_detail").
                withString("camp_product_id",saleId).
                withString("CAMP_COURSE_ID",campResourceId).
                navigation();
    }

    /**
     * 小班课课程进度详情
     * @param saleId
     * @param campResourceId
     * @param isFormList 是否从小班课的课表里跳转
     */
    public static void trainingCampSmallClassCourseDetail(String saleId, String campResourceId,boolean isFormList) {
        // Adds a from-list flag under the shared ProvideCourseConstant key, so the sending and
        // receiving modules agree on the name.
        KsRouter.getInstance().
                build("/ks_course_center/training_camp_small_class_course_detail").
                withString("camp_product_id", saleId).
                withString("CAMP_COURSE_ID", campResourceId).
                withBoolean(ProvideCourseConstant.EXTRA_KEY_TFROM_LIST, isFormList).
                navigation();
    }

    /**
     * 小班课课程进入精华视频 注意是本地exp_video 不要加file:// 头
     * @param saleId
     * @param campResourceId
     * @param videoPath
     * @param coverUrl
     */
    public static void trainingCampSmallClassFromHis(String saleId,long campResourceId,String videoPath,String coverUrl){
        KsRouter.getInstance().
                build("/ks_course_center/training_camp_small_class_course_detail").
                withString("camp_product_id",saleId).
                withString("CAMP_COURSE_ID", String.valueOf(campResourceId)).
                withSerializable("CAMP_COURSE_VIDEO_PATH","file://"+videoPath).
                withSerializable("CAMP_COURSE_VIDEO_COVER_URL", coverUrl).
                navigation();
    }

    /**
     * 通用Web页
     */
    public static void commonWebView(String titile,String url,int showShareIcon,int notShareType){
        // All commonWebView variants open the same route with title_name and web_url. This one
        // adds showShareIcon under out_flag and notShareType under page_from_no.
        KsRouter.getInstance().build("/ks_home_center/commom_webview").
                withString("title_name",titile).
                withString("web_url",url).
                withInt("out_flag",showShareIcon).
                withInt("page_from_no",notShareType).
                navigation();
    }

    /**
     * 通用Web页
     */
    public static void commonWebView(String titile, String url, boolean withGroupBooking){
        // Adds is_group_booking on top of the basic title and URL.
        KsRouter.getInstance().build("/ks_home_center/commom_webview").
                withString("title_name",titile).
                withString("web_url",url).
                withBoolean("is_group_booking",withGroupBooking).
                navigation();
    }

    /**
     * 通用Web页
     */
    public static void commonWebView(String titile, String url){
        // Minimal form: only the title and URL are sent, so every optional web extra is absent.
        KsRouter.getInstance().build("/ks_home_center/commom_webview").
                withString("title_name",titile).
                withString("web_url",url).
                navigation();
    }

    /**
     * 通用webview页 带原生标题栏
     * @param titile
     * @param url
     * @param isNativeTitleFirst 是否优先取原生传递过来的标题
     */
    public static void commonWebViewCustomTitle(String titile,String url,boolean isNativeTitleFirst){
        // is_native_title_first lets the page prefer the title passed from here over the web
        // page's own title.
        KsRouter.getInstance().build("/ks_home_center/commom_webview").
                withString("title_name",titile).
                withString("web_url",url).
                withBoolean("is_native_title_first", isNativeTitleFirst).
                navigation();

    }

    /**
     * webview 拓展参数
     * @param isBallShow
     * @param groupId
     * @param titile
     * @param url
     */
    public static void commonWebView(boolean isBallShow,int groupId,String titile,String url){
        // Adds is_show_UFO, home_group_id and a fixed local_cache of 1. memberCenter calls this
        // with true and -1.
        KsRouter.getInstance().build("/ks_home_center/commom_webview").
                withBoolean("is_show_UFO", isBallShow).
                withInt("home_group_id",groupId).
                withString("title_name",titile).
                withString("web_url",url).
                withInt("local_cache",1).
                navigation();
    }

    /**
     * 通用Web页
     */
    public static void commonWebViewWithMiniPlayerShowOrHide(String titile,String url,boolean isShowBottomMiniPlay){
        // Controls the bottom mini player through is_show_bottom_mini_player.
        KsRouter.getInstance().build("/ks_home_center/commom_webview").
                withString("title_name",titile).
                withString("web_url",url).
                withBoolean("is_show_bottom_mini_player",isShowBottomMiniPlay).
                navigation();
    }

    /**
     * 送礼电子名片详情
     * @param orderId
     */
    public static void giftCardInfo(String orderId) {
        // The order id is passed under key_order_id, the same key giftMsgEdit uses.
        KsRouter.getInstance().build("/ks_home_center/gift_card_info").
                withString("key_order_id",orderId).
                navigation();
    }

    /**
     *
     * @param articleId
     * @param albumId
     * @param bandu_combineId
     * @param commentType
     */
    public static void documentWebView(int articleId, int albumId, int bandu_combineId, String commentType) {
        // is_request_data_before_init_view is always true. bandu_combineId travels under
        // product_id and commentType under from_page.
        KsRouter.getInstance().build("/ks_home_center/document_webview").
                withBoolean("is_request_data_before_init_view",true).
                withInt("article_id", articleId).
                withInt("album_id", albumId).
                withInt("product_id", bandu_combineId).
                withString("from_page", commentType).
                navigation();
    }

    /**
     * 跳转到自定义锁屏页面
     */
    public static void lockScreen() {
        // NEW_TASK allows the start from a non-Activity context, and EXCLUDE_FROM_RECENTS keeps
        // the lock screen out of the recent-apps list.
        KsRouter.getInstance().build("/ks_home_center/lock_screen")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).navigation();
    }

    /**
     *  小知识列表页
     * @param id
     * @param name
     * @param isSpecial
     */
    public static void smallKnowledgeList(int id, String name,boolean isSpecial) {
        // The receiver reads id, name and isSpecial under zzz1, zzz2 and zzz3. These keys must
        // match exactly.
        KsRouter.getInstance().build("/ks_home_center/small_knowledge_list").
                withInt("zzz1",id).
                withString("zzz2",name).
                withBoolean("zzz3", isSpecial).
                navigation();
    }

    /**
     * 下级页面是否跳转到电台列表页
     * @param skipPosition
     */
    public static void broadcastStation(int skipPosition) {
        // Passes the position as skip_position. broadcastStationFromTime opens the same route with
        // only skip_from_time.
        KsRouter.getInstance().build("/ks_home_center/brocast_station").
                withInt("skip_position", skipPosition).
                navigation();
    }

    /**
     * Sets only skip_from_time to true, with no skip_position extra.
     */
    public static void broadcastStationFromTime() {
        KsRouter.getInstance().build("/ks_home_center/brocast_station").
                withBoolean("skip_from_time", true).
                navigation();
    }

    public static void storyOrSpecialCommentList(StoryBean storyBean) {
        // Opens by a whole Parcelable story under story_data.
        KsRouter.getInstance().build("/ks_home_center/story_or_specail_comment_list").
                withParcelable("story_data",storyBean).navigation();
    }

    public static void storyOrSpecialCommentListByCommentId(String commentId) {
        // Same route opened by comment id only, without a story_data extra.
        KsRouter.getInstance().build("/ks_home_center/story_or_specail_comment_list").
                withString("comment_id", commentId).navigation();
    }

    //查看图片
    public static void lookPicture(String url){
        // The URL goes under avatar_icon_url, whatever image it points to.
        KsRouter.getInstance().build("/ks_home_center/look_picture").
                withString("avatar_icon_url", url).navigation();
    }

    /** 简单webview
     *
     * @param title
     * @param url
     */
    public static void simpleWebView(String title, String url){
        // Separate simple route, but it uses the same title_name and web_url keys as the common
        // web view.
        KsRouter.getInstance().build("/ks_home_center/simple_webview").
                withString("title_name", title).
                withString("web_url", url).
                navigation();
    }

    //全部分类页面
    public static void allCategories(int type){
        // The type is passed under INTENT_CATEGORYID_FLAG.
        KsRouter.getInstance().build("/ks_home_center/category")
                .withInt("INTENT_CATEGORYID_FLAG", type)
                .navigation();
    }

    /**
     * 全部分类二级页
     * @param name
     * @param categoryID
     * @param ageType
     */

    public static void allCategoriesDetail(String name,int categoryID,int ageType){
        // Id, age level and name go under CATEGORYID, AGE_LEVEL and CATEGORY_NAME.
        KsRouter.getInstance().build("/ks_home_center/categorydetail")
                .withInt("CATEGORYID", categoryID)
                .withInt("AGE_LEVEL", ageType)
                .withString("CATEGORY_NAME", name)
                .navigation();
    }

    //专题页面
    public static void special(int specialId){
        // Sends the special id under special_id.
        KsRouter.getInstance().build("/ks_home_center/special").withInt("special_id",specialId).navigation();
    }

    //全部专题页面
    public static void allSpecial(boolean skipFrom){
        // skipFrom is sent under is_small_knowledge.
        KsRouter.getInstance().build("/ks_home_center/all_special").withBoolean("is_small_knowledge",skipFrom).navigation();
    }


    //系列故事页面
    public static void systemAblum(){
        // Plain route with no extras, for the story series list.
        KsRouter.getInstance().build("/ks_home_center/system_ablum").navigation();
    }

    //礼帽页面
    public static void giftHat(){
        // Plain route with no extras, for the gift hat page.
        KsRouter.getInstance().build("/ks_home_center/gift_hat").navigation();
    }

    //排行榜
    public static void rankList(int tag){
        // The tag value picks the tab through tab_index.
        KsRouter.getInstance().build("/ks_home_center/rank_list").withInt("tab_index",tag).navigation();
    }

    /**
     * 专属会员产品页 切换到全部产品页
     */
    public static void allVipProduct(){
        // Plain route with no extras, for the full product list.
        KsRouter.getInstance().build("/ks_home_center/all_vip_product").navigation();
    }

    /**
     * 搜索页
     * @param key
     * @param startType
     */
    public static void search(String key,int startType){
        // Passes the key under search_key and the start type under start_type.
        KsRouter.getInstance().build("/ks_home_center/search")
                .withString("search_key",key)
                .withInt("start_type",startType)
                .navigation();
    }

    //专辑播放页面
    public static void storyPlayer(String ablumId,String storyId,boolean isBackPlayIconDisplay){
        // Sends the album id under albumId and the story id under productId. It opens in a new
        // task with a bottom-enter animation and 0 as the exit animation, meaning no exit
        // animation.
        KsRouter.getInstance().build("/ks_home_center/story_player").withString("albumId",ablumId).withString("productId",storyId).withBoolean("rightIcon",isBackPlayIconDisplay).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).withTransition(R.anim.activity_bottom_enter, 0).navigation();
    }


    /**
     * 专属会员产品详情
     * @param bean
     */
    public static void vipProductDetail(CommonProductsBean bean,int storyId,int product_type,String sourceCode){
        // The storyId is sent under searchToStoryid. This overload carries no flags, unlike the
        // five-argument one.
        KsRouter
                .getInstance()
                .build("/ks_home_center/vip_product_detail_n")
                .withInt("product_type",product_type)
                .withParcelable("detail_data",bean)
                .withInt("searchToStoryid",storyId)
                .withString("source_code",sourceCode)
                .navigation();
    }

    /**
     * 专属会员产品详情 来自已购订单，显示已购买状态
     * @param bean
     * @param buyIconUrl
     */
    public static void vipProductDetailOrderBuyed(CommonProductsBean bean,String buyIconUrl,int product_type,String sourceCode){
        // key_is_from_buyed_order is always true, and the bought icon URL goes under
        // key_buyed_iconurl. No story id is sent.
        KsRouter
                .getInstance()
                .build("/ks_home_center/vip_product_detail_n")
                .withInt("product_type",product_type)
                .withBoolean("key_is_from_buyed_order",true)
                .withParcelable("detail_data",bean)
                .withString("key_buyed_iconurl",buyIconUrl)
                .withString("source_code",sourceCode)
                .navigation();
    }

    /**
     * 专属会员产品详情
     * @param bean
     * @param isNeedToMid 是否要进入详情页就选中中间金额
     */
    public static void vipProductDetail(CommonProductsBean bean,boolean isNeedToMid,boolean isFinish,int product_type,String sourceCode){
        // The postcard is held in a local so the flags can be chosen after the extras are set.
        KsPostcard action = KsRouter
                .getInstance()
                .build("/ks_home_center/vip_product_detail_n")
                .withBoolean("isNeedToMid",isNeedToMid)
                .withParcelable("detail_data",bean)
                .withString("source_code",sourceCode)
                .withInt("product_type",product_type);
        // With isFinish true, CLEAR_TOP also finishes screens above an existing detail screen.
        // Otherwise only NEW_TASK is set.
        if(isFinish){
            action.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }else{
            action.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // navigation runs only after the flags are on the postcard, so both branches launch with
        // their own flags.
        action.navigation();
    }


    /**
     * 专辑更新页面
     * @param item
     */
    public static void latestAblum(HomeNavItem item){
        // Passes the nav item whole as a Serializable under home_nav_item.
        KsRouter.getInstance().build("/ks_home_center/lastest_ablum").withSerializable("home_nav_item", item).navigation();
    }


    //标签页面
    public static void tagStoryList(TagBean tagBean){
        // Shares the Bean key with tagQinzi but on the home-center tag route.
        KsRouter.getInstance().build("/ks_home_center/tag_story").withSerializable("Bean",tagBean).navigation();
    }

    /**
     *
     * @param msg
     * @param requestCode
     */
    public static void giftMsgEdit(String orderId,String msg,Activity activity,int requestCode){
        // Launched with the caller activity and a request code, the same pattern userInfoEdit,
        // toScanCode and shoppingSearchAfter use.
        KsRouter.getInstance().build("/ks_home_center/gift_msg_edit")
                .withString("key_order_id",orderId)
                .withString("key_msg",msg)
                .navigation(activity,requestCode);
    }

    /**
     * 会员专属领取页
     * @param bean
     */
    public static void vipGiftEdit(CommonProductsBean bean){
        // The product goes as a Parcelable under key_detail_data.
        KsRouter.getInstance().build("/ks_home_center/vip_gift_edit").withParcelable("key_detail_data",bean).navigation();
    }


    /**
     * layouttype is a String here, while layoutQinziMore sends an int under the same key.
     */
    public static void layoutStoryList(int id, String title,String type,boolean mark) {
        KsRouter.getInstance().build("/ks_home_center/layout_story_list")
                .withInt("layoutid", id)
                .withString("layoutString", title)
                .withString("layouttype", type)
                .withBoolean("isFromMemberCenter", mark)
                .navigation();
    }

    /**
     *
     * @param banduid
     */
    public static void recordBegin(int banduid) {
        // The id is passed under key_bandu_id, the same key moreWorksList uses.
        KsRouter.getInstance().build("/ks_home_center/record_begin")
                .withInt("key_bandu_id",banduid).navigation();
    }

    /**
     * RN调试工具
     */
    public static void reactActivity() {
        // Plain route with no extras, into the mine-center debug tool.
        KsRouter.getInstance().build("/ks_mine_center/RnDebugTool").navigation();
    }

    /**
     * 更多作品列表
     * @param banduid
     */
    public static void moreWorksList(int banduid) {
        // Same key_bandu_id extra as recordBegin, on the works-list route.
        KsRouter.getInstance().build("/ks_home_center/more_works_list").withInt("key_bandu_id",banduid).navigation();
    }


    /**
     * 作品详情
     */
    public static void worksDetailInfo(WorksItemData worksItemData,boolean isNeedShare) {
        // The works item is Serializable under key_works_data, and the share flag goes under
        // key_is_need_share.
        KsRouter.getInstance().build("/ks_home_center/works_detail_info")
                .withBoolean("key_is_need_share",isNeedShare)
                .withSerializable("key_works_data",worksItemData).navigation();
    }


    /**
     * 我的相关
     */

    public static void myWorks(){
        // Plain route with no extras, for the user's own works.
        KsRouter.getInstance().build("/ks_home_center/my_works").navigation();
    }

    //视频播放页面
    public static void storyVideoPlayer(String ablumId,String storyId,boolean isBackPlayIconDisplay){
        // Same extras, flags and transition as storyPlayer, on the video route.
        KsRouter.getInstance().build("/ks_home_center/story_video_player").withString("albumId",ablumId).withString("productId",storyId).withBoolean("rightIcon",isBackPlayIconDisplay).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).withTransition(R.anim.activity_bottom_enter, 0).navigation();
    }

    public static void myChargeRecordList(){
        // Plain route with no extras, for the charge record list.
        KsRouter.getInstance().build("/ks_mine_center/my_charge_record_list")
                .navigation();
    }

    public static void myOrder(){
        // Plain route with no extras, for the order list.
        KsRouter.getInstance().build("/ks_mine_center/my_order")
                .navigation();
    }


    public static void exchange(){
        // Plain route with no extras, for the exchange page.
        KsRouter.getInstance().build("/ks_mine_center/exchange")
                .navigation();
    }

    public static void babyAchievement(int achievementType){
        // The type is passed under BABY_ACHIEVEMENT_TYPE.
        KsRouter.getInstance().build("/ks_mine_center/baby_achievement")
                .withInt("BABY_ACHIEVEMENT_TYPE",achievementType)
                .navigation();
    }

    //进入专辑列表，clickStoryId点击故事ID
    public static void myAblumList(int clickStoryId){
        // type is add and clickStoryId is sent, so the list opens in add mode for that story.
        KsRouter.getInstance().build("/ks_mine_center/my_ablum_list").withString("type","add")
                .withInt("clickStoryId",clickStoryId)
                .navigation();
    }

    //进入专辑列表
    public static void myAblumList(){
        // type is an empty string with NEW_TASK and no story id, which the list sees as its plain
        // mode.
        KsRouter.getInstance().build("/ks_mine_center/my_ablum_list").withString("type","").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }


    //最近播放
    public static void myLastPlay(){
        KsRouter.getInstance().build("/ks_mine_center/my_last_play")
                .navigation();
    }

    //批量下载
    public static void myBatchDownload(){
        // Opens with the popup enter and exit animations.
        KsRouter.getInstance().build("/ks_mine_center/my_batch_download")
                .withTransition(R.anim.popup_enter, R.anim.popup_exit)
                .navigation();
    }

    //下载提示
    public static void downloadTip(String stat){
        // The state string goes under netstatchange.
        KsRouter.getInstance().build("/ks_mine_center/download_tip")
                .withString("netstatchange",stat)
                .navigation();
    }

    //我购买下的
    public static void myBuyed(String openType)
    {
        // Passes the open type under open_type.
        KsRouter.getInstance().build("/ks_mine_center/my_buyed")
                .withString("open_type",openType)
                .navigation();
    }

    //填写会员请帖码的
    public static void myMemberFriendCard(){
        // Plain route with no extras, for the member card code screen.
        KsRouter.getInstance().build("/ks_mine_center/member_friend_card")
                .navigation();
    }
    

    /**
     * 切换专辑页面
     * @param type
     */
    public static void ablumSelectWithTab(String type,AblumBean ablumBean){
        // Sends type plus a Parcelable album under data_bean.
        KsRouter.getInstance().build("/ks_mine_center/abluim_select_with_tag").withString("type",type).withParcelable("data_bean",ablumBean).navigation();
    }

    /**
     * 客服页面
     */
    public static void customerService(){
        // Plain route with no extras, for customer service.
        KsRouter.getInstance().build("/ks_mine_center/customer_service").navigation();
    }


    /**
     * 我的下载页面
     * @param select_id
     * @param select_id2
     */
    public static void myDowload(int select_id,int select_id2)
    {
        // The two tab indexes go under select_tab1 and select_tab2.
        KsRouter.getInstance().build("/ks_mine_center/my_download").withInt("select_tab1",select_id).withInt("select_tab2",select_id2).navigation();
    }

    public static void myBuyedsubscribe(){
        // The route string contains a plus sign and must match the registered path exactly.
        KsRouter.getInstance().build("/ks_mine_center/my_buyed+subscribe").navigation();
    }


    /**
     * 收藏
     *
     */
    public static void myCollection()
    {
        // Plain route with no extras, for the collection list.
        KsRouter.getInstance().build("/ks_mine_center/my_collection").navigation();
    }

    /**
     * 余额页面
     */
    public static void kbBanlance()
    {
        // Plain route with no extras, for the balance page.
        KsRouter.getInstance().build("/ks_mine_center/kb_banlance").navigation();
    }


    public static void currentVersion(){
        // Plain route with no extras, for the current version page.
        KsRouter.getInstance().build("/ks_mine_center/current_version").navigation();
    }

    public static void myLipinka(){
        // Plain route with no extras, for the gift card list.
        KsRouter.getInstance().build("/ks_mine_center/my_lipinka").navigation();
    }


    public static void myCoupon(){
        // Plain route with no extras, for the coupon list.
        KsRouter.getInstance().build("/ks_mine_center/my_conpon").navigation();
    }

    public static void myCardCoupon(){
        // Plain route with no extras, for the card coupon list.
        KsRouter.getInstance().build("/ks_mine_center/my_card_conpon").navigation();
    }


    public static void myLipinkaLingqurecord(String orderid,String ordername){
        // Sends the order id and name under orderid and ordername.
        KsRouter.getInstance().build("/ks_mine_center/my_lipinka_lingqu_record")
                .withString("orderid",orderid)
                .withString("ordername",ordername)
                .navigation();
    }

    /**
     * 编辑用户信息
     */
    public static void userInfoEdit(Activity activity,int reqCode) {
        // Opened for a result with the given activity and request code.
        KsRouter.getInstance().build("/ks_mine_center/user_info_edit").
                navigation(activity,reqCode);
    }

    /**
     * 埋点分析工具
     */
    public static void analysisPointTool() {
        // Plain route with no extras, for the analytics tool.
        KsRouter.getInstance().build("/ks_mine_center/analysis_point_tool").
                navigation();
    }

    /**
     * 新版会员
     * 开通会员支付结果页面，根据type显示开通会员成功或失败
     * @param memberType
     */
    public static void memberOpenResult(int payType, int memberType, int cardIsMonth, int payStatus, String payOrderNo, int payDataFrom, String cardExpireTime, boolean hasMonthly, String productId) {
        // Each of the nine arguments goes under its own member_ key. Order id and expiry time are
        // Strings and the rest are ints or a boolean, so types must match what the result screen
        // reads.
        KsRouter.getInstance().build("/ks_member_center/member_open_result")
                .withInt("member_pay_type", payType)
                .withInt("member_type", memberType)
                .withInt("member_card_ismonth", cardIsMonth)
                .withInt("member_pay_status", payStatus)
                .withString("member_pay_orderno", payOrderNo)
                .withInt("member_pay_datafrom", payDataFrom)
                .withString("member_card_expiretime", cardExpireTime)
                .withBoolean("member_has_monthly", hasMonthly)
                .withString("member_product_id", productId)
                .navigation();
    }

    public static void memberGiftCardBuyResult(int productId, MemberGiftBuyPayParamData.MemberGiftBuyPayParam paramsBean, String payTypeName) {
        // productId comes from the argument and every other field is copied from paramsBean. A
        // null paramsBean throws NullPointerException before anything opens.
        KsRouter.getInstance().build("/ks_member_center/member_gift_card_buy_result")
                .withInt("productid", productId)
                .withString("buyname", paramsBean.productName)
                .withString("paymoney", paramsBean.totalprice)
                .withInt("resultStatus", paramsBean.paystatus)
                .withString("order", paramsBean.orderno)
                .withString("orderid", paramsBean.orderid)
                .withInt("msgid", paramsBean.msgid)
                .withString("message", paramsBean.message)
                .withInt("giveorderid", paramsBean.giveorderid)
                .withString("shareIonUrl", paramsBean.iconurl)
                .withInt("datafrom", paramsBean.datafrom)
                .withInt("issubscribe", paramsBean.issubscribe)
                .withInt("contentid",paramsBean.contentid)
                .withInt("contenttype",paramsBean.contenttype)
                .withString("payTypeName",payTypeName)
                .navigation();
    }

    /**
     * Same keys as memberGiftCardBuyResult, but productid is read from the bean. A null bean
     * likewise throws before navigating.
     */
    public static void memberGiftCardBuyResultByHuawei(HuaweiPayParam paramsBean, String payTypeName) {
        KsRouter.getInstance().build("/ks_member_center/member_gift_card_buy_result")
                .withInt("productid", paramsBean.productid)
                .withString("buyname", paramsBean.productName)
                .withString("paymoney", paramsBean.totalprice)
                .withInt("resultStatus", paramsBean.paystatus)
                .withString("order", paramsBean.orderno)
                .withString("orderid", paramsBean.orderid)
                .withInt("msgid", paramsBean.msgid)
                .withString("message", paramsBean.message)
                .withInt("giveorderid", paramsBean.giveorderid)
                .withString("shareIonUrl", paramsBean.iconurl)
                .withInt("datafrom", paramsBean.datafrom)
                .withInt("issubscribe", paramsBean.issubscribe)
                .withInt("contentid",paramsBean.contentid)
                .withInt("contenttype",paramsBean.contenttype)
                .withString("payTypeName",payTypeName)
                .navigation();
    }

    public static void memberGiftCardBuyResultByWeWechat(String productId, String buyName, String paymoney, int resultStatus,
                                                         String order, String orderid, String payTypeName, int dataFrom) {
        // The product id is parsed with Integer.valueOf, e.g. "12" becomes 12. A null or
        // non-numeric value throws NumberFormatException before navigating. Only eight keys are
        // sent; msgid, message and the rest are left out.
        KsRouter.getInstance().build("/ks_member_center/member_gift_card_buy_result")
                .withInt("productid", Integer.valueOf(productId))
                .withString("buyname", buyName)
                .withString("paymoney", paymoney)
                .withInt("resultStatus", resultStatus)
                .withString("order", order)
                .withString("orderid", orderid)
                .withInt("datafrom", dataFrom)
                .withString("payTypeName",payTypeName)
                .navigation();

    }

    //送礼电子详情
    public static void memberGiftCardCardDetail( String orderId, boolean isFromPaySuccess) {
        // Sends the order id and the from-pay-success flag.
        KsRouter.getInstance().build("/ks_member_center/member_gift_card_detail")
                .withString("KEY_ORDER_ID", orderId)
                .withBoolean("IS_FROM_PAY_SUCCESS", isFromPaySuccess)
                .navigation();
    }

    //送礼电子购买
    public static void memberGiftCardBuy() {
        // Plain route with no extras, for buying a gift card.
        KsRouter.getInstance().build("/ks_member_center/member_gift_card_buy")
                .navigation();
    }

    /**
     * 新版会员
     * 开通会员
     */
    public static void openMember(String source) {
        // The stored preference, read with false as the default, is cast to boolean. True opens
        // the RN member page and false the native one, and both get the same source extra.
        if ((boolean) SPUtils.get(GlobalConstant.KEY_USE_RN_OPEN_MEMBER_PAGE, false)) {
            //RN
            KsRouter.getInstance().build("/ks_member_center/rn_open_member").withString("source", source) //source: 来源（源代码）
                    .navigation();
        } else {
            //原生
            KsRouter.getInstance().build("/ks_member_center/open_member").withString("source", source) //source: 来源（源代码）
                    .navigation();
        }
    }

    /**
     * 跳H5会员中心
     */
    public static void memberCenter() {
        // Goes through the four-argument commonWebView with the floating ball on, group id -1 and
        // local_cache 1. The URL comes from HttpConfigHelper for the current build target.
        commonWebView(true, -1, "会员中心", HttpConfigHelper.getH5MemberCenter(HttpConfigHelper.getBuildTarget()));
    }

    /**
     * 自动续费管理
     *
     * @param baseCardId
     * @param productId
     */
    public static void manageAutoCharge(int baseCardId, int productId) {
        // Same route and keys as toMemberAutoCharge, but this one navigates without a caller
        // context.
        KsRouter.getInstance().build("/ks_member_center/manage_auto_charge")
                .withInt("baseCardId", baseCardId)
                .withInt("productId", productId)
                .navigation();
    }

    /**
     * 送礼电子购买记录
     */
    public static void memberGiftCardPurcahrecord() {
        // Plain route with no extras, for the purchase record.
        KsRouter.getInstance().build("/ks_member_center/member_gift_card_purcahse_record")
                .navigation();
    }


    /**
     * 会员福利
     */
    public static void memberBenefitsActivity() {
        // Plain route with no extras, for member benefits.
        KsRouter.getInstance().build("/ks_member_center/MemberBenefitsActivity")
        .navigation();
    }


    /**
     * 领取会员福利
     */
    public static void memberBenefitsDetailActivity(int number) {
        // FROM_NEED_NET_TAG is always true here, and the number goes under
        // MEMBER_BENEFITS_PAPER_NUMBER.
        KsRouter.getInstance().build("/ks_member_center/MemberBenefitsDetailActivity")
                .withInt("MEMBER_BENEFITS_PAPER_NUMBER", number)
                .withBoolean("FROM_NEED_NET_TAG", true)
                .navigation();
    }

    /**
     * 会员权益购买记录
     */
    public static void memberPurchaseRecord() {
        // Plain route with no extras, for the member purchase record.
        KsRouter.getInstance().build("/ks_member_center/MemberPurchaseRecord")
                .navigation();
    }

    /**
     *  打开小游戏中心
     * @param gameType 游戏类型
     */
    public static void cocos(int gameType){
        // Reads the current user from LoginController. A null user throws NullPointerException
        // before the game opens, so this assumes a logged-in user.
        MasterUser masterUser = LoginController.getMasterUser();
        String name = masterUser.getNickname();
        String PicURL = masterUser.getHeadimgurl();
        String id = masterUser.getUserid();
        // Sends the token, device id and HttpRequestHelper build target along with the profile
        // fields, and enterGameType is fixed to 0.
        KsRouter.getInstance().build("/ks_game_center/cocos").
                withString("httpToken", TokenUtil.getToken()).
                withString("userName", name).
                withString("userPicURL",PicURL).
                withString("userId",id).
                withString("devId",TokenUtil.getDeviceid()).
                withInt("app_env",HttpRequestHelper.getBuildTarget()).
                withInt("gameType",gameType).
                withInt("enterGameType",0).
                navigation();
    }


    /**
     *  打开小游戏中心
     * @param title 中心名称
     */
    public static void gameCenter(String title){
        // The title goes under the shared ProvideCourseConstant title key.
        KsRouter.getInstance().build("/ks_game_center/center").
                withString(ProvideCourseConstant.EXTRA_KEY_TITLE, title).
                navigation();

    }





    /**
     * 我的消息列表
     * @param messageType 消息类型
     */
    public static void myMessageList(int messageType) {
        // The type is passed under message_type.
        KsRouter.getInstance().build("/ks_message_center/my_message_list")
                .withInt("message_type", messageType).navigation();
    }

    /**
     * 活动列表
     */
    public static void operaActivityMessage() {
        // Plain route with no extras, for the activity message list.
        KsRouter.getInstance().build("/ks_message_center/operation_activity_message")
                .navigation();
    }

    /**
     * 跳转到商城
     */
    public static void youzan(String from){
        // Forwards to the no-argument shoppingHomePage, so the store home opens without a tabIndex
        // extra.
        shoppingHomePage();
    }

    /**
     * 支付成功
     * @param tradeNo 订单号
     */
    public static void shoppingPayResult(String tradeNo) {
        // The trade number is passed under tradeNo.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingPayResult").
                withString("tradeNo", tradeNo).
                navigation();
    }

    /**
     * 订单详情
     */
    public static void shoppingOrderDetail(String orderId) {
        // The order id travels under tradeNo, the key every order-detail and express route here
        // uses.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingOrderDetail").
                withString("tradeNo", orderId).
                navigation();
    }

    /**
     * 确认订单
     */
    public static void shoppingConfirmActivity(long pid) {
        // The route yields a ShoppingConfirmProvider service, and the confirm flow is started
        // inside its startShoppingConfirm with pid.
        ShoppingConfirmProvider provider = (ShoppingConfirmProvider) KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingConfirmOrderActivityProvide").navigation();
        provider.startShoppingConfirm(pid);
    }

    /**
     * 商城首页
     */
    public static void shoppingHomePage(){
        // Store home with no tab extra.
        KsRouter.getInstance().
                build("/ks_physical_ecommerce/ShoppingHomePage").
                navigation();
    }

    /**
     * 商城首页 传递tab位置
     */
    public static void shoppingHomePage(int tabPosition){
        // The tab goes under tabIndex.
        KsRouter.getInstance().
                build("/ks_physical_ecommerce/ShoppingHomePage").
                withInt("tabIndex",tabPosition).
                navigation();
    }

    /**
     *  订单详情
     * @param mOrderId
     * @param isCycleSubOrder 是否是周期订单
     */
    public static void shoppingOrderDetail(String mOrderId, boolean isCycleSubOrder) {
        // Adds isCycleSubOrder to the plain order-detail extras.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingOrderDetail").
                withString("tradeNo", mOrderId).
                withBoolean("isCycleSubOrder",isCycleSubOrder).
                navigation();
    }

    /**
     * 快递
     * @param orderId
     */
    public static void shoppingExpressDetail(String orderId) {
        // Same tradeNo key as the order-detail routes.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingExpressDetail").
                withString("tradeNo", orderId).
                navigation();
    }

    /**
     * 产品详情
     * @param pid
     */
    public static void shoppingProductDetail(long pid) {
        // The product id is sent as a long under pid.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingProductDetailActivity").
                withLong("pid", pid).
                navigation();
    }

    /**
     * 搜索
     */
    public static void shoppingSearch() {
        // Bare search route without a category extra.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingSearchActivity").
                navigation();

    }

    /**
     * 商品搜索 选择某个categoryID进入
     * @param categoryId
     */
    public static void shoppingSearchWithCategoryId(int categoryId) {
        // Uses SEARCH_CATEGORYID_TAG, the same key shoppingSearchAfter sends.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingSearchActivity").
                withInt("SEARCH_CATEGORYID_TAG", categoryId).
                navigation();
    }

    /**
     * 跳转到搜索结果页
     * @param searchKey 搜索关键词
     * @param categoryId
     * @param requestCode
     */
    public static void shoppingSearchAfter(Context context,String searchKey,int categoryId,int requestCode) {
        // Launched for a result from a plain Context, unlike the Activity-based result calls
        // above.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingSearchAfterActivity").
                withString("SEARCH_KEY_TAG",searchKey).
                withInt("SEARCH_CATEGORYID_TAG",categoryId).
                navigation(context,requestCode);
    }

    /**
     * 我的订单列表
     */
    public static void ShoppingMyOrderList(){
        // Plain route with no extras, for the shop order list.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingMyOrderList").
                navigation();
    }

    /**
     * 我的发票
     */
    public static void ShoppingMyInvoiceList(){
        // Plain route with no extras, for the invoice list.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingMyInvoiceListActivity").
                navigation();
    }

    /**
     * 售后列表
     */
    public static void ShoppingMySaleAfterListActivity(){
        // Plain route with no extras, for the after-sale list.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingMySaleAfterListActivity").
                navigation();
    }

    /**
     * 优惠券列表
     */
    public static void ShoppingCouponList(){
        // Plain route with no extras, for the coupon detail list.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingCoupontDetailActivity").
                navigation();
    }

    /**
     * 通用页面
     */
    public static void shoppingOptimization(int value,int configID,String name){
        // value goes under layoutId, configID under configId and name under contentName.
        KsRouter.getInstance().
                build("/ks_physical_ecommerce/ShoppingOptimizationActivity").
                withInt("layoutId",value).
                withInt("configId",configID).
                withString("contentName",name).
                navigation();
    }

    /**
     * 优惠券或者某个满减优惠活动对应的商品列表
     * @param couponCode
     */
    public static void shoppingFullReduceProduct(String couponCode,boolean isCoupon){
        // The code goes under couponCode and the flag under PARAM_IS_COUPON.
        KsRouter.getInstance().
                build("/ks_physical_ecommerce/ShoppingFullReduceProductActivity").
                withString("couponCode",couponCode).
                withBoolean("PARAM_IS_COUPON",isCoupon).
                navigation();
    }
    /**
     * 商城拼团详情页面
     * @param groupbooking_gourp_id
     * @param groupbooking_orderno
     */
    public static void ShoppingGroupBookingDetail( int groupbooking_gourp_id,String groupbooking_orderno){
        // Sends the group id and order number under the GROUP_BOOKING_ keys.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingGroupBookingDetailActivity").
                withInt("GROUP_BOOKING_GOURPID",groupbooking_gourp_id).
                withString("GROUP_BOOKING_ORDERNO",groupbooking_orderno).
                navigation();
    }

    /**
     * 跳转至故事机首页
     */
    public static void toRobotHome(){
        // Plain route with no extras, for the story machine home.
        KsRouter.getInstance().
                build("/ks_story_machine/home_page").
                navigation();
    }

    /**
     * 进入故事机网络配置页
     */
    public static void toRobotNetDeploy(){
        // Plain route with no extras, for network setup.
        KsRouter.getInstance()
                .build("/ks_story_machine/net_deploy")
                .navigation();
    }

    /**
     * 设备初始化
     */
    public static void initRobot(){
        // This route ends in a slash and resolves to a MachineProvider, and the setup itself
        // happens inside its initRobot call.
        MachineProvider provider = (MachineProvider) KsRouter.getInstance().
                build("/ks_init_machine/").
                navigation();
        provider.initRobot();
    }

    /**
     * Plain route with no extras, for the user course list.
     */
    public static void toUserCourse() {
        KsRouter.getInstance().
                build("/ks_course_center/user_course").
                navigation();
    }

    /**
     * 为其他模块提供的获取训练营详情接口
     * @param campId
     * @param mBack
     */
    public static void trainingCampDetailProvide(int campId, SyncCallBack mBack) {
        // The route yields a provider, and the query passes campId with a fixed second argument of
        // 0. Results come back through mBack, since this method returns nothing.
        TrainingCampDetailConfirmProvider provider = (TrainingCampDetailConfirmProvider) KsRouter.getInstance().build("/ks_course_center/training_camp_detail_api_provide").navigation();
        provider.queryTrainingCampDetail(campId,0,mBack);
    }

    // 进入扫一扫界面
    public static void toScanCode(Activity activity,int requestCode,int scanFrom)  {
        // scanFrom goes under SCAN_FROM_KEY, and the scanner opens for a result with the given
        // activity and request code.
        KsRouter.getInstance()
                .build("/ks_mine_center/my_scan")
                .withInt("SCAN_FROM_KEY", scanFrom)
                .navigation(activity, requestCode);
    }

    /**
     * Same route and keys as manageAutoCharge, but it navigates from the given context.
     */
    public static void toMemberAutoCharge(Context context,int baseCardId,int productId){
        KsRouter.getInstance().build("/ks_member_center/manage_auto_charge")
                .withInt("baseCardId",baseCardId)
                .withInt("productId",productId)
                .navigation(context);
    }

}
