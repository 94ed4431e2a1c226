/*
 * Wraps one MemberBuyParam in clientparam, on the shared PublicUseBean base.
 */
package com.ks.kaishustory.bean.member;

import com.ks.kaishustory.bean.PublicUseBean;

public class MemberBuyParamData extends PublicUseBean<MemberBuyParamData> {

    public MemberBuyParam clientparam;
}
