/*
 * Defines the contract between the account-binding screens and their presenters. The presenter
 * interfaces accept requests to send a verification code, check bind conditions, bind or change an
 * account, and claim a gift. The view interfaces receive the results, loading-dialog toggles and
 * countdown timer events. Both presenter interfaces extend an empty base type. Most mobile-view
 * callbacks have empty default bodies, so an implementer overrides only those it reacts to.
 */
package com.ks.kaishustory.login.presenter.view;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

public interface BindObtainContract {

    interface IBindBasePresenter {
    }


    interface BindMobileView {
        default void logOut(String msg) {
        }

        /**
         * userId is a boxed Long, so implementers must allow for null before unboxing.
         */
        void reLogin(Long userId, String mobile, String token);

        void showLoadingDlg();

        void closeLoadingDlg();

        default void onGainGiftSuccess(GainedGiftBean giftBean) {
        }

        default void onBindPhoneSuccess(PublicUseBean publicUseBean) {
        }

        default void onBindPhoneError(PublicUseBean publicUseBean) {
        }

        default void onCheckBindConditionSuccess(String mobile, String smsCode) {
        }

        default void onChangeAccountSuccess() {
        }

        default void setHasSendVerifyCode(boolean hasSent) {
        }

        default void setTimerOverFlag(boolean timerOverFlag) {
        }

        void onVerifyCodeSent();

        void onVerifyCodeSentError(String msg);

        void onTimerTick(long millisUntilFinished);

        void onTimerFinish();
    }

    interface BindWxView {

        void onGainGiftSuccess(GainedGiftBean giftBean);

    }


    interface IBindMobilePresenter extends IBindBasePresenter {

        void gainGift(LifecycleProvider<ActivityEvent> lifecycleProvider, int giftType, int productId);
        void bindAccount(String mobile, String token, String bindType, String area);

        void checkAndSendVerifyCode(String mobile);

        void checkBindCondition(String bindAccount, String bindType, String smsCode);

        void changeAccount(String bindAccount, String smsCode);
    }

    interface IBindWxPresenter extends IBindBasePresenter {

        /**
         * The LifecycleProvider is raw here, unlike the ActivityEvent-typed one in the mobile
         * presenter.
         */
        void gainGift(LifecycleProvider lifecycleProvider, BindInfo bindInfo);

    }

}
