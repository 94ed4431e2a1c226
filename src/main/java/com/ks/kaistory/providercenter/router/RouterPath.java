/*
 * Collects the route path strings used with KsRouter and ARouter, grouped into nested classes by
 * feature area. Each nested class defines a prefix of the form /segment/ and builds its paths by
 * appending a name, so each built path has two segments and ARouter takes the first as its group.
 * All values are compile-time constants, so they can appear in @Route annotations as well as in
 * KsRouter.build calls. A caller reaches a target only if both use exactly the same string.
 */
package com.ks.kaistory.providercenter.router;

public class RouterPath {

    /**
     * Main group paths: the tab host, a tab index entry and two tip pages.
     */
    public static class Main {
        public static final String KS_MAIN_CENTER = "/ks_main_center/";
        /**
         * Two literals fold at compile time: "/ks_main_center/" + "main_tab" gives
         * "/ks_main_center/main_tab", whose group is ks_main_center.
         */
        public static final String MainTab = KS_MAIN_CENTER + "main_tab";
        public static final String MainTabIndex = KS_MAIN_CENTER + "main_tab_index";
        public static final String AbnormalExitTip = KS_MAIN_CENTER + "abnormal_exit_tip";
        public static final String CompSafetyAccoutCancellationTip = KS_MAIN_CENTER + "comp_safety_accout_cancellation_tip";
    }

    /**
     * Login group: phone login as a page and as a dialog style, account and mobile binding,
     * filling user info, and two interceptor entries.
     */
    public static class Login {
        public static final String KS_LOGIN_CENTER = "/ks_login_center/";
        public static final String LoginByPhone = KS_LOGIN_CENTER + "login_by_phone";
        public static final String LoginByPhoneDialogStyle = KS_LOGIN_CENTER + "login_by_phone_dialog_style";
        public static final String AccountBind = KS_LOGIN_CENTER + "account_bind";
        /**
         * Interceptor entries use the same path scheme as the pages, so they fall into the
         * ks_login_center group too.
         */
        public static final String LOGIN_INTERCEPTOR = KS_LOGIN_CENTER + "login_interceptor";
        public static final String LOGIN_UPLOADDEVICE_BIRTHDAY_INTERCEPTOR = KS_LOGIN_CENTER + "login_uploaddevice_birthday_interceptor";
        public static final String LOGIN_FILL_USERINFO = KS_LOGIN_CENTER + "fill_user_info";
        public static final String ForceBindMobile = KS_LOGIN_CENTER + "force_bind_mobile";
    }

    /**
     * Member group covering opening membership, auto-charge management, gift cards, purchase
     * records and benefits; its values mix snake_case and class-style names.
     */
    public static class Member {
        public static final String KS_MEMBER_CENTER = "/ks_member_center/";
        public static final String OpenMember = KS_MEMBER_CENTER + "open_member";
        public static final String MemberCenter = KS_MEMBER_CENTER + "member_center";
        public static final String ManageAutoCharge = KS_MEMBER_CENTER + "manage_auto_charge";
        public static final String RnOpenMember = KS_MEMBER_CENTER + "rn_open_member";
        public static final String MemberGiftCardBuy = KS_MEMBER_CENTER + "member_gift_card_buy";
        public static final String MemberGiftCardPurcahseRecord = KS_MEMBER_CENTER + "member_gift_card_purcahse_record";
        /**
         * Mixed-case value: lookups match the exact string, so callers must use
         * MemberPurchaseRecord case for case rather than a snake_case form.
         */
        public static final String MemberPurchaseRecord = KS_MEMBER_CENTER + "MemberPurchaseRecord";
        public static final String MemberOpenResult = KS_MEMBER_CENTER + "member_open_result";
        public static final String MemberGfitCardDetail = KS_MEMBER_CENTER + "member_gift_card_detail";
        public static final String MemberGiftCardBuyResult = KS_MEMBER_CENTER + "member_gift_card_buy_result";
        /**
         * These two values carry Activity-style names instead of snake_case words; they are still
         * plain strings and bind to no class by themselves.
         */
        public static final String MemberBenefits = KS_MEMBER_CENTER + "MemberBenefitsActivity";
        public static final String MemberBenefitsDetail = KS_MEMBER_CENTER + "MemberBenefitsDetailActivity";
    }

