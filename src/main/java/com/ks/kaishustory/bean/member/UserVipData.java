/*
 * Wraps one UserVip in userVip, on the shared PublicUseBean base.
 */
package com.ks.kaishustory.bean.member;

import com.ks.kaishustory.bean.PublicUseBean;

public class UserVipData extends PublicUseBean<UserVipData> {

    public UserVip userVip;
}
