/*
 * Runs Alipay's blocking payV2 off the main thread and parses its map with AliPayResult. It then
 * hops back through a main-looper Handler before posting to the bus or routing to the result page.
 * A missing activity, params, clientparam or package item makes the call do nothing.
 */
package com.ks.kaishustory.kspay.kspayimpl.memberbuy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.vip.MemberPayCancelEvent;
import com.ks.kaishustory.kspay.memberbuy.MemberAliPayCallBack;
import com.ks.kaishustory.kspay.protocal.AliPayResult;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;

import java.util.Map;

/**
 * Pays a member order through Alipay on a worker thread. "9000" opens the result page in the
 * querying state (4), so the server decides whether the order is paid; "6001" is a cancel; anything
 * else opens it as failed (3).
 */
public class MemberAliPayCallBackImpl extends MemberAliPayCallBack {

    /**
     * Bound to the main looper, so result handling runs on the UI thread whichever thread delivers
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void memberAliPayCallBack(final Activity activity, final MemberBuyParamData paramData, final MemberOpenPageBean.VipPackageBean itemData, String from) {
        if (activity == null || paramData == null || paramData.clientparam == null || itemData == null) {
            return;
        }
        final String orderInfo = paramData.clientparam.order_info;
        // payV2 blocks until the user leaves the Alipay screen, so it must not run on the main
        // thread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            final String resultStatus = new AliPayResult(result).getResultStatus();
            mHandler.post(() -> {
                if (TextUtils.equals(resultStatus, "6001")) {
                    BusProvider.getInstance().post(new MemberPayCancelEvent());
                    return;
                }
                // Example: "9000" gives 4, while "4000" gives 3. A null status, as from a null
                // result map, also gives 3.
                int payStatus = TextUtils.equals(resultStatus, "9000") ? 4 : 3;
                KsRouterHelper.memberOpenResult(0, itemData.getCardType(), itemData.getIsMonthly(), payStatus, paramData.clientparam.orderno,
                        paramData.clientparam.datafrom, "", false, String.valueOf(paramData.clientparam.productid));
            });
        }).start();
    }
}
