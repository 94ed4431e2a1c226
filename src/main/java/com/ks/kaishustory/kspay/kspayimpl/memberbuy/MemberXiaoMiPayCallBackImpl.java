/*
 * Runs a Xiaomi SDK membership purchase. It checks the order data and builds a MiBuyInfo from the
 * package price and the server order number. It logs the user in through MiCommplatform and starts
 * the payment only after login returns code 0. The payment result then opens the app's membership
 * result route, shows a toast, or posts a cancel event on the bus.
 */
package com.ks.kaishustory.kspay.kspayimpl.memberbuy;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.ks.kaishustory.bean.member.MemberBuyParam;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.vip.MemberPayCancelEvent;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyXiaoMiPayCallBack;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MemberXiaoMiPayCallBackImpl extends MemberBuyXiaoMiPayCallBack {


    @Override
    public void memberXiaoMiPayCallBack(Activity activity, MemberBuyParamData paramData, MemberOpenPageBean.VipPackageBean packageBean, String fromPage) {
        MemberBuyParam clientParam = paramData.clientparam;
        // A missing clientparam or activity makes the method return quietly, so no login or
        // payment starts and the caller gets no signal.
        if(clientParam == null){
            return;
        }
        if(activity == null){
            return;
        }
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The price string is read as yuan and sent in fen: "19.9" becomes 1990. It is rounded to
        // the nearest fen, so a double like 19.899999 gives 1990. A non-numeric price throws
        // NumberFormatException here, before the try block.
        miBuyInfo.setFeeValue((int) Math.round(Double.valueOf(packageBean.getCardPrice())*100));
        // The app's own order number is sent as the SDK order id, which links the Xiaomi payment
        // to the server order and is reused below when the result is reported.
        miBuyInfo.setCpOrderId(clientParam.orderno);
        try {
            // Exceptions thrown while starting the login are printed and swallowed, so the caller
            // never sees them.
            MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener(){
                @Override
                public void finishLoginProcess(int code, @Nullable MiAccountInfo info) {
                    switch (code) {
                        // Only login code 0 goes on to payment; any other login code falls to the
                        // empty default, with no message to the user.
                        case 0:
                            MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
                                @Override
                                public void finishPayProcess(int code, @Nullable String message) {
                                    switch (code){
                                        case 0:
                                            // Success passes 4 as the fourth argument and the
                                            // failure branch passes 3; every other argument is the
                                            // same and comes from packageBean and clientparam.
                                            KsRouterHelper.memberOpenResult(0, packageBean.getCardType(), packageBean.getIsMonthly(), 4, paramData.clientparam.orderno, paramData.clientparam.datafrom, "",false,String.valueOf(paramData.clientparam.productid));
                                            ToastUtil.showMessage("支付成功!");
                                            break;
                                        case -1001:
                                            // Code -1001 only shows a toast and opens no result
                                            // route.
                                            ToastUtil.showMessage("点太快了,请休息一下!");
                                            break;
                                        case -1000:
                                            // Code -1000 opens no result route and instead posts
                                            // MemberPayCancelEvent for bus subscribers.
                                            BusProvider.getInstance().post(new MemberPayCancelEvent());
                                            break;
                                        default:
                                            // 其他结果统一视为支付失败
                                            KsRouterHelper.memberOpenResult(0, packageBean.getCardType(), packageBean.getIsMonthly(), 3, paramData.clientparam.orderno, paramData.clientparam.datafrom, "",false,String.valueOf(paramData.clientparam.productid));
                                            break;
                                    }

                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }, 0, "mi_sdk",null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
