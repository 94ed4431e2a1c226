/*
 * Event carrying a UserVip, which is null from the empty constructor.
 */
package com.ks.kaishustory.event.vip;

import com.ks.kaishustory.bean.member.UserVip;

public class MemberInfoEvent {

    public UserVip sUserVip;

    public MemberInfoEvent() {
    }

    public MemberInfoEvent(UserVip sUserVip) {
        this.sUserVip = sUserVip;
    }
}
