/*
 * Receives GYManager SDK lifecycle callbacks and starts a pre-login once initialization succeeds.
 * ePreLogin is static, so other code can trigger it too. It runs only for a logged-out user and
 * records the outcome under the GETUI_ELOGIN_PRE_REPONSE and GETUI_ELOGIN_PRE_LOGIN_FLAG keys in
 * SPUtils. GetuiEloginService reads those keys back through isPreLoginSuccess and onlyELogin.
 * onError and onGyUidReceived only log.
 */
package com.ks.kaishustory.login.getui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.g.bratanix.GYManager;
import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.GyMessageReceiver;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.utils.SPUtils;

public class GetuiEloginReceiver extends GyMessageReceiver {

    /**
     * Timeout in milliseconds handed to the SDK's ePreLogin. GetuiEloginService uses a shorter
     * 2500 ms for its repeat attempt.
     */
    private static final int GETUI_PRELOGIN_DEFAULT_TIMEOUT_TIME = 5000;//5s

    @Override
    public void onInit(Context context, boolean result) {
        Log.d(GetuiConstants.TAG, "GetuiEloginReceiver onInit result:  " + result);
        // SDK init 之后可以调用ePreLogin方法进行预取号
        Log.d(GetuiConstants.TAG, "GYManager.getInstance().getVersion():  " + GYManager.getInstance().getVersion());


        // Builds an explicit intent for FirstActivity only to log its intent-scheme URI; the
        // intent is not started here.
        Intent intent = new Intent();
        intent.setPackage("com.ks.kaishustory");
        ComponentName componentName = new ComponentName("com.ks.kaishustory", "com.ks.kaishustory.ui.activity.FirstActivity");
        intent.setComponent(componentName);
        Log.d(GetuiConstants.TAG, "other getui alias:   \t" + intent.toUri(Intent.URI_INTENT_SCHEME));


        if (result) {//初始化成功
            Log.d(GetuiConstants.TAG, "GetuiEloginReceiver onReceiverInitSuccess");
            ePreLogin();
        }


    }


    @Override
    public void onError(Context context, GYResponse response) {
        Log.e(GetuiConstants.TAG, "GetuiEloginReceiver onError()  response:" + response.toString());
    }

    @Override
    public void onGyUidReceived(Context context, String gyUid) {
        Log.d(GetuiConstants.TAG, "GetuiEloginReceiver onGyUidReceived() gyUid:" + gyUid);

    }


    public static void ePreLogin() {
        if (!LoginController.isLogined()) {
            GYManager.getInstance().ePreLogin(GETUI_PRELOGIN_DEFAULT_TIMEOUT_TIME, new GyCallBack() {
                @Override
                public void onSuccess(GYResponse response) {
                    // Stores the whole response as JSON so it can later be parsed back into a
                    // GYResponse. The string and the flag are written together so that both checks
                    // in isPreLoginSuccess pass.
                    SPUtils.put("GETUI_ELOGIN_PRE_REPONSE", JSON.toJSONString(response));
                    SPUtils.put("GETUI_ELOGIN_PRE_LOGIN_FLAG", true);
                    Log.d(GetuiConstants.TAG, "GyMessageReceiver ePreLogin  onSuccess Store Data handleAfterData:  ");
                }

                // 预登录失败回调
                @Override
                public void onFailed(GYResponse response) {

                    // An empty stored response is what isPreLoginSuccess and onlyELogin treat as
                    // no pre-login.
                    SPUtils.put("GETUI_ELOGIN_PRE_REPONSE", "");
                    SPUtils.put("GETUI_ELOGIN_PRE_LOGIN_FLAG", false);
                    Log.d(GetuiConstants.TAG, "GyMessageReceiver ePreLogin  onFailed :" + response.toString());
                }
            });
        }
    }
}