    /**
     * Home group, the largest, with player, web view, category, search, album, works and ranking
     * pages; all share the ks_home_center group and so load together in ARouter.
     */
    public static class Home {
        public static final String KS_HOME_CENTER = "/ks_home_center/";
        public static final String StoryPlayer = KS_HOME_CENTER + "story_player";
        public static final String CategoryDetail = KS_HOME_CENTER + "categorydetail";
        /**
         * The value reads commom_webview while the constant is named CommonWebView; routing uses
         * the value, so renaming the constant changes nothing, but editing the string breaks the
         * match with its target.
         */
        public static final String CommonWebView = KS_HOME_CENTER + "commom_webview";
        public static final String ReactActivity = KS_HOME_CENTER + "react_activity";
        public static final String GiftCardInfo = KS_HOME_CENTER + "gift_card_info";
        public static final String GiftMsgEdit = KS_HOME_CENTER + "gift_msg_edit";
        public static final String StoryOrSpecialCommentList = KS_HOME_CENTER + "story_or_specail_comment_list";
        public static final String SimpleWebView = KS_HOME_CENTER + "simple_webview";
        public static final String VipGiftEdit = KS_HOME_CENTER + "vip_gift_edit";
        public static final String LockScreen = KS_HOME_CENTER + "lock_screen";
        public static final String GiftHat = KS_HOME_CENTER + "gift_hat";
        public static final String BrocastStation = KS_HOME_CENTER + "brocast_station";
        public static final String Category = KS_HOME_CENTER + "category";
        public static final String VipProductDetail = KS_HOME_CENTER + "vip_product_detail_n";
        public static final String MoreWorksList = KS_HOME_CENTER + "more_works_list";
        public static final String TagStory = KS_HOME_CENTER + "tag_story";
        public static final String Search = KS_HOME_CENTER + "search";
        public static final String AllVipProduct = KS_HOME_CENTER + "all_vip_product";
        public static final String AllSpecial = KS_HOME_CENTER + "all_special";
        public static final String Special = KS_HOME_CENTER + "special";
        public static final String DocumentWebView = KS_HOME_CENTER + "document_webview";
        public static final String LookPicture = KS_HOME_CENTER + "look_picture";
        public static final String LastesAblum = KS_HOME_CENTER + "lastest_ablum";
        public static final String SystemAblum = KS_HOME_CENTER + "system_ablum";
        public static final String AllCategories = KS_HOME_CENTER + "all_categories";
        public static final String AllCategoriesDetail = KS_HOME_CENTER + "all_categories_detail";
        public static final String WorksDetailInfo = KS_HOME_CENTER + "works_detail_info";
        public static final String MyWorks = KS_HOME_CENTER + "my_works";
        public static final String StoryVideoPlayer = KS_HOME_CENTER + "story_video_player";
        public static final String SmallKnowledgeDetail = KS_HOME_CENTER + "small_knowledge_detail";
        public static final String SmallKnowledgeList = KS_HOME_CENTER + "small_knowledge_list";
        public static final String RankList = KS_HOME_CENTER + "rank_list";
        public static final String LayoutStoryList = KS_HOME_CENTER + "layout_story_list";
        public static final String RecordBegin = KS_HOME_CENTER + "record_begin";
    }

