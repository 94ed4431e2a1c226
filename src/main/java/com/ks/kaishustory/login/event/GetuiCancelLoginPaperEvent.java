/*
 * Field-less marker event; GetuiEloginService posts it on BusProvider after a successful one-tap
 * login.
 */
package com.ks.kaishustory.login.event;

public class GetuiCancelLoginPaperEvent {

    // 用于通知关闭已经开启的个推一键登录界面

}
