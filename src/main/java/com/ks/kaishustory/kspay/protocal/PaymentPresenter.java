/*
 * Runs payment-related server requests through PaymentService and sends each result to the view,
 * to a toast or to a callback the caller supplies. The calls that end in a toast or a view update
 * return silently when the user is not logged in. Those calls are tied to the given activity's
 * lifecycle. The WeChat binding check stores the guide dialog it shows in mBindWxTip, and
 * handleOnResume reads that field later to close the dialog once binding is found, so checkWxBind
 * must run first for the resume handling to do anything.
 */
package com.ks.kaishustory.kspay.protocal;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.protocal.contract.PaymentContract;
import com.ks.kaishustory.kspay.utils.MemberPackageDialogHelper;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BindStatusManager;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PaymentPresenter implements PaymentContract.Presenter {
    //Service
    private PaymentService mService;
    //view
    private final PaymentContract.View mView;
    /**
     * Set by checkWxBind when the account has no WeChat binding, and cleared by handleOnResume
     * after a later lookup finds the binding.
     */
    private DialogPlus mBindWxTip;//绑定微信引导

    /**
     * With no view, queryFudaiInfo, queryPayStatus and queryCampProductInfo drop their results,
     * while the toast and callback methods still work.
     */
    public PaymentPresenter() {
        this(null);
    }

    /**
     * Each presenter creates and keeps its own PaymentServiceImpl instance.
     */
    public PaymentPresenter(PaymentContract.View view) {
        mView = view;
        mService = new PaymentServiceImpl();
    }

    @Override
    public void subscribeAlbum(final KSAbstractActivity activity, final int albumId) {
        // When the user is not logged in, no request is sent and no message is shown.
        if (!LoginController.isLogined()) {
            return;
        }
        // Success means errcode 0. Any other code toasts the code and the server message, or a
        // fixed failure text if errmsg is empty; for example, errcode 3 with an empty errmsg shows
        // "3:" followed by that text.
        mService.subscribeAlbum(albumId).compose(activity.bindToLifecycle()).subscribe(baseBean -> {
            if (baseBean != null && baseBean.errcode == 0) {
                ToastUtil.showMessage("订阅成功");
            } else {
                String errorMsg = TextUtils.isEmpty(baseBean.errmsg) ? "订阅失败" : baseBean.errmsg;
                ToastUtil.showMessage(baseBean.errcode + ":" + errorMsg);
            }
        }, throwable -> ToastUtil.showMessage("订阅失败"));
    }

    @Override
    public void cancelSubscribeAblum(final KSAbstractActivity activity, final int albumId) {
        if (!LoginController.isLogined()) {
            return;
        }
        // Results are handled as in subscribeAlbum, except that a thrown error shows
        // ToastUtil.tipCancelFail instead of a fixed text.
        mService.cancelSubscribeAblum(albumId).compose(activity.bindToLifecycle()).subscribe(baseBean -> {
            if (baseBean != null && baseBean.errcode == 0) {
                ToastUtil.showMessage("取消成功");
            } else {
                String errorMsg = TextUtils.isEmpty(baseBean.errmsg) ? "取消失败" : baseBean.errmsg;
                ToastUtil.showMessage(baseBean.errcode + ":" + errorMsg);
            }
        }, throwable -> ToastUtil.tipCancelFail());
    }

    @Override
    public void queryFudaiInfo(KSAbstractActivity activity, String type) {
        if (!LoginController.isLogined()) {
            return;
        }
        // The result goes only to the view. On error only the stack trace is printed, so the view
        // hears nothing.
        mService.queryFudaiInfo(type).compose(activity.bindToLifecycle()).subscribe(homeUfoBean -> {
            if (mView != null) {
                mView.refreshFudaiInfo(homeUfoBean);
            }
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    @Override
    public void queryPayStatus(KSAbstractActivity activity, boolean hasShowLoading, String orderNo, int payModel, boolean showResult) {
        if (!LoginController.isLogined()) {
            return;
        }
        // hasShowLoading goes to the service along with the order number and pay model, while
        // showResult is passed to the view unchanged.
        mService.queryPayStatus(hasShowLoading, orderNo, payModel).compose(activity.bindToLifecycle()).subscribe(publicStatusBean -> {
            if (mView != null) {
                mView.refreshPauResult(publicStatusBean, showResult);
            }
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    @Override
    public void queryCampProductInfo(KSAbstractActivity activity, String payload, int productType) {
        if (!LoginController.isLogined()) {
            return;
        }
        mService.queryCampProductInfo(payload, productType).compose(activity.bindToLifecycle()).subscribe(publicUseBean -> {
            if (mView != null) {
                mView.refreshCampProductInfo(publicUseBean);
            }
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    @Override
    public void checkWxBind(KSAbstractActivity activity, int useModel) {
        // Only use models 18 and 16 start the binding lookup; any other value does nothing.
        if ((18 == useModel) || (16 == useModel)) {
            BindStatusManager.getInstance().queryBindStatus(new BindStatusManager.BindStatusListener() {
                @Override
                public void onBindStatus(boolean upgradeBirth, boolean bindWechat, boolean firstUpload) {
                    // When the account is not bound, a dialog is shown whose button routes to the
                    // account-binding page. Its handle is kept so that handleOnResume can close
                    // it.
                    if (!bindWechat) {//没绑定微信
                        String proType = "本课程" + "在微信小程序中上课，你的账号需要绑定微信，才能正常学习哦";
                        mBindWxTip = DialogFactory.showOnlyContentDialog(true, proType, "绑定微信", activity, new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                // The instrumentation enter and exit calls wrap the routing call.
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                VdsAgent.onClick(this, view);
                                KsRouterHelper.accountBind();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Intended for when the screen comes back, for example after the user returns from the binding
     * page. If the guide dialog is still up, it queries the binding again and closes the dialog
     * once the account is bound.
     */
    @Override
    @Deprecated
    public void handleOnResume() {
        // Unless a guide dialog is showing, it returns at once, so a resume without the dialog
        // costs no status lookup.
        if (mBindWxTip == null || !mBindWxTip.isShowing()) {
            return;
        }

        BindStatusManager.getInstance().queryBindStatus(new BindStatusManager.BindStatusListener() {
            @Override
            public void onBindStatus(boolean upgradeBirth, boolean bindWechat, boolean firstUpload) {
                if (bindWechat) {//绑定微信
                    // The dialog is checked again because the lookup is asynchronous. Setting the
                    // field to null lets a later checkWxBind show a new dialog.
                    if (mBindWxTip != null && mBindWxTip.isShowing()) {
                        mBindWxTip.dismiss();
                        mBindWxTip = null;
                    }
                }
            }
        });
    }

    /**
     * isStoryMember picks one of two endpoints, and productType is sent only on the story path.
     * Results go to callBack rather than the view, and there is no login check here.
     */
    @SuppressLint("CheckResult")
    public void getMemberPackageData(KSAbstractActivity activity, boolean isStoryMember, int productType, MemberPackageDialogHelper.MemberJoinCallBack<MemberOpenPageBean> callBack) {
        if (isStoryMember) {
            mService.getStoryVipPackageData(productType).compose(activity.bindToLifecycle()).subscribe(memberOpenPageBean -> {
                LogUtil.d("故事会员套餐", "获取会员购买数据 success.");
                callBack.resultSuccess(memberOpenPageBean);
            }, throwable -> {
                LogUtil.d("故事会员套餐", "获取会员购买数据 failed.");
                callBack.resultError();
                throwable.printStackTrace();
            });
        } else {
            mService.getShoppingVipPackageData().compose(activity.bindToLifecycle()).subscribe(memberOpenPageBean -> {
                LogUtil.d("电商会员套餐", "获取会员购买数据 success.");
                callBack.resultSuccess(memberOpenPageBean);
            }, throwable -> {
                LogUtil.d("电商会员套餐", "获取会员购买数据 failed.");
                callBack.resultError();
                throwable.printStackTrace();
            });
        }
    }

    @SuppressLint("CheckResult")
    public void getCheckCardBuy(KSAbstractActivity activity, int giftcardId, MemberPackageDialogHelper.MemberJoinCallBack<CheckCardBuyBean> callBack) {
        // Unlike the other requests here, this one sets its own threads: the request runs on the
        // IO scheduler and the callback runs on the main thread.
        mService.getCheckCardBuyData(giftcardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle()).subscribe(checkCardBuyBean -> callBack.resultSuccess(checkCardBuyBean), throwable -> {
            callBack.resultError();
            throwable.printStackTrace();
        });
    }
}
