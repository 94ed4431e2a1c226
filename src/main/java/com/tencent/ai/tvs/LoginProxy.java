package com.tencent.ai.tvs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.BaseBridgeApp;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAuthDelegate;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.core.account.login.AccountApiImpl;
import com.tencent.ai.tvs.core.account.login.AccountService;
import com.tencent.ai.tvs.core.common.ErrCode;
import com.tencent.ai.tvs.core.common.ManageAcctResult;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.devicebind.DeviceBindingApi;
import com.tencent.ai.tvs.core.devicebind.WupDeviceBinding;
import com.tencent.ai.tvs.env.ELoginEnv;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EnvManager;

/**
 * Entry point of the TVS account: its environment, its login and token check, its auth delegate
 * and the binding of devices to the account.
 */
public class LoginProxy {
    private static final String TAG = "LoginProxy";

    private volatile AuthDelegate authDelegate;
    private volatile boolean envLoaded;
    private final AccountService accountService = new AccountApiImpl();
    private final DeviceBindingApi deviceBindingApi = new WupDeviceBinding();

    private static class Holder {
        private static final LoginProxy INSTANCE = new LoginProxy();
    }

    private LoginProxy() {
    }

    public static LoginProxy getInstance() {
        return Holder.INSTANCE;
    }

    public Context getContext() {
        return BaseBridgeApp.getContext();
    }

    /**
     * The stored environment is read once, before it is first set or read.
     */
    private void loadEnvOnce() {
        if (!envLoaded) {
            synchronized (this) {
                if (!envLoaded) {
                    EnvManager.getInstance().loadEnv(getContext());
                    envLoaded = true;
                }
            }
        }
    }

    public void setEnv(ELoginEnv env) {
        loadEnvOnce();
        EnvManager.getInstance().setEnv(env);
    }

    public ELoginEnv getEnv() {
        loadEnvOnce();
        return EnvManager.getInstance().getEnv();
    }

    public AuthDelegate getAuthDelegate() {
        if (authDelegate == null) {
            synchronized (this) {
                if (authDelegate == null) {
                    authDelegate = new TVSAuthDelegate(getContext(), this);
                }
            }
        }
        return authDelegate;
    }

    /**
     * Signing in with a WX or QQ account needs that platform's login app, which this build does not
     * have: the callback gets ERR_SDK_FAILED.
     */
    public void tvsLogin(ELoginPlatform platform, Activity activity, TVSCallback callback) {
        DMLog.pi(TAG, "tvsLogin: platform = " + platform);
        if (callback != null) {
            callback.onError(ErrCode.ERR_SDK_FAILED);
        }
    }

    /**
     * Checks and refreshes the token of the signed-in account.
     */
    public void tvsTokenVerify(final TVSCallback callback) {
        accountService.manageAccount(new TVSCallback1<ManageAcctResult>() {
            @Override
            public void onSuccess(ManageAcctResult result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    callback.onError(errCode);
                }
            }
        });
    }

    /**
     * The QQ login's result; without the QQ login app there is none to handle.
     */
    public void handleQQOpenIntent(int requestCode, int resultCode, Intent data) {
        DMLog.pi(TAG, "handleQQOpenIntent: requestCode = " + requestCode + ", resultCode = " + resultCode);
    }

    public void logout() {
        AccountInfoManager.getInstance().clear();
        UserInfoManager.getInstance().clear();
    }

    public void bindPushDevice(TVSDevice device, TVSCallback callback) {
        deviceBindingApi.setPushMap(device, callback);
    }

    public void unbindPushDevice(TVSDevice device, TVSCallback callback) {
        deviceBindingApi.deletePushMap(device, callback);
    }
}
