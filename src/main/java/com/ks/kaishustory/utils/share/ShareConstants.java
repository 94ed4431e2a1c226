/*
 * Channel names accepted by the share dialog, matched in switch statements.
 */
package com.ks.kaishustory.utils.share;

public class ShareConstants {

    //支持的分享渠道
    public static final String SHARE_PYQ = "timeline";//朋友圈
    public static final String SHARE_SAVE = "save";//保存图片
    public static final String SHARE_WX = "wx";//微信好友
    public static final String SHARE_QQ = "qq";//qq
    public static final String SHARE_WEIBO = "weibo";//微博

}
