/*
 * Defines the login screen contract. The presenter starts WeChat, Huawei, Xiaomi or SMS login,
 * fetches a login tip and requests verification codes. LoginView extends BaseToastView and
 * receives the user, token and login type on success, error text, loading-dialog calls and
 * countdown ticks. Each third-party flow is split in two: a do…AuthAndLogin method that takes the
 * Activity for the authorization step, and a login… method that sends the resulting form to the
 * server. All view callbacks after onLoginError default to no-ops.
 */
package com.ks.kaishustory.login.presenter.view;

import android.app.Activity;

import com.ks.kaishustory.base.view.BaseToastView;
import com.ks.kaishustory.bean.LoginTypeBeanData;
import com.ks.kaishustory.bean.LoginformParamHuawei;
import com.ks.kaishustory.bean.LoginformParamWeixin;
import com.ks.kaishustory.bean.LoginformParamXiaomi;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.login.data.bean.CheckLoginResult;

public interface LoginContract {

    interface LoginView extends BaseToastView {
        void onLoginSuccess(MasterUser it, String token, int loginType);

        void showLoadingDlg();

        void closeLoadingDlg();

        void onLoginError(String msg);

        default void onGetLoginTipSuccess(LoginTypeBeanData loginTipBeanData) {
        }

        default void onValidateCodeSendSuccess() {
        }

        /**
         * Default no-op. It receives the check-login result together with the login type, so a
         * view can open its mobile-binding page with both.
         */
        default void onShowBindMobilePage(CheckLoginResult login,int loginType) {
        }

        default void onTimerTick(long millisUntilFinished) {
        }

        default void onTimerFinish() {
        }

    }

    interface LoginPresenter {

        /**
         * 微信初始化及登陆
         */
        void doWechatAuthAndLogin(Activity activity);

        /**
         * “华为登陆”
         */
        void doHuaweiAuthAndLogin(Activity activity);

        /**
         * “小米登陆”
         */
        void doXiaoMiAuthAndLogin(Activity activity);

        /**
         * 获取登陆小贴士
         */
        void getLoginTip(int mold);

        /**
         * 获取短信验证码
         */
        void getValidateCode(String mobile);

        /**
         * 检查验证码正确性并登陆
         */
        void loginByMobile(String mobile, String token);

        /**
         * 请求服务端登陆
         */
        void loginWechat(LoginformParamWeixin param);

        /**
         * 请求服务端登陆
         */
        void loginHuaWei(LoginformParamHuawei param);

        /**
         * 请求服务端登陆
         */
        void loginXiaoMi(LoginformParamXiaomi param);

        /**
         * Takes the user object and a login token separately from the login calls, so the
         * server-side user data can be refreshed outside those flows.
         */
        void updateServerUserInfo(MasterUser temp, String eloginToken);

    }
}
