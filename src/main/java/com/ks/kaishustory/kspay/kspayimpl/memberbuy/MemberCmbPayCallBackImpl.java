/*
 * Forwards a CMB member order to CMBPayEntryActivity, which runs the payment. Only a null activity
 * or null params stops the call.
 */
package com.ks.kaishustory.kspay.kspayimpl.memberbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.kspayimpl.CMBPayEntryActivity;
import com.ks.kaishustory.kspay.memberbuy.MemberCMBPayCallBack;

/**
 * CMB member order: the payment itself runs in CMBPayEntryActivity.
 */
public class MemberCmbPayCallBackImpl extends MemberCMBPayCallBack {

    @Override
    public void memberCMBPayCallBack(Activity activity, MemberBuyParamData paramData, MemberOpenPageBean.VipPackageBean itemData, String from) {
        // clientparam and itemData are not checked here; they are passed on as they are.
        if (activity == null || paramData == null) {
            return;
        }
        CMBPayEntryActivity.startActivityForMemberBuy(activity, paramData, itemData);
    }
}