    /**
     * Course group for training camps, clock-in, discussion, course detail and publishing pages.
     */
    public static class Course {
        public static final String KS_COURSE_CENTER = "/ks_course_center/";
        public static final String TrainingCampDetail = KS_COURSE_CENTER + "training_camp_detail";
        public static final String CampClockIn = KS_COURSE_CENTER + "camp_clock_in";
        public static final String CampClockHistory = KS_COURSE_CENTER + "camp_clock_history";
        public static final String CampPracticeVideo = KS_COURSE_CENTER + "camp_practice_video";
        public static final String CampDiscuss = KS_COURSE_CENTER + "camp_discuss";
        public static final String CommentListMutilType = KS_COURSE_CENTER + "comment_list_mutil_type";
        public static final String ShippingLogisticsInfo = KS_COURSE_CENTER + "shipping_logistics_info";
        public static final String TrainingCampCourse = KS_COURSE_CENTER + "training_camp_course";
        public static final String UserCourse = KS_COURSE_CENTER + "user_course";
        public static final String AccomCourseDetail = KS_COURSE_CENTER + "accom_course_detail";
        public static final String LayoutQinZiMore = KS_COURSE_CENTER + "layout_qinzi_more";
        public static final String TagQinzi = KS_COURSE_CENTER + "tag_qinzi";
        public static final String TrainingCampSmallClassDetail = KS_COURSE_CENTER + "training_camp_small_class_detail";
        public static final String TrainingCampSmallClassCourseDetail = KS_COURSE_CENTER + "training_camp_small_class_course_detail";
        public static final String Publish = KS_COURSE_CENTER + "publish";
        /**
         * A service-style path beside the page paths; since it shares the ks_course_center group,
         * ARouter loads it along with those pages when the group is first used.
         */
        public static final String TRAINING_CAMP_DETAIL_API_PROVIDE = KS_COURSE_CENTER + "training_camp_detail_api_provide";
    }

    /**
     * Mine group for the user's purchases, coupons, balance, downloads, orders and account pages,
     * plus two debug-tool paths.
     */
    public static class Mine {
        public static final String KS_MINE_CENTER = "/ks_mine_center/";
        public static final String MyBuyed = KS_MINE_CENTER + "my_buyed";
        /**
         * The plus sign is part of the path itself: the value is
         * /ks_mine_center/my_buyed+subscribe.
         */
        public static final String MyBuyedSubscribe = KS_MINE_CENTER + "my_buyed+subscribe";
        public static final String MyCoupon = KS_MINE_CENTER + "my_conpon";
        public static final String MyCardCoupon = KS_MINE_CENTER + "my_card_conpon";
        public static final String KbBanlance = KS_MINE_CENTER + "kb_banlance";
        public static final String MyCollection = KS_MINE_CENTER + "my_collection";
        public static final String MyDownload = KS_MINE_CENTER + "my_download";
        public static final String MyChargeRecordList = KS_MINE_CENTER + "my_charge_record_list";
        public static final String MyAblumList = KS_MINE_CENTER + "my_ablum_list";
        public static final String MyLastPlay = KS_MINE_CENTER + "my_last_play";
        public static final String CurrentVersion = KS_MINE_CENTER + "current_version";
        public static final String MyLiPinKa = KS_MINE_CENTER + "my_lipinka";
        public static final String MyLipinKaLingQuRecord = KS_MINE_CENTER + "my_lipinka_lingqu_record";
        public static final String Exchange = KS_MINE_CENTER + "exchange";
        public static final String CustomerService = KS_MINE_CENTER + "customer_service";
        public static final String Scan = KS_MINE_CENTER + "my_scan";
        public static final String AblumSelectWithTag = KS_MINE_CENTER + "abluim_select_with_tag";
        public static final String UserInfoEdit = KS_MINE_CENTER + "user_info_edit";
        public static final String MyOrder = KS_MINE_CENTER + "my_order";
        public static final String DownloadTip = KS_MINE_CENTER + "download_tip";
        public static final String AnalysisPointTool = KS_MINE_CENTER + "analysis_point_tool";
        /**
         * Value kept in camel case as RnDebugTool, unlike the snake_case names around it.
         */
        public static final String RnDebugTool = KS_MINE_CENTER + "RnDebugTool";
        public static final String BabyAchievement = KS_MINE_CENTER + "baby_achievement";
        public static final String MyBatchDownload = KS_MINE_CENTER + "my_batch_download";
        public static final String MemberFriendCard = KS_MINE_CENTER + "member_friend_card";
    }

    /**
     * Game group with two paths, cocos and center.
     */
    public static class Game {
        public static final String KS_GAME_CENTER = "/ks_game_center/";
        public static final String Cocos = KS_GAME_CENTER + "cocos";
        public static final String Center = KS_GAME_CENTER + "center";
    }

