/*
 * Starts an Alipay payment for a member gift card and routes the user by its result. The pay call
 * runs on a new thread. That thread builds the total price, tags the client params with the
 * product, and posts one message to mHandler. InnerHandler unpacks that message on the handler's
 * thread. On success it marks the order paid and opens the card detail; on other results, except
 * status 6001, it marks the order failed and opens the buy-result page.
 */
package com.ks.kaishustory.kspay.kspayimpl.giftbuy;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftAliPayCallBack;
import com.ks.kaishustory.kspay.protocal.AliPayResult;
import com.ks.kaishustory.kspay.utils.PayEventFreshUtil;
import com.ks.kaishustory.utils.KsRouterHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MemberGiftAliPayCallBackImpl extends MemberGiftAliPayCallBack {
    /**
     * The no-arg Handler binds to the Looper of the thread that creates this object, so
     * handleMessage runs there and not on the pay thread. This object must therefore be built on a
     * thread that has a Looper.
     */
    private Handler mHandler = new InnerHandler();

    /**
     * 支付宝。
     */
    @Override
    public void memberGiftAliPayCallBack(final Activity activity, final MemberGiftBuyPayParamData reponse, final MemberGiftCardBuyBean productsBean, final int count) {
        // PayTask.payV2 blocks until the payment flow ends, so the price and message work waits
        // for the user to finish.
        Runnable payRunnable = () -> {
            String orderInfo = reponse.clientparam.order_info;
            WeakReference<Activity> weakActivity = new WeakReference<>(activity);
            Activity act = weakActivity.get();
            // With no Activity, no payment starts and nothing is posted, so no routing happens.
            if (act != null) {
                PayTask alipay = new PayTask(act);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                String totalPrice;
                // For example, count 3 gives three times the unit price, while a count of 0 or
                // below uses the unit price alone.
                if(count>0){
                    // 价格计算。
                    totalPrice = productsBean.getRealityPrice()*count+"";
                }else{
                    totalPrice = String.valueOf(productsBean.getRealityPrice());
                }
                reponse.clientparam.productid = productsBean.getProductId();//藏参数。方便后续的目标定位.
                reponse.clientparam.productName = productsBean.getProductName();
                // The handler reads these slots by index and casts each one: result, client
                // params, product id (a boxed Integer, unboxed with an int cast), and the price
                // string. Both sides must change together.
                Object[] objs = new Object[4];
                objs[0] = new AliPayResult(result);
                objs[1] = reponse.clientparam;
                objs[2] = productsBean.getProductId();
                objs[3] = totalPrice;
                Message msg = new Message();
                // InnerHandler acts only on what == 1.
                msg.what = 1;
                msg.obj = objs;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A static nested class, so it holds no reference to the outer callback object.
     */
    private static class InnerHandler extends Handler {
        public InnerHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Log.d("gift ali pay", "gift ali pay");
                Object[] objs = (Object[]) msg.obj;
                AliPayResult result = (AliPayResult) objs[0];
                MemberGiftBuyPayParamData.MemberGiftBuyPayParam bean = (MemberGiftBuyPayParamData.MemberGiftBuyPayParam) objs[1];
                int productId = (int) objs[2];
                String totalPrice = (String) objs[3];
                String resultStatus = result.getResultStatus();
                // Set before the branch so both the success route and the failure route carry the
                // total.
                bean.totalprice = totalPrice;
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    PayEventFreshUtil.MemberGiftFresh(productId,bean.orderno);
                    // Status 2 marks a paid order and 5 a failed one, the same values the other
                    // gift-card callbacks set.
                    bean.paystatus = 2;
                    // 会员礼品卡详情
                    KsRouterHelper.memberGiftCardCardDetail(bean.orderid,true);
                } else if (!TextUtils.equals(resultStatus, "6001")) {
                    // Any status other than 9000 and 6001 lands here; a 6001 result changes
                    // nothing and routes nowhere.
                    bean.paystatus = 5;
                    KsRouterHelper.memberGiftCardBuyResult(productId,bean,"支付宝支付");
                }
            }
        }
    }
}
