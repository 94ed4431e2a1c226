/*
 * Callback that receives an updated UserVip member info object.
 */
package com.ks.kaishustory.utils.vip;

import com.ks.kaishustory.bean.member.UserVip;

/**
 * 用户会员信息更新回调
 */
public interface MemberBeanInfoLisenter {
    void onMemberInfo(UserVip bean);
}
