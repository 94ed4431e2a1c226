/*
 * One home menu button parsed from JSON, plus string constants for the button kinds. Several kinds
 * come in two spellings, such as "web" and "nav_web", "youzan_web" and "nav_youzan_web", and "tag"
 * and "nav_tag". These are separate values, so a check against only one of them will not match the
 * other. Each button carries a content type and id, title, icon, link, badge image and navCount.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class HomeButtonItem implements Serializable {

    //直接播
    public static final String HOMEBUTTON_TOPSTORY = "top_story";
    //搜索
    public static final String HOMEBUTTON_NAV_SEARCH = "search";
    //web
    public static final String HOMEBUTTON_NAV_WEB = "web";
    //有赞web
    public static final String HOMEBUTTON_YOUZAN_WEB = "youzan_web";
    //web
    public static final String HOMEBUTTON_NAV_WEBTTT = "nav_web";
    public static final String HOMEBUTTON_YOUZAN_WEBTTT = "nav_youzan_web";
    public static final String HOMEBUTTON_NAV_PRODUCT_ALL = "product_all";
    public static final String HOMEBUTTON_NAV_FUNLAND = "funland";
    //用户中心
    public static final String HOMEBUTTON_NAV_MEMBER_CENTER = "member_center";
    //专辑分类筛选
    public static final String HOMEBUTTON_NAV_CATEGORY = "category";
    //标签/搜索
    public static final String HOMEBUTTON_NAV_TAG = "tag";
    public static final String HOMEBUTTON_NAV_TAGTTT = "nav_tag";
    //最新故事
    public static final String HOMEBUTTON_NAV_LATESTSTORY = "lateststory";
    //品类故事
    public static final String HOMEBUTTON_NAV_ASSORTMENT = "assortment";
    //新专辑
    public static final String HOMEBUTTON_NAV_NEWALBUM = "newalbum";
    //专栏故事排行
    public static final String HOMEBUTTON_NAV_COLUMNSTORY = "column_story";
    //专题排行
    public static final String HOMEBUTTON_NAV_SPECIAL = "special";
    //专题列表
    public static final String HOMEBUTTON_NAV_SPECIAL_LIST = "special_list";
    //收音机
    public static final String HOMEBUTTON_NAV_FM = "fm";


    public int navCount;
    /**
     * String content type; the HOMEBUTTON_ constants above are string values of the same kind.
     */
    public String contenttype;
    public String contentid;
    public String title;
    public String iconurl;
    public String link;
    public String badgeUrl;//菜单上角标图

    /**
     * Parses a single button; lists come in through HomeButtonItemData.
     */
    public static HomeButtonItem parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, HomeButtonItem.class);
    }
}
