/*
 * Holds the string keys that name routable pages, one public static final String per page, with
 * short notes grouping general, member, mall and quiz pages. There are no methods or state;
 * callers read the fields directly. Each field is a compile-time constant, so its value is copied
 * into the code that uses it when that code is compiled, and changing a value means recompiling
 * those callers.
 */
package com.ks.kaishustory.router;

/**
 * 路由页面常量
 */

public class RouterPageConstants {
    /*新人礼 活动*/
    public static final String SHOW_NEWGIFT_PAGE = "showNewGift";
    /*会员购买页面*/
    public static final String buyVip_PAGE = "buyVip";
    public static final String freeAlbum_PAGE = "freeAlbum";
    public static final String leaderBoard_PAGE = "leaderBoard";
    public static final String littleKnowledge_PAGE = "littleKnowledge";
    /*登录页面*/
    public static final String login_PAGE = "login";
    public static final String tab_PAGE = "tab";
    /*商品页*/
    public static final String PRODUCT_PAGE = "product";
    /*播放页面*/
    public static final String PLAYER_PAGE = "player";
    public static final String channel_PAGE = "channel";

    public static final String SOBOTCHAT_PAGE = "sobotChat";
    public static final String bindPhone_PAGE = "bindPhone";

    public static final String youzan_PAGE = "youzan";
    public static final String wxapp_PAGE = "wxapp";
    public static final String webview_PAGE = "webview";
    
    public static final String EXCHANGE_PAGE = "exchange";

    /**
     * Its value starts with PRODUCT_PAGE's "product" and is itself the start of
     * PRODUCT_SMALL_CLASS_PLAY_PAGE's value, so keys must be compared whole, not by prefix.
     */
    public static final String PRODUCT_SMALL_CLASS_PAGE = "productSmallClass";

    public static final String PRODUCT_SMALL_CLASS_PLAY_PAGE = "productSmallClassPlay";

    public static final String newestStoryList_PAGE = "newestStoryList";

    /**
     * Value begins with feature_PAGE's "feature"; as with the product keys, only an exact match
     * tells the two apart.
     */
    public static final String featureList_PAGE = "featureList";

    public static final String feature_PAGE = "feature";

    public static final String vipCenter_PAGE = "vipCenter";
    public static final String vipList_PAGE = "vipList";

    public static final String layoutMore_PAGE = "layoutMore";
    public static final String MEMBER_GIFT_CARD_BUY_PAGE = "memberGiftCardBuy";
    /*会员权益 明细*/
    public static final String MEMBER_BENEFITS_DETAIL_PAGE = "memberBenefitsDetail";
    /*会员 更多*/
    public static final String layoutMemberMore_Page = "layoutMemberMore";
    /*我的消费记录*/
    public static final String MEMEBER_PURCHASE_RECORDS_PAGE = "memberPurchaseRecords";

    public static final String MANAGE_AUTO_CHARGE_PAGE = "manageAutoCharge";

    /*********商城*********/
    public static final String mallProduct_PAGE = "mallProduct";

    public static final String allSort_PAGE = "allSort";

    /**
     * Shares the "layoutMore" ending with layoutMore_PAGE but is a separate key; no two values in
     * this class are equal.
     */
    public static final String mallLayoutMore_PAGE = "mallLayoutMore";

    public static final String mallSearch_PAGE = "mallSearch";
    /***********答题**********/
    public static final String answer_PAGE = "answer";
}
