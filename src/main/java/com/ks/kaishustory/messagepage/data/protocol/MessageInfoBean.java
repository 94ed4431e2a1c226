/*
 * Overview body: one activity group without an unread count, plus dynamic and notify groups that
 * carry counts.
 */
package com.ks.kaishustory.messagepage.data.protocol;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * 我的互动消息
 */
public class MessageInfoBean extends PublicUseBean<MessageInfoBean> {
    public CommonDetailMessage activityMessage;
    public CommonInfoMessage dynamicMessage;
    public CommonInfoMessage notifyMessage;
}
