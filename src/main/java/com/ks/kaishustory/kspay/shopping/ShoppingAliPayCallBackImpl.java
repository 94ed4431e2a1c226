/*
 * Launches an Alipay payment for a shopping order on a background thread and reacts to the outcome
 * through a shared handler. shoppingAliPayCallBack starts only when the pay-params result is
 * non-null with errCode 0. It then starts a new thread that runs PayTask.payV2 with the order info
 * and sends the wrapped result and trade number as a message with what = 1. InnerHandler reads the
 * status: 9000 posts a finish event and routes by the group-buy checks, 6001 and 4000 post a
 * cancel event and open the order detail, and any other status does nothing.
 */
package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;
import com.ks.kaishustory.event.ShoppingPayCancelEvent;
import com.ks.kaishustory.event.ShoppingPayFinishEvent;
import com.ks.kaishustory.kspay.protocal.AliPayResult;
import com.ks.kaishustory.kspay.utils.ShoppingTuanOrderUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 支付宝支付
 */
public class ShoppingAliPayCallBackImpl extends ShoppingAliPayCallBack {
    /**
     * Static and built with the no-arg constructor, so it is bound to the looper of the thread
     * that first initializes this class, and every instance shares it.
     */
    private static Handler mHandler = new InnerHandler();

    @Override
    public void shoppingAliPayCallBack(Activity mActivity, ShoppingPayParamsResultBean paymentInfoResultBean) {

        // A null bean or a nonzero errCode means no thread is started and no message is ever sent.
        if (paymentInfoResultBean != null && paymentInfoResultBean.errCode() == 0) {

            Runnable mRunnable = () -> {
                String mAliPayInfo = paymentInfoResultBean.getPay_result().orderInfo;

                WeakReference<Activity> weakReference = new WeakReference<>(mActivity);

                // Payment runs only while the activity reference is non-null; otherwise the thread
                // ends silently.
                if (weakReference.get() != null) {
                    PayTask payTask = new PayTask(weakReference.get());
                    // payV2 blocks until the Alipay flow finishes, which is why this whole
                    // runnable runs off the main thread.
                    Map<String, String> result = payTask.payV2(mAliPayInfo, true);
                    AliPayResult payResult = new AliPayResult(result);


                    // Slot 0 holds the result and slot 1 the trade number; handleMessage casts
                    // them back in exactly this order.
                    Object[] objects = new Object[2];
                    objects[0] = payResult;
                    objects[1] = paymentInfoResultBean.getPay_result().tradeNo;

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = objects;

                    mHandler.sendMessage(msg);
                }
            };

            // 在子线程中调起支付宝支付
            Thread mThread = new Thread(mRunnable);
            mThread.start();
        }
    }

    private static class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Object[] obj = (Object[]) msg.obj;
                    AliPayResult payResult = (AliPayResult) obj[0];
                    String tradeNo = (String) obj[1];
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        BusProvider.getInstance().post(new ShoppingPayFinishEvent(tradeNo));

                        // If the group-buy check says to jump, it opens group booking detail; if
                        // it says not to jump, it stays put; otherwise it opens the pay result
                        // page.
                        if (ShoppingTuanOrderUtil.isTuanAndJump(tradeNo)) {
                            KsRouterHelper.ShoppingGroupBookingDetail(0, tradeNo);
                        } else if (ShoppingTuanOrderUtil.isTuanNotJump(tradeNo)) {
                            // 无需跳转
                        } else {
                            KsRouterHelper.shoppingPayResult(tradeNo);
                        }

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {

                            // Statuses 6001 and 4000 are handled identically: a cancel event, then
                            // the order detail page.
                            BusProvider.getInstance().post(new ShoppingPayCancelEvent(tradeNo));

                            KsRouterHelper.shoppingOrderDetail(tradeNo);

                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            BusProvider.getInstance().post(new ShoppingPayCancelEvent(tradeNo));
                            KsRouterHelper.shoppingOrderDetail(tradeNo);
                        }
                    }
                    break;
                }
            }
        }
    }
}
