/*
 * Serializable model of one interaction message, with int code tables for comment, reply and
 * message types that fields such as commenttype, replyType and msgtype take. isMember derives
 * membership from userVipType.
 */
package com.ks.kaishustory.messagepage.data.protocol;

import java.io.Serializable;

public class MessageBean implements Serializable{

    /**
     * Comment type codes run from 0 to 7; codes 5, 6 and 7 name text paired with voice, image or
     * video.
     */
    public static final int COMMENT_DEFULT = 0;
    public static final int COMMENT_TEXT = 1;
    public static final int COMMENT_VOICE = 2;
    public static final int COMMENT_IMAGE = 3;
    public static final int COMMENT_VIDEO = 4;
    public static final int COMMENT_TEXT_VOICE = 5;
    public static final int COMMENT_TEXT_IMAGE = 6;
    public static final int COMMENT_TEXT_VIDEO = 7;

    /**
     * Values for replyType, matching its field note: 1 is text and 2 is voice.
     */
    public static final int REPLT_TYPE_TEXT = 1;
    public static final int REPLT_TYPE_AUDIO = 2;

    public static final int MSG_LIKE_WORKS = 1;// 点赞作品
    public static final int MSG_LIKE_MSG = 2;// 给楷楷的点赞
    public static final int MSG_REPLY_MSG = 3;// 给楷楷的评论
    public static final int MSG_STORY = 4;//故事消息
    public static final int MSG_ALBUM = 5;//专辑消息
    public static final int MSG_WEB = 6;//网页消息
    public static final int MSG_TEXT = 7;//文字消息
    public static final int MSG_PRODUCT = 8;//商品消息
    public static final int MSG_PACKGE = 9;//套餐消息
    public static final int MSG_YOUZAN = 10;//有赞商城消息
    public static final int MSG_LIKE_DISCUSS = 11;// 点赞讨论课
    public static final int MSG_REPLY_DISCUSS = 12;// 回复讨论课
    public static final int MSG_LIKE_SIGN_IN = 13;// 点赞打卡作品
    public static final int MSG_REPLY_SIGN_IN = 14;// 回复打卡作品
    public static final int MSG_LIKE_HOMEWORK = 15;// 点赞作业
    public static final int MSG_REPLY_HOMEWORK = 16;// 给作业的评论
    /**
     * The like/reply order breaks here: 18 is the like and 17 the reply for weike video, the
     * reverse of the pairs above. Codes 22 to 29 have no constant in this table.
     */
    public static final int MSG_LIKE_WEIKE_VIDEO = 18;//点赞微课视频
    public static final int MSG_REPLY_WEIKE_VIDEO = 17;//给微课视频的评论
    public static final int MSG_LIKE_QUESTION = 19;// 点赞读书题的作品
    public static final int MSG_REPLY_QUESTION = 20;// 回复读书题
    public static final int MSG_MEMBER = 21;//任命成为小编
    public static final int MSG_GAME_QUESTION = 30;//游戏出题
    public static final int MSG_ENGLISH_CAMP = 31;//英语营课
    public static final int MSG_MALL_PRODUCT_DETAIL = 32;//云商城商品详情
    /** 消息主键 */
    public int msgid;
    /** 发送者的头像 */
    public String senderheadicon;
    /** 发送者的昵称 */
    public String sendernickname;
    /** 发送者的id */
    public long senderid;
    /** 发送时间 */
    public long sendtime;
    public int status;
    /** 消息类型 */
    public int msgtype;
    /** 消息内容 */
    public String content;
    public String msgtitle;
    public String msgbody;
    /** 回复类型，1 文本；2 语音 */
    public int replyType;
    public int contenttype;
    public String contentsecondtype;
    /**评论类型（0默认类型，仅支持图片评论：3；仅支持视频评论：4；只要有文本评语：1-3x）  */
    public int commenttype;
    public String msgimg;
    public String createtime;
    /**
     * updatetime is a long, while createtime above is kept as a String.
     */
    public long updatetime;
    public int userVipType;
    public int messageStatus;

    //点赞排行版本二：礼帽消息的url
    public String giftHatsUrl;

    public int readStatus;//消息状态

    /**
     * Returns true only when userVipType is 1, 2, 3 or 6. Any other value, including the default
     * 0, gives false; for example, userVipType 4 returns false.
     */
    public boolean isMember() {
        return userVipType == 1 || userVipType == 2 || userVipType ==3 || userVipType == 6;
    }
}
