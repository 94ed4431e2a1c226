/*
 * Serializable reply entry under a comment, with author and target names, content, time, type and
 * duration. Its two position indexes start at -1 until assigned, and isDelete marks a reply
 * removed locally.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CommentMsgItem implements Serializable {
    public long replyid;//评论id--唯一
    public long replyuserid;//回复人id
    public String replynickname;//回复人名
    public long originuserid;//原始comment人id
    public String originnickname;//原始comment人名
    public String comment;//回复内容
    public long createtime;
    public int type;
    public int duration;
    public long storycommentid;//对应评论id，自己设置
    public int storyId;
    public int index = -1;      // 用于标示在哪一所评论中下的第index个回复
    public int commentIndex = -1; //用于标示第commentIndex个评论。从零开始
    public boolean isDelete;    // 是否已经被删除。true表示被删除了，删除后应该设置为灰色，无点击效果
}
