/*
 * Copies the Huawei signing fields of the server's member order into a HuaweiPayParam, builds the
 * request with HuaweiAgentPayHelper.createPayReq and starts the HMS payment. The handler then
 * either posts a cancel event or routes to the member result page. The Activity argument is not
 * needed for any of this.
 */
package com.ks.kaishustory.kspay.kspayimpl.memberbuy;

import android.app.Activity;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.ks.kaishustory.bean.member.MemberBuyParam;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.event.vip.MemberPayCancelEvent;
import com.ks.kaishustory.kspay.memberbuy.MemberHuaweiPayCallBack;
import com.ks.kaishustory.kspay.utils.HuaweiAgentPayHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;

/**
 * Pays a member order through Huawei. rst 0 with a result opens the result page in the querying
 * state (4), so the server decides; 30000 is a cancel; anything else opens it as failed (3).
 */
public class MemberHuaweiPayCallBackImpl extends MemberHuaweiPayCallBack {

    @Override
    public void memberHuaweiPayCallBack(Activity activity, final MemberBuyParamData paramData, final MemberOpenPageBean.VipPackageBean itemData, String from) {
        // Missing data returns quietly: no payment starts and no event is posted.
        if (paramData == null || paramData.clientparam == null || itemData == null) {
            return;
        }
        // Only the fields that createPayReq reads are copied. orderno, datafrom and productid stay
        // on clientparam for the result page.
        final MemberBuyParam clientparam = paramData.clientparam;
        HuaweiPayParam huaweiPayParam = new HuaweiPayParam();
        huaweiPayParam.productName = clientparam.productName;
        huaweiPayParam.productDesc = clientparam.productDesc;
        huaweiPayParam.merchantId = clientparam.merchantId;
        huaweiPayParam.amount = clientparam.amount;
        huaweiPayParam.requestId = clientparam.requestId;
        huaweiPayParam.url = clientparam.url;
        huaweiPayParam.sign = clientparam.sign;
        HMSAgent.Pay.pay(HuaweiAgentPayHelper.createPayReq(huaweiPayParam), new PayHandler() {
            @Override
            public void onResult(int rst, PayResultInfo payInfo) {
                if (rst == 30000) {
                    BusProvider.getInstance().post(new MemberPayCancelEvent());
                    return;
                }
                // Example: rst 0 with a PayResultInfo gives 4. rst 0 with null info, or any other
                // code such as 30002, gives 3.
                int payStatus = (rst == 0 && payInfo != null) ? 4 : 3;
                // The leading 0, empty string and false are the same for every outcome; only
                // payStatus changes between paid and failed.
                KsRouterHelper.memberOpenResult(0, itemData.getCardType(), itemData.getIsMonthly(), payStatus, clientparam.orderno,
                        clientparam.datafrom, "", false, String.valueOf(clientparam.productid));
            }
        });
    }
}
