/*
 * Flat message model that is not Serializable and has no helper methods. Compared with
 * MessageBean, it holds senderid as an int, adds sendTimeStr and lacks status, createtime and
 * updatetime.
 */
package com.ks.kaishustory.messagepage.data.protocol;

public class MessageBean2 {

    /** 消息主键 */
    public int msgid;
    /** 发送者的头像 */
    public String senderheadicon;
    /** 发送者的昵称 */
    public String sendernickname;
    /** 发送者的Id */
    public int senderid;
    /** 发送时间 */
    public long sendtime;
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
    /**
     * Sending time as a ready-made string, kept alongside the numeric sendtime.
     */
    public String sendTimeStr;

    public int userVipType;
    //点赞排行版本二：礼帽消息的url
    public String giftHatsUrl;
    public int messageStatus;
    /** 消息状态 */
    public int readStatus;
}
