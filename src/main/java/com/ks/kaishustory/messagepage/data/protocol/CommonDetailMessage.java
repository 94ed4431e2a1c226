/*
 * Holds the detail of one message group: two read flags, which stay false unless set, and its
 * MessageBean list.
 */
package com.ks.kaishustory.messagepage.data.protocol;

import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * 动态、通知消息明细
 */
public class CommonDetailMessage extends PublicUseBean<CommonDetailMessage> {
    public boolean dynamicReadFlag;
    public boolean noticeReadFlag;
    public List<MessageBean> list;
}
