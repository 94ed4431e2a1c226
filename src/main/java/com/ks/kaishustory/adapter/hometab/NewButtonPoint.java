/*
 * Declares public string constants used as keys for app destinations and click points, such as
 * member pages, lists, tabs, web pages and home layout content; the class has no behaviour of its
 * own.
 */
package com.ks.kaishustory.adapter.hometab;

public class NewButtonPoint {
    public static final String MEMBER_CENTER = "member_center";//VIP会员
    public static final String MEMBER_PAGE = "member_page";//会员课页面
    public static final String MEMBER_BUY = "member_buy";//会员购买

    public static final String SPECIAL_LIST = "special_list";//专辑列表
    public static final String HOMELAYOUT_GROUP = "homelayout_group";//新布局分组导航

    public static final String TOP_LIST = "top_list";//排行榜
    public static final String TAG_ALL = "tag_all";//标签全部

    public static final String LATEST_STORY = "latest_story";//最近更新故事
    public static final String PRODUCT = "product";
    /**
     * The value keeps the "ablum" spelling, matching the contenttype string the home adapters
     * compare against.
     */
    public static final String ALBUM = "ablum";
    public static final String BOTTOM_TAB = "bottom_tab";//底部导航栏

    public static final String WEB = "web";//web页面
    public static final String YOUZAN_WEB = "youzan_web";//有赞web页面

    public static final String LAYOUT_CONTENT = "layout_content";//首页布局内容点击

    public static final String SUB_CHANNEL = "sub_channel";//首页分频道布局内容点击
}
