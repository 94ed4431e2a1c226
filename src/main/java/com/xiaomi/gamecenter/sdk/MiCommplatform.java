package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * Entry point of the Xiaomi game-center account and payment service. The service (the game-center
 * app and its servers) cannot be reached from this build, so a login answers
 * {@link #LOGIN_NOT_AVAILABLE} and a payment {@link #PAY_NOT_PAID}; the answer comes on the main
 * thread after the call has returned, as the service's own answer would.
 */
public class MiCommplatform {
    /** Login result: the account service is not available; there is no account. */
    public static final int LOGIN_NOT_AVAILABLE = -1;
    /** Pay result: the payment service is not available; nothing was paid. */
    public static final int PAY_NOT_PAID = -1;

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    /** Told of the service's error alerts (AlertDialogUtil); may stay null. */
    public OnAlertListener mOnAlertListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /**
     * @param loginType   login mode (the callers pass 0)
     * @param accountType account kind (the callers pass "mi_sdk")
     * @param extra       handed back to the calling activity; may be null
     */
    public void miLogin(Activity activity, final OnLoginProcessListener listener, int loginType,
            String accountType, String extra) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(LOGIN_NOT_AVAILABLE, null);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(PAY_NOT_PAID, null);
            }
        });
    }
}
