package com.ks.kaishustory.kspay.kspayimpl.memberbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.member.MemberBuyParam;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.memberbuy.MemberKbPayCallBack;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;

/**
 * K-coin member order: the server has already charged or refused. Status 2 opens the result page
 * in the querying state (4), 5 opens it as failed (3), -2 means the balance is too low.
 */
public class MemberKbPayCallBackImpl extends MemberKbPayCallBack {

    @Override
    public void memberKbPayCallBack(Activity activity, MemberBuyParamData paramData, MemberOpenPageBean.VipPackageBean itemData, String from) {
        if (paramData == null || paramData.clientparam == null || itemData == null) {
            return;
        }
        MemberBuyParam clientparam = paramData.clientparam;
        if (clientparam.paystatus == 2 || clientparam.paystatus == 5) {
            KsRouterHelper.memberOpenResult(0, itemData.getCardType(), itemData.getIsMonthly(), clientparam.paystatus == 2 ? 4 : 3,
                    clientparam.orderno, clientparam.datafrom, "", false, String.valueOf(clientparam.productid));
        } else if (clientparam.paystatus == -2) {
            ToastUtil.showMessage("K币余额不足");
        }
    }
}