    /**
     * Message group with two paths, the message list and operation activity messages.
     */
    public static class Message {
        public static final String KS_MESSAGE_CENTER = "/ks_message_center/";
        public static final String MyMessageList = KS_MESSAGE_CENTER + "my_message_list";
        public static final String OperationActivityMessage = KS_MESSAGE_CENTER + "operation_activity_message";
    }

    /**
     * A single youzan path; kept apart from PhysicalEcommerce even though both use a prefix
     * constant named KS_SHOPPING_CENTER.
     */
    public static class Shopping {
        public static final String KS_SHOPPING_CENTER = "/ks_shopping_center/";
        public static final String YouZan = KS_SHOPPING_CENTER + "youzan";
    }

    public static class PhysicalEcommerce {
        /**
         * Same constant name as Shopping.KS_SHOPPING_CENTER but a different value,
         * /ks_physical_ecommerce/; each is scoped to its nested class, so code must qualify which
         * one it means, and the paths below fall into the ks_physical_ecommerce group.
         */
        public static final String KS_SHOPPING_CENTER = "/ks_physical_ecommerce/";
        public static final String ShoppingSearch = KS_SHOPPING_CENTER + "ShoppingSearchActivity";
        public static final String ShoppingSearchAfter = KS_SHOPPING_CENTER + "ShoppingSearchAfterActivity";
        public static final String ShoppingHomePage = KS_SHOPPING_CENTER + "ShoppingHomePage";
        public static final String ShoppingCoupon = KS_SHOPPING_CENTER + "ShoppingCoupontDetailActivity";
        public static final String ShoppingProductList = KS_SHOPPING_CENTER + "ShoppingProductList";
        public static final String ShoppingCouponSecond = KS_SHOPPING_CENTER + "ShoppingFullReduceProductActivity";
        public static final String ShoppingProductDetail = KS_SHOPPING_CENTER + "ShoppingProductDetailActivity";
        public static final String ShoppingGroupBookingDetail = KS_SHOPPING_CENTER + "ShoppingGroupBookingDetailActivity";
        public static final String ShoppingMyOrderList = KS_SHOPPING_CENTER + "ShoppingMyOrderList";
        public static final String ShoppingMySaleAfterListActivity = KS_SHOPPING_CENTER + "ShoppingMySaleAfterListActivity";
        public static final String ShoppingMyInvoiceListActivity = KS_SHOPPING_CENTER + "ShoppingMyInvoiceListActivity";
        public static final String ShoppingOrderDetail = KS_SHOPPING_CENTER + "ShoppingOrderDetail";
        public static final String ShoppingPayResult = KS_SHOPPING_CENTER + "ShoppingPayResult";
        public static final String ShoppingExpressDetail = KS_SHOPPING_CENTER + "ShoppingExpressDetail";
        public static final String ShoppingOptimization = KS_SHOPPING_CENTER + "ShoppingOptimizationActivity";
        public static final String ShoppingConfirmOrderActivity = KS_SHOPPING_CENTER + "ShoppingConfirmOrderActivity";
        /**
         * Sits beside ShoppingConfirmOrderActivity with a Provide suffix, giving a separate path
         * in the same group; each lookup reaches only the target registered under its exact value,
         * so the two must not be swapped.
         */
        public static final String ShoppingConfirmOrderActivityProvide = KS_SHOPPING_CENTER + "ShoppingConfirmOrderActivityProvide";
    }

    /**
     * Holds only the group prefix; no full paths are built from it in this class.
     */
    public static class CategoryAlone {
        public static final String KS_CATEGORY_CENTER = "/ks_category_center/";
    }

    /**
     * Robot group with two prefixes: paths are built only on KS_STORY_MACHINE, while
     * KS_INIT_MACHINE stands alone as a prefix.
     */
    public static class Robot {
        public static final String KS_INIT_MACHINE = "/ks_init_machine/";
        public static final String KS_STORY_MACHINE = "/ks_story_machine/";
        public static final String HOMEPAGE = KS_STORY_MACHINE + "home_page";
        public static final String NET_DEPLOY = KS_STORY_MACHINE + "net_deploy";
    }
}
