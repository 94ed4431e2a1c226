/*
 * Runs the flow that lets a user open a membership from a package dialog. It shows a loading
 * indicator, fetches the package list with PaymentPresenter and takes the first package. It then
 * checks login and, for Huawei accounts, account binding, before asking the server whether that
 * package may be bought. The server's answer either opens MemberPackageDialog with the fetched
 * page data or shows an explanatory dialog chosen by message type. Each step runs inside the
 * previous step's asynchronous callback, and the same activity, presenter, source code, product id
 * and audio flag are passed through every call.
 */
package com.ks.kaishustory.kspay.utils;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.protocal.PaymentPresenter;
import com.ks.kaishustory.utils.BindStatusManager;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;

/**
 * 会员套餐
 */
 public class MemberPackageDialogHelper {


    /**
     * Entry point; returns at once with nothing shown when activity is null. productId is the
     * caller's product and goes to the presenter and the final dialog, while the later purchase
     * check uses the chosen package's own product id.
     */
    public void showMemberPackageDialog(KSAbstractActivity activity, boolean isAudio,String sourceCode,int productId) {
        if(activity == null){
            return;
        }
        PaymentPresenter payPresenter = new PaymentPresenter();
        // Stays visible across the package fetch. On the path that continues, checkPayBuy and the
        // methods it calls dismiss it before showing a dialog, toast or route.
        LoadingDialogUtil.get().showLoadingDialog(activity);
        payPresenter.getMemberPackageData(activity, isAudio, productId, new MemberJoinCallBack<MemberOpenPageBean>() {

            @Override
            public void resultSuccess(MemberOpenPageBean dataBean) {
                // A missing or empty package list is handled the same way as a request error, so
                // the user sees the same failure toast in both cases.
                if (dataBean == null || dataBean.getVipPackage() == null || dataBean.getVipPackage().size() == 0) {
                    LoadingDialogUtil.get().dismissLoadingDialog();
                    ToastUtil.showCenterToast("获取会员套餐失败");
                } else {
                    checkPayBuy(activity, payPresenter, dataBean.getVipPackage().get(0), sourceCode, dataBean,productId,isAudio);//默认选中第一项
                }
            }

            @Override
            public void resultError() {
                LoadingDialogUtil.get().dismissLoadingDialog();
                ToastUtil.showCenterToast(activity,"获取会员套餐失败");
            }
        });
    }

    /**
     * Gates the purchase on login and binding. A logged-out user has the indicator dismissed and
     * is sent to phone login. A logged-in non-Huawei user goes straight to the purchase check. A
     * Huawei account must first pass an asynchronous bind-status query.
     */
    private void checkPayBuy(KSAbstractActivity activity, PaymentPresenter payPresenter, MemberOpenPageBean.VipPackageBean vipPackageBean, String sourceCode, MemberOpenPageBean dataBean, int productId, boolean isAudio) {
        if (vipPackageBean == null || activity == null) {
            return;
        }
        // Logged with the package's card type before any gate, so the event is recorded even when
        // the user is then sent to login or binding.
        AnalysisBehaviorPointRecoder.vip_open_card_open("vip_open",String.valueOf(vipPackageBean.getCardType()));
        boolean logined = LoginController.isLogined();
        if (logined) {
            boolean huaweiAccount = LoginController.getMasterUser().isHuaweiAccount();
            if (huaweiAccount) {
                // Only isBind is read from the callback; the two other status values are not used
                // here.
                BindStatusManager.getInstance().queryBindStatus((isBind, bindStatusA, bindStatusWx) -> {
                    if (!isBind) {
                        // Dismissed before the bind dialog appears; on the bound branch the
                        // indicator stays up until the purchase check answers.
                        LoadingDialogUtil.get().dismissLoadingDialog();
                        /*点击去绑定*/
                        View.OnClickListener bindClickListener = v -> {
                            VdsAgent.lambdaOnClick(v);
                            AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_popu_click("huawei_binding", "binding", sourceCode);
                            // Routes to the account-binding page; nothing here resumes the
                            // purchase afterwards.
                            KsRouterHelper.accountBind();
                        };

                        /*点击关闭*/
                        View.OnClickListener bindConfirmListener = v -> {
                            VdsAgent.lambdaOnClick(v);
                            AnalysisBehaviorPointRecoder.open_member_page_popup_hua_wei_close(sourceCode);
                        };
                        // The show event uses the same source code as the bind and close click
                        // events, so all three can be matched up.
                        AnalysisBehaviorPointRecoder.open_member_page_popup_hua_wei_show(sourceCode);
                        DialogFactory.showCommonDialogForOpenMember(activity.getString(R.string.member_open_page_open_fail_is_huawei_account_title)
                                , activity.getString(R.string.member_open_page_open_fail_is_huawei_account_content)
                                , activity.getString(R.string.member_open_page_open_fail_is_huawei_account_commit), (Activity) activity, bindClickListener, bindConfirmListener);

                    } else {
                        getCheckCardBuy(activity, payPresenter, vipPackageBean, sourceCode, dataBean,productId,isAudio);
                    }
                });

            } else {
                getCheckCardBuy(activity, payPresenter, vipPackageBean, sourceCode, dataBean,productId,isAudio);
            }

        } else {
            LoadingDialogUtil.get().dismissLoadingDialog();
            // The chosen package is not passed to the login route; the flow has to be started
            // again after login.
            KsRouterHelper.loginByPhone(0);
        }

    }

    /**
     * Asks the server, through the presenter, whether the selected package's product can be
     * bought. The loading indicator is dismissed on both outcomes before anything else happens,
     * and an error ends the flow without a message to the user.
     */
    private void getCheckCardBuy(KSAbstractActivity activity, PaymentPresenter payPresenter, MemberOpenPageBean.VipPackageBean vipPackageBean, String sourceCode, MemberOpenPageBean dataBean, int productId, boolean isAudio) {
        if (vipPackageBean == null || activity == null || payPresenter == null) {
            return;
        }
        // Uses the package's product id, not the productId parameter, which is only carried on to
        // the final dialog.
        payPresenter.getCheckCardBuy(activity, vipPackageBean.getProductId(), new MemberJoinCallBack<CheckCardBuyBean>() {
            @Override
            public void resultSuccess(CheckCardBuyBean checkCardBuyBean) {
                LoadingDialogUtil.get().dismissLoadingDialog();
                checkCardBuyResult(activity, vipPackageBean, checkCardBuyBean, sourceCode, dataBean,productId,isAudio);
            }

            @Override
            public void resultError() {
                LoadingDialogUtil.get().dismissLoadingDialog();
            }
        });

    }

    /**
     * Turns the check result into UI. When isBuy is false, msgType picks the button text and
     * listeners of a blocking dialog. When isBuy is true, the membership dialog opens with the
     * fetched page data. A null result shows a data-error toast.
     */
    private void checkCardBuyResult(KSAbstractActivity activity, MemberOpenPageBean.VipPackageBean vipPackageBean, CheckCardBuyBean dataBean, String sourceCode, MemberOpenPageBean result, int productId, boolean isAudio) {
        if(activity == null){
            return;
        }
        if (dataBean != null) {
            int code = 0;
            if (!dataBean.isIsBuy()) {

                /*点击我知道了*/
                View.OnClickListener onClickListener = v -> {
                    VdsAgent.lambdaOnClick(v);
                    AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_popu_click("renew_auto_fee", "i_known", sourceCode);
                    // The acknowledge button of every blocking dialog asks for member info to be
                    // refreshed, passing null.
                    MemberUtils.refreshMemberInfo(null);
                };

                /*点击关闭*/
                View.OnClickListener closeClickListener = v -> {
                    VdsAgent.lambdaOnClick(v);
                    AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_close(sourceCode);
                };
                // Title and message are replaced only by non-empty server text, so the dialog is
                // never handed null.
                String title = "";
                String message = "";

                if (!TextUtils.isEmpty(dataBean.getTitle())) {
                    title = dataBean.getTitle();
                }
                if (!TextUtils.isEmpty(dataBean.getMessage())) {
                    message = dataBean.getMessage();
                }

                // For example, msgType 2 shows the manage-auto-charge dialog, while 6 or 0 matches
                // no case and the method ends with nothing shown.
                code = dataBean.getMsgType();
                switch (code) {
                    case 1: {
                        //弹窗 去我的帐号
                        DialogFactory.showCommonDialogForOpenMember(title, message, activity.getString(R.string.member_open_page_open_fail_is_monthly_commit), (Activity) activity, onClickListener,closeClickListener);
                        break;
                    }
                    case 2: {
                        //管理自动扣费
                        AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_show("renew_auto_fee", sourceCode);
                        /*点击去管理*/
                        View.OnClickListener confirmClickListener = v -> {
                            VdsAgent.lambdaOnClick(v);
                            AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_popu_click("renew_auto_fee", "fee_manage", sourceCode);
                            // Passes the package's card basic id and product id to the auto-charge
                            // page, or 0 for each when the package is null.
                            KsRouterHelper.toMemberAutoCharge(activity,vipPackageBean==null?0:vipPackageBean.getCardBasicId(),vipPackageBean==null?0:vipPackageBean.getProductId());

                        };


                        DialogFactory.showCommonDialogForOpenMember(title, message, activity.getString(R.string.member_open_page_open_fail_is_manage_monthly_commit), (Activity) activity, confirmClickListener,closeClickListener);
                        break;
                    }
                    case 3: {
                        //超时 我的帐号
                        DialogFactory.showCommonDialogForOpenMember(title, message, activity.getString(R.string.member_open_page_open_fail_is_time_out_commit), (Activity) activity, onClickListener,null);
                        break;
                    }
                    case 4: {
                        //账号冻结 包月
                        DialogFactory.showCommonDialogForOpenMember(title, message, activity.getString(R.string.member_open_page_open_fail_is_account_frozen_monthly_commit), (Activity) activity, onClickListener,null);
                        break;
                    }
                    // Codes 5 and 7 share the banned-account dialog.
                    case 5:
                    case 7: {
                        //账号封禁
                        DialogFactory.showCommonDialogForOpenMember(title, message, activity.getString(R.string.member_open_page_open_fail_is_account_sealed_commit), (Activity) activity, onClickListener,null);

                        break;
                    }
                }
            } else {
                if (vipPackageBean != null) {
                    // The source code is set on the package object before the dialog is created,
                    // so the dialog gets it both on the package and as its own argument.
                    vipPackageBean.setSourceCode(sourceCode);
                    MemberPackageDialog memberPackageDialog =
                            MemberPackageDialog.createDialog(result, vipPackageBean,isAudio,productId,sourceCode);
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    String tag = MemberPackageDialog.class.getSimpleName();
                    // Shown through the activity's support fragment manager, using the class's
                    // simple name as tag; the VdsAgent call that follows receives the same dialog,
                    // manager and tag.
                    memberPackageDialog.show(fragmentManager, tag);
                    VdsAgent.showDialogFragment(memberPackageDialog, fragmentManager, tag);
                }
            }
        } else {
            ToastUtil.showCenterToast(activity,"数据错误");
        }
    }


    /**
     * Result callback used by both presenter requests in this class. resultSuccess receives the
     * loaded value, while resultError receives nothing, so callers only learn that the request
     * failed.
     */
    public interface MemberJoinCallBack<T> {
        void resultSuccess(T t);

        void resultError();
    }
}
