/*
 * String keys and small int codes shared across modules for home, web, search, album, category,
 * payment-page and main-tab data. Some keys share a value, either within this class or with
 * ProvideCourseConstant and ProvideMineConstant, and such constants address the same entry. The
 * int groups reuse small numbers, so a code only means something together with the key or context
 * it was read with.
 */
package com.ks.kaistory.providercenter.common;

public class ProvideHomeConstant {

    public static final String KEY_IS_FROM_MEMBER_CENTER = "isFromMemberCenter";

    /**
     * Same value as ProvideMineConstant.KEY_BANDU_ID.
     */
    public static final String KEY_BANDU_ID = "key_bandu_id";

    public static final String KEY_ORDER_ID = "key_order_id";

    public static final String KEY_STORY_BEAN = "story_data";

    public static final String PAGE_FROM_NO = "page_from_no";

    public static final String KEY_MSG = "key_msg";

    public static final String KEY_DETAIL_DATA = "key_detail_data";

    public static final String NATIVETITLEFIRST = "is_native_title_first";

    /**
     * SIMPLE_TITLE_NAME, DOC_TITLE_NAME and TITLE_NAME all equal "title_name". Setting two of them
     * in the same container keeps only the last value written.
     */
    public static final String SIMPLE_TITLE_NAME = "title_name";

    /**
     * Same value as WEB_URL further down, so both name one entry.
     */
    public static final String SIMPLE_WEB_URL = "web_url";

    public static final String SEARCH_KEY = "search_key";

    /**
     * Differs from EXTRA_DATA_PRODUCT_ID ("productId") further down, so the two are separate keys.
     */
    public static final String PRODUCT_ID = "product_id";

    public static final String IS_SMALL_KNOWLEDGE = "is_small_knowledge";

    /**
     * Differs from EXTRA_DATA_ALBUM_ID ("albumId") further down, so the two are separate keys.
     */
    public static final String ALBUM_ID = "album_id";

    public static final String DOC_TITLE_NAME = "title_name";


    public static final String LOCAL_CACHE = "local_cache";


    public static final String WEB_CONTENT = "web_content";

    public static final String CATEGORY_NAME = "CATEGORY_NAME";

    public static final String HOME_GROUP_ID = "home_group_id";

    public static final String OUT_FALG = "out_flag";


    public static final String SKIP_FROM_TIME = "skip_from_time";

    public static final String SKIP_POSITION = "skip_position";

    public static final String HOME_NAV_ITEM = "home_nav_item";

    public static final String FROM_PAGE = "from_page";

    public static final String LAYOUT_TYPE = "layouttype";

    public static final String LAYOUT_ID = "layoutid";

    public static final String LAYOUT_STRING = "layoutString";

    public static final String BEAN = "Bean";

    public static final String ZZZ1 = "zzz1";

    public static final String ZZZ2 = "zzz2";

    public static final String ZZZ3 = "zzz3";

    public static final String TITLE_NAME = "title_name";

    public static final String START_TYPE = "start_type";


    public static final String AGE_LEVEL = "AGE_LEVEL";

    public static final String INITINDEX = "initIndex";

    public static final String SPECIAL_ID = "special_id";

    public static final String CATEGORY_ID = "CATEGORYID";

    public static final String COMMENT_ID = "comment_id";

    public static final String ARTICLE_ID = "article_id";

    public static final String AVATAR_ICON_URL = "avatar_icon_url";

    /**
     * Cache codes 1 and 2 reuse the numbers of SKIP_TO_MORNINGCALL and SKIP_TO_LISENTOHEART below.
     * The number alone does not tell the two groups apart.
     */
    public static final int LOCAL_CACHE_TYPE = 0x01;

    public static final int LOCAL_NO_CACHE  = 0x02;


    /**
     * The skip codes run 1, 2, 3, and SKIP_COAXSLEEP continues the series without the SKIP_TO
     * prefix.
     */
    public static final int SKIP_TO_MORNINGCALL = 0x01;

    public static final int SKIP_TO_LISENTOHEART = 0x02;


    public static final int SKIP_COAXSLEEP = 0x03;


    public static final String WHOLE_DATA = "whole_data";


    public static final String BE_REQUEST_BEFORE_INIT_VIEW = "is_request_data_before_init_view";


    public static final String INTENT_CATEGORYID_FLAG = "INTENT_CATEGORYID_FLAG";

    public static final String IS_SHOW_BOTTOM_MINI_PLAYER =  "is_show_bottom_mini_player";

    /**
     * The tab indexes run 0 to 4 with no gaps, one per named tab.
     */
    public static final int MAIN_INDEX_STROY_TAB = 0x00;

    public static final int MAIN_INDEX_WEIKE_TAB = 0x01;

    public static final int MAIN_INDEX_MINI_PLAYER_TAB = 0x02;

    public static final int MAIN_INDEX_SHOPPING_TAB = 0x03;

    public static final int MAIN_INDEX_MINE_TAB = 0x04;

    // 跳转线下课支付成功页面
    public static final int PAGE_NO_TRAINING_CAMP = 0x44c;
    //跳转V2弹线上课支付成功页面
    public static final int PAGE_NO_PAY_SUCCESS = 0x44D;
    //跳转系统课程支付成功页面
    public static final int PAGE_NO_SYSTEM_COURSE_SUCCESS = 0x44E;

    //伴读详情
    public static final String WEB_URL ="web_url";

    public static final String IS_GROUP_BOOKING="is_group_booking";

    public static final String KEY_ORDER = "key_order";

    public static final String IS_SHOW_UFO = "is_show_UFO";

    //拜访商城时需要切换到那个tab
    public static final String EXTRA_DATA_TAB_INDEX = "tab_index";

    //课程表跳商品详情
    public static final String EXTRA_DATA_ALBUM_ID = "albumId";
    //课程表跳商品详情
    public static final String EXTRA_DATA_PRODUCT_ID = "productId";
    //课程表跳商品详情
    public static final String EXTRA_DATA_RIGHT_ICON = "rightIcon";

    /**
     * tab类型 最热
     */
    public static final int TAB_INDEX_HOT = 0x00;

    /**
     * tab类型, 精品
     */
    public static final int TAB_INDEX_JP = 0x01;


}
