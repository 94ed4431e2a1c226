/*
 * Declares the phone-verification contract: the presenter checks an SMS code or unbinds an account
 * using a mobile number and code. The view gets verify success or error, unbind results and
 * loading-dialog calls. logOut and both unbind callbacks default to no-ops.
 */
package com.ks.kaishustory.login.presenter.view;

public interface VerifyPhoneContract {

    interface VerifyPhoneView {
        default void logOut(String msg) {
        }

        void reLogin(Long userId, String mobile, String token);

        void showLoadingDlg();

        void closeLoadingDlg();

        void onCodeVerifySuccess();

        void onCodeVerifyErr();

        default void onUnbindSuccess() {

        }

        default void onUnbindError(String msg) {

        }
    }

    interface VerifyPhonePresenter {

        void checkValidateCode(String mobile, String smsCode);

        void unBindAccount( int unBindType, String mobile, String smsCode);
    }

}
