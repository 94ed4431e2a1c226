/*
 * Holds one banner or start-page entry decoded from JSON through BeanParseUtil. It carries image
 * URLs and size, a contenttype, a link or contentid to open, a starttime and endtime, and pop-up
 * and mini program fields. Most class constants are string codes for content and jump types, and
 * one is an int code. Apart from parse, the only methods get and set isemergency, so callers read
 * and write the other fields directly.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class AdBanner implements Serializable {
    /**
     * Every string code here holds a distinct value except MEMBER_BUY and JUMP_TO_MEMBER_BUY,
     * which both hold "member_buy", so the two cannot both be case labels in one switch.
     */
    public final static String ADBANNER_WEB = "web";
    public final static String ADBANNER_ADVER = "adver";
    public final static String ADBANNER_STORY = "story";
    public final static String ADBANNER_ABLUM = "ablum";
    public final static String ADBANNER_TEMPLETE_ID = "app_weixin";
    public final static String ADBANNER_MINI_PROGRAM = "mini_program";
    public final static String ADBANNER_YOUZAN_WEB = "youzan_web";
    public final static String ADBANNER_PRODUCT_ABLUM = "product_ablum";
    public final static String ADBANNER_STATIC_PIC = "static_pic";
    public final static String SUBSCRIBE_CAMP = "subscribe_camp";
    public final static String ADBANNER_CAMP = "camp";
    public final static String ADBANNER_PRODUCT_CAMP = "product_camp";
    /**
     * This value, "product", also begins many other codes, such as "product_story", so a
     * startsWith test against it matches those codes too.
     */
    public final static String ADBANNER_PRE = "product";
    public final static String ADBANNER_PRODUCT_STORY = "product_story";
    public final static String ADBANNER_PRODUCT_WKVIDEO_ABLUM = "product_wkvideo_ablum";
    public final static String ADBANNER_PACKS = "packs";
    public final static String ADBANNER_PRODUCT_MMWK = "product_mmwk";
    public final static String ADBANNER_SUBSCRIBE_MMWK = "subscribe_mmwk";
    public final static String ADBANNER_PRODUCT_MMWK_ABLUM = "product_mmwk_ablum";
    public final static String ADBANNER_CAMP_SYSTEM = "camp_system";
    public final static String ADBANNER_PRODUCT_SYSTEM_CAMP = "product_system_camp";
    public final static String ADBANNER_MSG = "user_message";
    public final static String ADBANNER_SUBSCRIBE_STORY = "subscribe_story";
    public final static String ADBANNER_SPECIAL = "special";
    public final static String ADBANNER_PRODUCT_ENGLISH_CAMP = "product_english_camp";
    public final static String ADBANNER_CAMP_PUNCH = "camp_punch";
    public final static String ADBANNER_CAMP_QUESTION = "camp_question";
    public final static String ADBANNER_CAMP_HOMEWORK = "camp_homework";
    public final static String ADBANNER_CAMP_COMMENT = "camp_comment";
    public final static String MEMBER_BUY = "member_buy";
    /**
     * This value and "subscribe_callEarly" below contain capitals, so a case-sensitive
     * String.equals match needs exactly that case.
     */
    public final static String EC_PRODUCT = "ecProduct";
    public final static String COLUMN_STORY = "column_story";
    public final static String COLUMN_WK = "column_wk";
    public static final String FUNLAND = "funland";
    public final static String ALL_CATEGORIES = "all_categories";
    public final static String SMALL_CLASS = "product_smallclass";
    public final static String VIP_EXPIRE = "vip_expire"; // 到期会员挽留弹窗
    public final static String VIP_FREEZE = "vip_freeze"; // 冻结会员挽留弹窗
    public final static String FM = "fm";
    public final static String JUMP_MALL_HOME_PAGE = "baigui_home"; //商城首页
    public final static String JUMP_MALL_GROUP_DETAIL = "group_detail"; //团购大厅详情
    public final static String JUMP_MALL_ORDER_DETAIL = "mall_order_detail"; //订单详情
    public final static String JUMP_MALL_EXPRESS_DETAIL = "mall_express_detail";//物流详情
    public final static String JUMP_MALL_COUPON_LIST = "c_product_list";
    public final static String JUMP_TO_MEMBER_FRIEND_CARD = "member_friend_card";
    public final static String JUMP_TO_MEMBER_BUY = "member_buy";
    public final static String SUBSCRIBE_MMWK_COLUMN = "subscribe_mmwk_column";
    public final static String HOME_SUB_CHANNEL = "homelayout_group";
    /**
     * This is the only int code, so it cannot be compared directly with String fields such as
     * contenttype.
     */
    public final static int JUMP_CUSTOMER_SERVICE = 1;
    /**
     * 跳字段 {@link #MEMBER_CENTER}
     */
    public final static String MEMBER_CENTER = "member_center";
    /**
     * 跳签到 {@link #JUMP_TO_SIGNIN}
     */
    public final static String JUMP_TO_SIGNIN = "sign";
    /**
     * 早起星球介绍vip跳转
     */
    public final static String TOP = "top";
    /**
     * 早起新手课
     */
    public final static String MORNINGCALL = "subscribe_callEarly";
    public final static String MORNING_CALL_GIFT = "morningCall_gift";
    public final static String SUBSCRIBE_ALBUM_COLUMN = "subscribe_album_column";
    public String startpageid;
    public String imggifurl;
    public String imgurl;
    public int imgwidth;
    public int imgheight;
    /**
     * Holds one of the type codes as text; the comment lists example types.
     */
    public String contenttype; //投放内容的类型 内容的类型：story，ablum，courses，minisite，yearbag
    public String link;
    public long starttime;
    public long endtime;
    /**
     * Both start at -1 rather than Java's default of 0 and keep that value when nothing assigns
     * them.
     */
    public int adid = -1;
    public int contentid = -1;
    public String name;   //增加欲启动页链接标题
    public String title;   //运维页面橱窗标题
    /**
     * Stays false unless it is set.
     */
    public boolean whole = false; //增加欲启动页是否全屏显示
    public int isemergency;
    public String popImgUrl;
    public String programId;
    public String programUrl;

    public int getIsemergency() {
        return isemergency;
    }

    public void setIsemergency(int isemergency) {
        this.isemergency = isemergency;
    }

    public AdBanner() {
    }

    /**
     * Delegates JSON decoding to BeanParseUtil, with AdBanner as the target class.
     */
    public static AdBanner parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, AdBanner.class);
    }
}
