/*
 * Pairs an unread count with its CommonDetailMessage; MessageInfoBean uses it for two of its
 * groups.
 */
package com.ks.kaishustory.messagepage.data.protocol;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * 动态、通知消息
 */
public class CommonInfoMessage extends PublicUseBean<CommonInfoMessage> {
    public int unread;
    public CommonDetailMessage msginfo;
}
