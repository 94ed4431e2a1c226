/*
 * Declares the hook that receives the order data returned for a Xiaomi membership purchase,
 * together with the activity, the package and the channel string.
 */
package com.ks.kaishustory.kspay.memberbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

public abstract class MemberBuyXiaoMiPayCallBack extends AbstractPayCallBack {
    public abstract void memberXiaoMiPayCallBack(Activity activity, MemberBuyParamData paramData, MemberOpenPageBean.VipPackageBean itemData, String from);
}
