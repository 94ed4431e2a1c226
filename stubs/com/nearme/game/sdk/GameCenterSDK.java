// Stand-in for the OPPO game-center SDK (com.nearme.game.sdk), which no registry serves. A payment app and its
// sign-in: there is no OPPO game center here, so every call fails with "not available" and nothing is ever
// reported paid.
package com.nearme.game.sdk;

import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenterSDK {
    /** The code of every failure here: the game center is not on this device. */
    public static final int RESULT_NOT_AVAILABLE = -1;
    private static final String NOT_AVAILABLE = "OPPO game center not available";

    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    public static void init(String appSecret, Context context) {
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void doLogin(Context context, ApiCallback callback) {
        fail(callback);
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        fail(callback);
    }

    public void doSinglePay(Context context, PayInfo payInfo, SinglePayCallback callback) {
        fail(callback);
    }

    public void doRenewPay(Context context, PayInfo payInfo, ApiCallback callback) {
        fail(callback);
    }

    public void doCancelRenew(String agreementNumber, ApiCallback callback) {
        fail(callback);
    }

    private static void fail(ApiCallback callback) {
        if (callback != null) {
            callback.onFailure(NOT_AVAILABLE, RESULT_NOT_AVAILABLE);
        }
    }
}
