/*
 * Gives the app a single payment entry point shared across the process. init checks the activity,
 * app id and key, builds the instance, and sets up ReporterUtils and HyDJ. pay stores the caller's
 * callback and type, checks for a ServiceToken, then starts a CreateUniOrderTask for that payment
 * type with a callback object that wraps this instance. Results return through the static notify
 * helpers to the stored callback. getInstance throws until init has run, and each pay call
 * replaces the callback left by the previous one.
 */
package com.xiaomi.gamecenter.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.protocol.ServiceToken;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.purchase.OrderPurchase;

public class IndependentPay {

    /**
     * Set by the first successful init and returned by getInstance.
     */
    private static volatile IndependentPay instance;
    Activity activity;
    PayCallback callback;
    private String appId;
    private String appKey;
    private String payType;

    public IndependentPay(Activity activity, String appId, String appKey) {
        this.activity = activity;
        this.appId = appId;
        this.appKey = appKey;
        ReporterUtils.init(this.activity, this.appId);
        HyDJ.init(this.activity, this.appId, this.appKey);
    }

    /**
     * get IndependentPay instance
     *
     * @return a instance of IndependentPay
     */
    public static IndependentPay getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "please LocalPay.init() in application before use this method");
        }
        return instance;
    }

    static OrderPurchase createOrderPurchase(String miOrderId, String displayName, String feeValue) {
        OrderPurchase purchase = new OrderPurchase();
        purchase.setMiOrderId(miOrderId);
        purchase.setDisplayName(displayName);
        purchase.setFeeValue(feeValue);
        return purchase;
    }

    /**
     * Reports through onError rather than onFailure; pay uses it for problems found before any
     * order task starts.
     */
    final void notifyResult(int code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    /**
     * initialization IndependentPay instance
     *
     * @param context   An <var>Activity</var>
     * @param appId     The appId
     * @param appSecret The appKey
     */
    public static void init(Activity context, String appId, String appSecret) {
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            throw new IllegalStateException("context、appid 、appkey must not be null");
        } else {
            // A later init with other values is ignored, so the first activity, app id and key
            // stay in use.
            if (instance == null) {
                instance = new IndependentPay(context, appId, appSecret);
            }
        }
    }

    /**
     * Reads the callback field when the result arrives, so it reaches whichever callback the most
     * recent pay call stored.
     */
    static void notifySuccess(IndependentPay pay) {
        PayCallback callback = pay.callback;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    static void notifyFailure(IndependentPay pay, int code, String msg) {
        PayCallback callback = pay.callback;
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    /**
     * pay
     *
     * @param info     MiBuyInfo
     * @param type     payment type, "ALIPAY" or "WXWAP"
     * @param callback PayCallback
     */
    public final void pay(final MiBuyInfo info, String type, final PayCallback callback) {
        this.callback = callback;
        this.payType = type;

        // With no service token for this app id, no order is created and the caller gets
        // onError(-1, "ServiceToken is NULL").
        if (ServiceToken.get(appId) == null) {
            notifyResult(-1, "ServiceToken is NULL");
            return;
        }

        // type must be non-null, since switching on a null String throws NullPointerException.
        switch (payType) {
            case "ALIPAY":
                CreateUniOrderTask CreateUniOrderTaskAlp = new CreateUniOrderTask(activity, appId,
                        appKey, info, "ALIPAY", new AlipayCallback(this));
                CreateUniOrderTaskAlp.execute();
                break;

            case "WXWAP":
                CreateUniOrderTask CreateUniOrderTaskWxWap = new CreateUniOrderTask(activity, appId,
                        appKey, info, "WXWAP", new WxWapCallback(this));
                CreateUniOrderTaskWxWap.execute();
                break;

            default:
                notifyResult(-1, "UNKNOWN PAYMENT TYPE");
                break;
        }
        // Reached after every switch branch, including an unknown type, but not after the
        // missing-token return.
        ReporterUtils.getInstance().report(3088);
    }
}
