/*
 * Routed provider that lets other modules start the Getui e-login and ask whether that service is
 * initialised and supported by the app config. ePreLoginAfterELogin ignores calls that arrive
 * within 1000 ms of the last accepted one, tracked in mLastClickTime. An accepted call logs in
 * directly when a pre-login has already succeeded, or otherwise runs pre-login followed by login.
 * The login path uses the context passed to each call, not the one stored by init.
 */
package com.ks.kaishustory.login.provide;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.login.getui.GetuiEloginService;
import com.ks.kaistory.providercenter.provider.LoginProvider;

@Route(path = "/ks_login_center/login_interceptor")
public class LoginByPhoneProvide implements LoginProvider {
    private Context context;
    /**
     * Time in milliseconds of the last accepted call. Starting at 0 lets the first call through,
     * since the current time is far larger than 1000.
     */
    private long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 1000;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void ePreLoginAfterELogin(Context context, boolean isShowErrorToast) {
        long currentClickTime = System.currentTimeMillis();
        // Example: calls at t=5000 and t=5600 differ by 600, which is not over 1000, so the second
        // is only logged. A call at t=6001 passes.
        if (currentClickTime - mLastClickTime > TIME_INTERVAL) {
            if (GetuiEloginService.isPreLoginSuccess()) {
                Log.e("GetuiEloginReceiver", "=============== LoginByPhoneProvide onlyELogin  ===============");
                GetuiEloginService.onlyELogin(context, null, isShowErrorToast);
            } else {
                // Only this branch returns early on a null context. It does so before
                // mLastClickTime is set, so a call right after it is not debounced.
                if (context == null) {
                    return;
                }
                Log.d("GetuiEloginReceiver", "=============== LoginByPhoneProvide ePreLoginAfterELogin  ===============");
                GetuiEloginService.ePreLoginAfterELogin(context, null, true, isShowErrorToast);
            }
            // Only accepted calls update the timestamp, so rejected repeats never extend the
            // window.
            mLastClickTime = currentClickTime;
        } else {
            Log.e("GetuiEloginReceiver", "=============== LoginByPhoneProvide ePreLoginAfterELogin  Double Click  ===============");

        }
    }

    @Override
    public boolean isEloginInitSuccess() {
        return GetuiEloginService.isEloginInitSuccess();
    }

    @Override
    public boolean isAppConfigSupport() {
        return GetuiEloginService.isAppConfigSupport();
    }
}
