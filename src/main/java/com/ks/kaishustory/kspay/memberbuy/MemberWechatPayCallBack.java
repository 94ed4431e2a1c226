/*
 * Declares the hook that receives the WeChat membership order data, together with the package, the
 * channel string and the already checked WeChat API handle.
 */
package com.ks.kaishustory.kspay.memberbuy;

import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public abstract class MemberWechatPayCallBack extends AbstractPayCallBack {
    public abstract void memberWechatPayCallBack(MemberOpenPageBean.VipPackageBean itemData, MemberBuyParamData paramData, String from, IWXAPI iwxapi);
}
