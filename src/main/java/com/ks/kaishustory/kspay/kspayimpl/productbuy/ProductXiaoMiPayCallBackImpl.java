/*
 * Charges a product purchase through the Xiaomi game-center SDK: it works out the amount from the
 * product bean, logs the user in, then starts a unified pay tied to the server-issued order
 * number. The pay result code drives the rest. On success it refreshes purchase state and opens
 * the result screen with "9000". On cancel it posts an event on the bus, and on a busy code it
 * shows a toast. Any other code opens the result screen with "4000".
 */
package com.ks.kaishustory.kspay.kspayimpl.productbuy;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.event.vip.MemberPayCancelEvent;
import com.ks.kaishustory.kspay.productbuy.ProductXiaoMiPayCallBack;
import com.ks.kaishustory.kspay.utils.PayEventFreshUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class ProductXiaoMiPayCallBackImpl extends ProductXiaoMiPayCallBack {
    @Override
    public void productXiaoMiPayCallBack(Context context, PayParamData response, CommonProductsBean entity, int paytype, double count, int buyCount, String from, boolean isvip) {
        // Each missing input ends the call silently, with no toast or event.
        if(null == response){
            return;
        }
        if(null == response.clientparam){
            return;
        }
        if(null == context){
            return;
        }

        // The discount count is subtracted once from the total, not per unit. For example,
        // buyCount 3, vip price 9.9 and count 5 give 29.7 - 5 = 24.7, and a buyCount of 0 or less
        // charges a single unit, such as 9.9 - 5 = 4.9.
        double payMoney = 0;
        if (buyCount >0){
            if(isvip){
                payMoney = entity.getVipPrice()*buyCount - count;
            }else{
                payMoney = entity.getRealityprice()*buyCount - count;
            }
        }else{
            payMoney =  isvip?entity.getVipPrice()-count:entity.getRealityprice()-count;
        }

        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // Rounded to the nearest fen, so a double such as 14.9 * 100 that comes out as
        // 1489.999... becomes 1490 fen.
        miBuyInfo.setFeeValue((int) Math.round(payMoney*100));//订单金额,单位为分
        //此参数在提交支付的推荐参数,不为空
        miBuyInfo.setCpOrderId(response.clientparam.orderno);

        try {
            // payMoney is reassigned above, so it is not effectively final; this copy is what lets
            // the anonymous listeners below capture it.
            double finalPayMoney = payMoney;
            // The cast throws ClassCastException when context is not an Activity, and the outer
            // catch swallows it, so neither login nor payment starts.
            MiCommplatform.getInstance().miLogin((Activity) context, new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, @Nullable MiAccountInfo arg1) {
                    // Only login code 0 goes on to payment; any other code ends the flow with no
                    // message.
                    switch (code) {
                        case 0:// 登陆成功
                            // 进行充值,可以使用默认计费点,也可以自行传入
                            MiCommplatform.getInstance().miUniPay((Activity) context, miBuyInfo,
                                    new OnPayProcessListener() {
                                        @Override
                                        public void finishPayProcess(int code, @Nullable String arg1) {
                                            switch (code) {
                                                case 0:// 购买成功
                                                    try {
                                                        // Purchase state is refreshed only for a positive
                                                        // product id when datafrom is not 3; datafrom 3 goes
                                                        // instead to the gift variant of the result screen,
                                                        // which also receives datafrom.
                                                        if (response.clientparam.productid>0&&response.clientparam.datafrom!=3) {
                                                            PayEventFreshUtil.zhifubaoPayFresh(response.clientparam.productid, response.clientparam.orderno);
                                                        }
                                                        if(response.clientparam.datafrom==3){
                                                            // finalPayMoney+"" passes the unrounded yuan double
                                                            // as text, not the fen value sent to the SDK.
                                                            AliPayEntryActivity.startActivityByGift(KsApplication.getContext(),"小米支付",response.clientparam.productName,finalPayMoney+"",false,"9000",response.clientparam.orderno,response.clientparam.datafrom, String.valueOf(response.clientparam.productid));
                                                        }else {
                                                            AliPayEntryActivity.startActivity(KsApplication.getContext(),"小米支付",response.clientparam.productName,finalPayMoney+"",false,"9000",response.clientparam.orderno, String.valueOf(response.clientparam.productid));
                                                        }
                                                    } catch (Exception e) {
                                                        // Catching here keeps the toast below shown even if
                                                        // refresh or navigation throws.
                                                        e.printStackTrace();
                                                    }
                                                    ToastUtil.showMessage("\u652f\u4ed8\u6210\u529f!");
                                                    break;
                                                case -1000:// 取消购买
                                                    // Cancel opens no result screen; handling is left to
                                                    // listeners of MemberPayCancelEvent on the bus.
                                                    MemberPayCancelEvent memberPayCancelEvent=new MemberPayCancelEvent();
                                                    BusProvider.getInstance().post(memberPayCancelEvent);
                                                    break;
                                                case -1001:// 操作正在进行
                                                    // 操作正在进行中
                                                    ToastUtil.showMessage("\u70b9\u592a\u5feb\u4e86,\u8bf7\u4f11\u606f\u4e00\u4e0b!");
                                                    break;
                                                default:
                                                    // Every pay code other than 0, -1000 and -1001 lands
                                                    // here and opens the non-gift result screen, even
                                                    // when datafrom is 3.
                                                    AliPayEntryActivity.startActivity(KsApplication.getContext(),"小米支付",response.clientparam.productName,finalPayMoney+"",false,"4000",response.clientparam.orderno, String.valueOf(response.clientparam.productid));
                                                    break;
                                            }
                                        }
                                    });
                            break;
                        default:
                            break;
                    }
                }
            },0,"mi_sdk",null);
        } catch (Exception e) {
            // Failures caught here, such as the cast above, end the purchase with only a stack
            // trace.
            e.printStackTrace();
        }
    }
}
