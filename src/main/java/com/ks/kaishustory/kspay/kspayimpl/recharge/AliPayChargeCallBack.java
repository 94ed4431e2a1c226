/*
 * Runs an Alipay payment for a coin recharge and routes the outcome to a result screen.
 * aliPayChargeCallBack starts a background thread that calls the blocking PayTask.payV2 with the
 * server-issued order string. It packs the result and order details into a six-slot Object array
 * and posts it as message 1 to a shared static handler. InnerHandler unpacks the array by position
 * and, unless the status is "6001", opens AliPayEntryActivity with it. Status "9000" takes the
 * success branch.
 */
package com.ks.kaishustory.kspay.kspayimpl.recharge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.kspay.protocal.AliPayResult;
import com.ks.kaishustory.kspay.utils.PayEventFreshUtil;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AliPayChargeCallBack extends AbstractPayCallBack {
    /**
     * Built with the no-argument Handler constructor when the class is initialized, so it uses the
     * Looper of that thread. handleMessage runs there, not on the pay thread.
     */
    private static Handler mHandler = new InnerHandler();


    @Override
    public void aliPayChargeCallBack(AliPayParamData aliPayResult, Activity activity, String payMoney, String productName) {
        if (aliPayResult == null) return;
        // payV2 blocks until the Alipay flow returns, so the call runs on its own thread, and
        // everything the handler needs travels inside the message.
        Runnable payRunnable = () -> {
            String payinfo = aliPayResult.clientparam.order_info;
            WeakReference<Activity> reference = new WeakReference<>(activity);
            if(reference.get() != null) {
                PayTask alipay = new PayTask(reference.get());
                Map<String, String> result = alipay.payV2(payinfo, true);
                AliPayResult aliPayResult1 = new AliPayResult(result);
                // Slot order is the contract with InnerHandler: result, product name, pay money,
                // order number, product id, recharge flag. The product id is fixed at "-1" here.
                Object[] aliPayAttachData = new Object[6];
                aliPayAttachData[0] = aliPayResult1;
                aliPayAttachData[1] = productName;
                aliPayAttachData[2] = payMoney;
                aliPayAttachData[3] = aliPayResult.clientparam.orderno;
                aliPayAttachData[4] = "-1";
                aliPayAttachData[5] = true;
                Message msg = new Message();
                msg.what = 1;
                msg.obj = aliPayAttachData;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private static class InnerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Slots are read by position and cast, so a sender must fill them in the same
                    // order and with the same types. A seventh int slot, if present, becomes flag;
                    // for the six-slot array sent above, flag stays 0.
                    Object[] obj = (Object[]) msg.obj;
                    AliPayResult aliPayResult = (AliPayResult) obj[0];
                    String pricetag = (String) obj[1];
                    String exchangekb = (String) obj[2];
                    String orderno = (String) obj[3];
                    String productid = (String) obj[4];
                    boolean bcharge = (boolean) obj[5];
                    int flag = 0;
                    if (obj.length > 6) {
                        flag = (int) obj[6];
                    }
                    String resultInfo = aliPayResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = aliPayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        // 刷新界面充值频道
                        if (Integer.parseInt(productid) > 0 && flag != 3) {
                            // Reached only when productid parses above zero. With the "-1" sent by
                            // aliPayChargeCallBack, parseInt gives -1, so this refresh is skipped.
                            PayEventFreshUtil.zhifubaoPayFresh( Integer.parseInt(productid),orderno);
                        }
                        // Flag 3 opens the gift variant, which also receives the flag. Every other
                        // flag, including the default 0, opens the plain result screen.
                        if(flag == 3){
                            AliPayEntryActivity.startActivityByGift(KaishuApplication.getContext(), "支付宝支付", pricetag, exchangekb, bcharge, resultStatus, orderno,flag, productid);
                        }else {
                            AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "支付宝支付", pricetag, exchangekb, bcharge, resultStatus, orderno, productid);
                        }

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代码支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // 用户中途取消
                        } else {
                            // Any status other than "9000" and "6001" still opens the result
                            // screen, with the status passed through; "6001" opens nothing.
                            AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "支付宝支付", pricetag, exchangekb, bcharge, resultStatus, orderno, productid);

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
