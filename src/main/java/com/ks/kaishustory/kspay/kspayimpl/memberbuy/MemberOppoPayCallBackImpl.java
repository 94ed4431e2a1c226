/*
 * Builds an OPPO PayInfo from the server's member order and starts the game center single pay with
 * the application context. onSuccess routes to the member result page in the querying state.
 * onFailure either posts a cancel event or routes to the page as failed. The server's orderno is
 * set as the SDK order, while the PayInfo's first argument is a number made locally.
 */
package com.ks.kaishustory.kspay.kspayimpl.memberbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.member.MemberBuyParam;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.vip.MemberPayCancelEvent;
import com.ks.kaishustory.kspay.memberbuy.MemberOppoPayCallBack;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.util.Random;

/**
 * Pays a member order through the OPPO SDK. Success opens the result page in the querying state
 * (4), so the server decides; 1004 is a cancel; any other failure opens it as failed (3).
 */
public class MemberOppoPayCallBackImpl extends MemberOppoPayCallBack {

    @Override
    public void memberOppoPayCallBack(Activity activity, final MemberBuyParamData paramData, final MemberOpenPageBean.VipPackageBean itemData, String from) {
        // All four inputs are required; if any is missing the call returns without starting a
        // payment or posting an event.
        if (activity == null || paramData == null || paramData.clientparam == null || itemData == null) {
            return;
        }
        final MemberBuyParam clientparam = paramData.clientparam;
        // First argument: current millis plus a random offset from 0 to 999. For example, millis
        // ending in 000 plus 42 gives a value ending in 042.
        PayInfo payInfo = new PayInfo("" + (System.currentTimeMillis() + new Random().nextInt(1000)), "", 0);
        // Integer.parseInt throws NumberFormatException on a non-numeric amount. The catch then
        // skips the remaining setters, and doSinglePay still runs with the PayInfo as far as it
        // was filled.
        try {
            payInfo.setProductName(clientparam.productName);
            payInfo.setProductDesc(clientparam.productDesc);
            payInfo.setAmount(Integer.parseInt(clientparam.amount));
            payInfo.setOrder(clientparam.orderno);
            payInfo.setCallbackUrl(clientparam.url);
            payInfo.setUseCachedChannel(false);
            payInfo.setShowCpSmsChannel(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameCenterSDK.getInstance().doSinglePay(activity.getApplicationContext(), payInfo, new SinglePayCallback() {
            @Override
            public void onSuccess(String s) {
                KsRouterHelper.memberOpenResult(0, itemData.getCardType(), itemData.getIsMonthly(), 4, clientparam.orderno,
                        clientparam.datafrom, "", false, String.valueOf(clientparam.productid));
            }

            @Override
            public void onFailure(String s, int i) {
                // Only code 1004 counts as a cancel; every other failure code leads to the failed
                // result page.
                if (1004 == i) {
                    BusProvider.getInstance().post(new MemberPayCancelEvent());
                } else {
                    KsRouterHelper.memberOpenResult(0, itemData.getCardType(), itemData.getIsMonthly(), 3, clientparam.orderno,
                            clientparam.datafrom, "", false, String.valueOf(clientparam.productid));
                }
            }

            // Carrier-pay notifications are ignored; only onSuccess and onFailure drive what the
            // user sees.
            @Override
            public void onCallCarrierPay(PayInfo payInfo, boolean result) {
            }
        });
    }
}
