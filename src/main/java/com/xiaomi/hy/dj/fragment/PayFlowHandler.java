package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.hy.dj.model.AppInfo;
import com.xiaomi.hy.dj.order.PayInfoTask;
import com.xiaomi.hy.dj.order.ResultCodes;
import com.xiaomi.hy.dj.pay.PayController;
import com.xiaomi.hy.dj.purchase.OrderPurchase;

import java.util.Map;

/**
 * Leads a pay screen through the tasks' answers: logged in, start the purchase; order made, fetch
 * its pay info; pay info got, pay with it; any failure (its "code") ends the screen with that code.
 */
abstract class PayFlowHandler extends Handler {

    PayFlowHandler(Looper looper) {
        super(looper);
    }

    abstract Activity activity();

    abstract AppInfo appInfo();

    abstract void startPurchase();

    /** The controller that pays, made on first use. */
    abstract PayController payController();

    abstract void handlePayResult(int resultCode);

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ResultCodes.RESULT_20002:
                startPurchase();
                break;
            case ResultCodes.RESULT_20005: {
                // The order's id stands under the key that CreateOrderTask gives it.
                Map<?, ?> order = (Map<?, ?>) msg.obj;
                OrderPurchase orderPurchase = new OrderPurchase();
                orderPurchase.setMiOrderId((String) order.get(""));
                orderPurchase.setDisplayName((String) order.get("displayName"));
                orderPurchase.setFeeValue((String) order.get("feeValue"));
                new PayInfoTask(activity(), this, orderPurchase, appInfo(), appInfo().getPaymentList()[0]);
                break;
            }
            case ResultCodes.RESULT_20006: {
                Map<?, ?> payInfo = (Map<?, ?>) msg.obj;
                handlePayResult(payController().pay((String) payInfo.get("payType"), (String) payInfo.get("payinfo")));
                break;
            }
            case ResultCodes.RESULT_20008:
            case ResultCodes.RESULT_20010:
            case ResultCodes.RESULT_20012:
                handlePayResult(Integer.parseInt((String) ((Map<?, ?>) msg.obj).get("code")));
                break;
            default:
                break;
        }
    }
}
