/*
 * Event carrying a VipPackageBean of the nested type, or null when it is built with the empty
 * constructor.
 */
package com.ks.kaishustory.event.vip;

import com.ks.kaishustory.bean.member.MemberOpenPageBean;

public class MemberPayCancelEvent {

    public MemberOpenPageBean.VipPackageBean mVipPackagerBean;

    public MemberPayCancelEvent() {
    }

    public MemberPayCancelEvent(MemberOpenPageBean.VipPackageBean mVipPackagerBean) {
        this.mVipPackagerBean = mVipPackagerBean;
    }
}
