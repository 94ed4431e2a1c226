/*
 * Backs a phone-verification screen: it checks an SMS code for an account and unbinds an account.
 * Both calls go through MainLoginServiceImpl and are bound to the activity lifecycle. Each shows a
 * loading dialog before the request and closes it in both its success and error handlers. An
 * unbind result can send the user to re-login or log out instead of reporting plain success.
 */
package com.ks.kaishustory.login.presenter;

import android.text.TextUtils;

import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.login.data.bean.BindOrUnBindResult;
import com.ks.kaishustory.login.presenter.view.VerifyPhoneContract;
import com.ks.kaishustory.login.service.MainLoginService;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

public class VerifyPhonePresenterImpl implements VerifyPhoneContract.VerifyPhonePresenter {
    private VerifyPhoneContract.VerifyPhoneView mView ;
    private MainLoginService mService ;

    private final LifecycleProvider<ActivityEvent> lifecycleProvider ;

    public VerifyPhonePresenterImpl(VerifyPhoneContract.VerifyPhoneView view,LifecycleProvider<ActivityEvent> lifecycleProvider){
        this.mView = view ;
        mService = new MainLoginServiceImpl();
        this.lifecycleProvider = lifecycleProvider ;
    }

    @Override
    public void checkValidateCode(String account, String verifyCode) {
        // Only the code is checked for emptiness; the account is passed on as given.
        if(TextUtils.isEmpty(verifyCode)){
            ToastUtil.toast("请输入验证码");
            return;
        }
        mView.showLoadingDlg();
        mService.checkValidateCode(account, verifyCode)
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new Consumer<CommonResultBean>() {
                    @Override
                    public void accept(CommonResultBean bean) throws Exception {
                        mView.closeLoadingDlg();
                        // A null or non-OK result only closes the dialog; the view gets no error
                        // callback, and errors are handled the same way.
                        if(bean != null && bean.isOK()){
                            mView.onCodeVerifySuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.closeLoadingDlg();
                    }
                });
    }

    @Override
    public void unBindAccount(int accountType, String userId,String verifyCode) {
        // No input check is made before the request; the dialog shows at once.
        mView.showLoadingDlg();
        mService.unBindAccount(accountType,userId,verifyCode)
                .compose(lifecycleProvider.bindToLifecycle())
                .compose(CustomResponseTransformer.<BindOrUnBindResult>handleResult())
                .subscribe(new Consumer<BindOrUnBindResult>() {
                    @Override
                    public void accept(BindOrUnBindResult result) throws Exception {
                        mView.closeLoadingDlg();
                        if(result.isOK()){
                            // salveFlag is checked before loginOutFlag, and either one returns
                            // before onUnbindSuccess is called.
                            if(result.salveFlag){
                                mView.reLogin(result.masterUserId,result.token,result.refreshToken);
                                return;
                            }
                            if(result.loginOutFlag){
                                mView.logOut(result.loginOutText);
                                return;
                            }
                            mView.onUnbindSuccess();
                        } else {
                            // A non-OK result passes the server's message, which may be empty, to
                            // the view.
                            mView.onUnbindError(result.message());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.closeLoadingDlg();
                        // Only an ApiException produces an error message; other throwables just
                        // close the dialog.
                        if (throwable instanceof ApiException) {
                            ApiException e1 = (ApiException) throwable;
                            mView.onUnbindError(e1.getDisplayMessage());
                        }
                    }
                });
    }
}
