/*
 * Shared helpers for one-tap login. ePreLogin requests a pre-login with a 2500 ms limit and caches
 * the outcome in SPUtils under GETUI_ELOGIN_PRE_LOGIN_FLAG and GETUI_ELOGIN_PRE_REPONSE. A success
 * writes the serialized response and sets the flag to true; a failure clears both.
 * eloginErrorHandle shows a toast on the main thread, closes the auth page, routes to normal login
 * and clears and re-runs pre-login. The auth-page listener records analytics when the page is
 * created and, on the new-user path, posts LoginSkipEvent so the launch screen is closed.
 */
package com.ks.kaishustory.login.getui.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.g.bratanix.GYManager;
import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.bratanix.cta.AuthPageListener;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.event.LoginSkipEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;

/**
 * @Description : 一些杂乱的逻辑方法
 */
public class GetuiOriginalUtil {

    //预登录默认请求时间 单位为毫秒
    private static final int DEFAULT_TIME = 2500;
    /**
     * Toast text shown by eloginErrorHandle.
     */
    private static final String ERROR_TIPS = "一键登录失败，请使用手机验证码登录";

    /**
     * 需要跳转到首页时，通知销毁启动页面
     * @param isGoToMainTabActivity
     */
    public static void finishFirstActivity(boolean isGoToMainTabActivity) {

        // Only the new-user path posts the event; otherwise this does nothing.
        if (isGoToMainTabActivity) {
            LogUtil.d("GetuiEloginReceiver", "跳转首页，销毁启动页面");
            BusProvider.getInstance().post(new LoginSkipEvent());
        }
    }


    /**
     * 登录页面关闭：一键登录页面关闭后，需要将一键登录页的状态置为关闭
     */
    public static void setCommonLoginPageOpenState (){
        Log.d("GetuiEloginReceiver", "GetuiLogin  LoginController.setLoginPageOpen set false");
        // Called by every close or skip handler so LoginController no longer treats the login page
        // as open.
        LoginController.setLoginPageOpen(false);
    }


    /**
     * 一键登录过程出现问题处理，到普通登录界面
     * isGoToMainTabActivity : true 新用户，第一次登录   false：老用户，主动点击登录
     */
    public static void eloginErrorHandle(final boolean isGoToMainTabActivity) {

        // The toast is posted to the main looper so this method can be called from any thread; the
        // remaining steps run on the caller's thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage(ERROR_TIPS);
            }
        });

        GetuiOriginalUtil.finishAuthActivity("eloginErrorHandle");
        // Routes with mode 0 here, whereas the other-login buttons use mode 2.
        KsRouterHelper.loginDirect(0, isGoToMainTabActivity);
        // Clears the cached pre-login result and requests a fresh one for the next attempt.
        GetuiOriginalUtil.restartInitPreLogin(isGoToMainTabActivity);
    }


    /**
     * 关闭一键登录界面
     */
    public static void finishAuthActivity(String from) {
        Log.d("GetuiEloginReceiver", from +"\t  关闭一键登录界面");
        GYManager.getInstance().finishAuthActivity();
    }

    /**
     * 重置预登录标识并重新预登录
     * @param isGoToMainTabActivity
     */
    public static void restartInitPreLogin(boolean isGoToMainTabActivity){
        // Both keys are cleared before the new request so a stale result is not read while it is
        // still running.
        SPUtils.put("GETUI_ELOGIN_PRE_LOGIN_FLAG", false);
        SPUtils.put("GETUI_ELOGIN_PRE_REPONSE", "");
        ePreLogin(null, isGoToMainTabActivity);
    }


    /**
     * 预登录
     */
    public static void ePreLogin(final GyCallBack callBack, final boolean isGoToMainTabActivity) {

        // DEFAULT_TIME (2500 ms) is the pre-login request time limit.
        GYManager.getInstance().ePreLogin(DEFAULT_TIME, new GyCallBack() {


            /**
             * 预登录成功，保存预登录结果
             * @param gyResponse
             */
            @Override
            public void onSuccess(GYResponse gyResponse) {

                // The whole response is stored as fastjson text before the flag is set, so a true
                // flag always has a response saved with it.
                SPUtils.put("GETUI_ELOGIN_PRE_REPONSE", JSON.toJSONString(gyResponse));
                SPUtils.put("GETUI_ELOGIN_PRE_LOGIN_FLAG", true);

                String Store_Data = "Store Data handleAfterData:  ";
                Log.d("GetuiEloginReceiver", "ePreLogin  onSuccess " + Store_Data);

                if (callBack != null) {
                    callBack.onSuccess(gyResponse);
                }
            }


            @Override
            public void onFailed(GYResponse gyResponse) {
                // Failure resets both keys, then reports the response text to analytics before
                // notifying any callback.
                SPUtils.put("GETUI_ELOGIN_PRE_REPONSE", "");
                SPUtils.put("GETUI_ELOGIN_PRE_LOGIN_FLAG", false);


                Log.d("GetuiEloginReceiver", "ePreLogin  onFailed :" + gyResponse.toString());
                AnalysisBehaviorPointRecoder.global_before_login(gyResponse.toString());
                if (callBack != null) {
                    callBack.onFailed(gyResponse);
                }
            }
        });
    }


    /**
     * 注册授权页监听
     */
    public static void registerELoginPaperEventListner(final boolean isGoToMainTabActivity) {

        // Only onAuthActivityCreate does work; the other listener hooks are left empty.
        GYManager.getInstance().setAuthPageListener(new AuthPageListener() {
            @Override
            public void onAuthActivityCreate(Activity activity) {

                AnalysisBehaviorPointRecoder.phone_login_show();

                GetuiOriginalUtil.finishFirstActivity(isGoToMainTabActivity);
            }


            @Override
            public void onAuthWebActivityCreate(Activity activity) {

            }

            // 登录按钮点击时的事件
            @Override
            public void onLoginButtonClick() {

            }

            @Override
            public void onPrivacyClick(String s, String s1) {

            }

            @Override
            public void onPrivacyCheckBoxClick(boolean isChecked) {
            }
        });

    }

}
