package com.ks.kaishustory.utils;

/**
 * 导航页面Code
 */
public interface PageCode {

    //启动
    String STARTUP = "startup";
    //搜索
    String SEARCH = "search";
    //布局页
    String LAYOUT = "layout";
    //分类页
    String CLASSIFICATION = "classification";
    //家长想听
    String WANT_LISTEN = "want_listen";
    //我的听过
    String MY_HEARD = "my-heard";
    //支付成功页
    String PAY_SUCCESS = "pay_success";
    //播放器
    String PLAYER = "player";
    //导航详情
    String NAV_DETAIL = "nav_detail";
    //专辑
    String ALBUM = "album";
    //排行榜
    String RANK_LIST = "ranking_list";
    //我的
    String MY_HOME = "my-home";
    //我的收藏
    String MY_COLLECT = "my-collect";
    //我的专辑列表
    String MY_ALBUM_LIST = "my-album-list";
    //我的专辑详情
    String MY_ALBUM_DETAILED = "my-album-detailed";
    //消息列表
    String MESSAGE_LIST = "message-list";
    //KB
    String KB = "kb";
    //充值KB
    String RECHARGE_KB = "recharge-KB";
    //VIP故事
    String VIP_STORY = "vip-stroy";
    //VIP故事列表
    String VIP_STORY_LIST = "vip-story-list";
    //推送
    String PUSH = "push";
    //网页
    String WEBACTIVITY = "webactivity";
    //react-native页面
    String REACT_NATIVE = "react-native";

    /************* 学习卡部分 ***************/
    //学习卡详情页pageCode: "parenting-classes"
    String PARENTING_CLASSES = "parenting-classes";
    //我的学习课列表 pageCode: "my_course"
    String MY_COURSE = "my_course";
    //课程学习页（详情页） pageCode: "fmxly_detail"
    String PARENTING_HOME = "fmxly_detail";
    //pageCode: "fmxly_detail_more"
    String  FMXLY_DETAIL_MORE = "fmxly_detail_more";
    //原生收听历史列表页 pageCode: "my_listen_history"
    String MY_LISTEN_HISTORY = "my_listen_history";
    //打卡详情页 pageCode: "punch_detail"
    @Deprecated
    String PUNCH_DETAIL = "punch_detail";
    //pageCode: "talk_detail"
    @Deprecated
    String TALK_DETAIL = "talk_detail";

    /************* 商城订单部分 ***************/
    //商城购物车页面pageCode: "shopping_car"
    String SHOPPING_CAR = "shopping_car";
    //订单确认页面PageCode: "shopping_order_confirm"
    String SHOPPING_ORDER_CONFIRM = "shopping_order_confirm";

    /************* 会员及个人部分 ***************/
    //我的下载原生列表页pageCode: "my-download"
    String MY_DOWNLOAD = "my-download";
    //我的购买 /已购列表pageCode: "my-bought"
    String MY_BOUGHT = "my-bought";
    //我的优惠券pageCode: "Coupon"
    String MY_COUPON = "Coupon";
    //会员权益 pageCode: "vip_rights"
    String VIP_RIGHTS =  "vip_rights";
    //会员权益详情 pageCode: "vip_rights_detail"
    String VIP_RIGHTS_DETAIL =  "vip_rights_detail";
    //会员中心 pageCode: "vip_center"
    String VIP_CENTER = "vip_center";
    //开通会员 pageCode: "vip_open"
    String VIP_OPEN = "vip_open";
    //赠送会员 pageCode: "vip_gift_buy"
    String VIP_GIFT_BUY =  "vip_gift_buy";
    //赠送预购页面pageCode: "send_gift_pre_buy"
    String SEND_GIFT_PRE_BUY =  "send_gift_pre_buy";

    //微信
    String WECHAT = "wechat";
    //支付宝
    String ALI = "alipay";
}
