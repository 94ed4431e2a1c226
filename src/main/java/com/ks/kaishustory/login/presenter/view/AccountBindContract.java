/*
 * Declares the view and presenter pair for account binding. The presenter starts an account bind,
 * a change-bind condition check, and the WeChat, Huawei and Xiaomi binds. Results come back
 * through view callbacks for loading dialogs, errors, success and re-login. Only
 * onGetBindListSuccess and updateBindInfo have empty defaults, so every other view method must be
 * implemented.
 */
package com.ks.kaishustory.login.presenter.view;

import com.ks.kaishustory.bean.AccountInfo;

public interface AccountBindContract {

    interface AccountBindView {

        void logOut(String msg);

        void reLogin(Long userId, String mobile, String token);

        void showLoadingDlg();

        void closeLoadingDlg();

        default void onGetBindListSuccess(AccountInfo it) {
        }

        void onBindError(String msg);

        void onBindSuccess();

        void onCheckBindConditionSuccess(String bindAccount,String smsCode);

        default void updateBindInfo() {
        }
    }

    interface AccountBindPresenter {

        void bindAccount(String bindType,String bindAccount);

        void verifyChangeBindCondition();

        /**
         * 微信初始化及绑定
         */
        void weChatBind();

        /**
         * 华为绑定
         */
        void bindHuawei();

        /**
         * 小米绑定
         */
        void bindXiaomi();
    }
}
