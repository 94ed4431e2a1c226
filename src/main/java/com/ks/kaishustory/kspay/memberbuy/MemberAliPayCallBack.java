/*
 * Declares the hook that receives the order data returned for an Alipay membership purchase,
 * together with the activity, the chosen package and the source string.
 */
package com.ks.kaishustory.kspay.memberbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

public abstract class MemberAliPayCallBack extends AbstractPayCallBack {
    public abstract void memberAliPayCallBack(Activity activity, MemberBuyParamData paramData, MemberOpenPageBean.VipPackageBean itemData, String from);
}
