/*
 * Starts a WeChat recharge. It first checks through the WeChat SDK that the app is installed and
 * supports a high enough API level. Then it applies the usual guards and asks the payment service
 * for WeChat pay data. The data, amount, product name and the same IWXAPI instance go to the
 * callback. A missing or outdated app shows a dedicated prompt; of the later guards, only a
 * missing login leads to anything visible, a posted SuspendLoginActivityEvent.
 */
package com.ks.kaishustory.kspay.recharge;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatPayChargeMethod extends AbstractKsPayMethod {

    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void charge(final String money, final String productName, final String orderInfo, final AbstractPayCallBack abstractPayCallBack) {
        if (TextUtils.isEmpty(money)) {
            return;
        }
        // The API object is built from the application context on every call and later passed to
        // the callback, so the callback works with the same instance whose checks passed.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(BaseBridgeApp.context, "YOUR_WECHAT_APP_ID");
        boolean isInstall = msgApi.isWXAppInstalled();
        if (!isInstall) {
            ToastUtil.tipInstallWechat();
            return;
        }
        // getWXAppSupportAPI reports the installed app's supported API level; any value below
        // 0x22000001 prompts an update and stops.
        int flag = msgApi.getWXAppSupportAPI();
        boolean isSupportedWXAPI = flag >= 0x22000001;
        if (!isSupportedWXAPI) {
            ToastUtil.tipUpdateWechat();
            return;
        }
        // The SDK checks run before isFastPay, so a missing or old WeChat is reported even when
        // isFastPay would have stopped the call.
        if (isFastPay()) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }

        checkService();

        // No Context is taken, so the request has no lifecycle binding, and errors go through
        // ToastUtil.showMessage instead of Toast.makeText.
        mPayMentService.chargeWechat(money, orderInfo)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((payData) -> {
                    if (abstractPayCallBack != null) {
                        abstractPayCallBack.wechatPayChargeCallBack(payData, money, productName, msgApi);
                    }
                }, (Throwable t) -> {
                    ToastUtil.showMessage("充值失败，请稍后重试");
                });
    }

    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
