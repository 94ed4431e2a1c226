/*
 * Named string keys for camp, course, video, story, comment, layout and order data, plus one int
 * reply type, shared by modules through this class. A sender and a reader must use the same
 * constant, because lookups match the string value and not the field name. Several values equal
 * keys in ProvideHomeConstant, so either class reaches the same entry.
 */
package com.ks.kaistory.providercenter.common;

public class ProvideCourseConstant {

    public static final String EXTRA_DATA_CAMP_ID = "EXTRA_DATA_CAMP_ID";

    public static final String EXTRA_DATA_PRODUCT_ID = "EXTRA_DATA_PRODUCT_ID";

    public static final String EXTRA_DATA_ORDER_NO = "EXTRA_DATA_ORDER_NO";

    public static final String EXTRA_DATA_SHIPPING_LOGISTICS_INFO = "EXTRA_DATA_SHIPPING_LOGISTICS_INFO";


    public static final String PARAM_DOWNLOADPATH = "localpath";
    public static final String PARAM_DOWNLOADSECTIONID = "sectionId";
    public static final String PARAM_PUSH_MESSAGE = "push_message";

    public static final String CAMP_TO_TARGET_PAGE = "camp_to_target_page";
    public static final String CAMP_AUTO_NOTICE = "camp_auto_notice";
    public static final String CAMP_TO_FREELOOK = "camp_to_freelook";
    public static final String CAMP_TO_PRODUCT_FLOOR = "camp_to_product_floor";
    public static final String CAMP_PRODUCT_ID = "camp_product_id";

    /**
     * PARAM_CAMP_COURSE_ID holds "CAMP_COURSE_ID", while PARAM_COURSE_ID further down holds
     * "PARAM_CAMP_COURSE_ID". They are two distinct keys, so a value stored under one is not found
     * under the other.
     */
    public static final String PARAM_CAMP_COURSE = "CAMP_COURSE_DATA";
    public static final String PARAM_CAMP_COURSE_ID = "CAMP_COURSE_ID";
    public static final String PARAM_CAMP_VIDEO_PATH = "CAMP_COURSE_VIDEO_PATH";
    public static final String PARAM_CAMP_COVERURL = "CAMP_COURSE_VIDEO_COVER_URL";
    public static final String PARAM_CAMP_STAGE = "CAMP_STAGE_DATA";
    public static final String PARAM_REPLY_TYPE = "reply_type";
    /**
     * 复杂类型
     */
    public static final int REPLY_TYPE_COMPLEX = 2;

    /**
     * Same value as ProvideHomeConstant.COMMENT_ID, so both constants address one entry.
     */
    public static final String KEY_COMMENT_ID = "comment_id";

    public static final String PARAM_VIDEO_PATH = "PARAN_VIDEO_PATH";

    public static final String PARAM_VIDEO_COVERURL = "PARAN_VIDEO_COVER_URL";

    public static final String PARAM_CAMP_ID = "PARAM_CAMPID";

    public static final String PARAM_COURSE_ID = "PARAM_CAMP_COURSE_ID";

    public static final String EXTRA_KEY_REPLY_COMMENT = "reply_comment";

    /**
     * LAYOUT_TYPE, LAYOUT_ID, LAYOUT_STRING and BEAN below have the same values as the like-named
     * constants in ProvideHomeConstant, so data written with one class can be read with the other.
     */
    public static final String LAYOUT_TYPE = "layouttype";
    public static final String LAYOUT_ID = "layoutid";
    public static final String LAYOUT_STRING = "layoutString";
    public static final String DATA = "data";
    public static final String SOURCE_TYPE = "source_type";
    /**
     * Same value as ProvideHomeConstant.KEY_STORY_BEAN.
     */
    public static final String KEY_STORY_BEAN = "story_data";

    public static final String PARAM_SIGNINFO = "SignInfoBean";

    public static final String METHOD = "method";

    public static final String GUIDE = "guide";

    public static final String BEAN = "Bean";

    public static final String PARAM_IS_GET_STORY_INFO = "is_need_get_sotry_info";

    /**
     * PARAM_STORY_ID and PARAM_STORYID look alike but carry different values, "PARAM_STORYID" and
     * "mStoryId". They are separate keys and cannot stand in for each other.
     */
    public static final String PARAM_STORY_ID = "PARAM_STORYID";

    public static final String PARAM_STORYID = "mStoryId";

    public static final String PARAM_CAMP_DEFAULT_PAGE = "camp_course_default_page";

    public static final String TARGET_PRODUCT_DETAIL = "product_detail";

    public static final String RESULT_PAGE = "result_page";
    public static final String JUMP_RECORD = "jump_record";

    /**
     * This field and EXTRA_KEY_TITLE are static but not final, so they are not compile-time
     * constants. Callers read the current field value, and any assignment changes the key for
     * every later writer and reader.
     */
    public static String EXTRA_KEY_TFROM_LIST = "extra_from_list";
    /**
     * 课程标题
     */
    public static String EXTRA_KEY_TITLE = "key_title";
}
