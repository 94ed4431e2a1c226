/*
 * Holds the logic behind a member package dialog. The constructor reads the dialog's arguments
 * into package and tab lists, a default package, a source code and a product id, then tells the
 * dialog which package to show as selected. When a package is picked, onCheckCardBuy checks login
 * and, for Huawei accounts, phone binding. It then asks PaymentPresenter whether the package can
 * be bought: if so, the package goes back to the dialog; if not, a prompt dialog shows and this
 * one closes. selectResult records analytics and hands the package to the payment method matching
 * the dialog's pay-way code. detach drops every reference, so it must be the last call.
 */
package com.ks.kaishustory.kspay.utils;

import android.text.TextUtils;
import android.view.View;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.inter.impl.MemberPayMethodFactory;
import com.ks.kaishustory.kspay.kspayimpl.memberbuy.MemberAliPayCallBackImpl;
import com.ks.kaishustory.kspay.kspayimpl.memberbuy.MemberHuaweiPayCallBackImpl;
import com.ks.kaishustory.kspay.kspayimpl.memberbuy.MemberOppoPayCallBackImpl;
import com.ks.kaishustory.kspay.kspayimpl.memberbuy.MemberWechatPayCallBackImpl;
import com.ks.kaishustory.kspay.kspayimpl.memberbuy.MemberXiaoMiPayCallBackImpl;
import com.ks.kaishustory.kspay.protocal.PaymentPresenter;
import com.ks.kaishustory.utils.BindStatusManager;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no Android views of its own; every UI action goes through the MemberPackageDialog passed
 * in, so the dialog must be able to answer calls such as notifyPayWayAdapter while this object is
 * still being built.
 */
public class MemberPackageDialogBiz {
    /**
     * Taken from the serialized MEMBER_PACKAGE argument; null when there are no arguments or no
     * bean, and emptied and nulled by detach.
     */
    private List<MemberOpenPageBean.VipPackageBean> vipPackageBeans;
    private List<MemberOpenPageBean.TabsBean> tabsBeans;
    /**
     * Comes from a separate DEFAULT_VIP_PACKAGE argument, so it need not be the list's first item,
     * which is the one whose isCheck flag gets set.
     */
    private MemberOpenPageBean.VipPackageBean selectVipPackageBean;

    private String mSourceCode;
    private String vipPackageTitle;
    private PaymentPresenter paymentPresenter;
    private boolean isStory;
    /**
     * -1 only when the dialog has no arguments at all; with arguments but no PRODUCT_ID key,
     * Bundle.getInt gives 0.
     */
    private int productId;

    private MemberPayMethodFactory memberPayMethodFactory;

    private MemberPackageDialog ui;

    public MemberPackageDialogBiz(MemberPackageDialog ui) {
        this.ui = ui;
        memberPayMethodFactory = new MemberPayMethodFactory();
        paymentPresenter = new PaymentPresenter();
        // Without arguments the field keeps its Java default of false.
        isStory = ui.getArguments() != null? ui.getArguments().getBoolean("IS_STORY"): isStory;
        // Bundle.getString returns null when the key is absent, so the empty string is used only
        // when there are no arguments.
        mSourceCode = ui.getArguments() != null ? ui.getArguments().getString("SOURCE_CODE"): "";
        MemberOpenPageBean memberOpenPageBean = ui.getArguments() != null ? (MemberOpenPageBean) ui.getArguments().getSerializable("MEMBER_PACKAGE"): null;
        vipPackageBeans = memberOpenPageBean != null? memberOpenPageBean.getVipPackage(): null;
        tabsBeans = memberOpenPageBean != null? memberOpenPageBean.getTabs(): null;
        selectVipPackageBean = ui.getArguments() != null? (MemberOpenPageBean.VipPackageBean) ui.getArguments().getSerializable("DEFAULT_VIP_PACKAGE"): null;
        vipPackageTitle = memberOpenPageBean != null? memberOpenPageBean.vipPackageTitle: "";
        productId = ui.getArguments() != null? ui.getArguments().getInt("PRODUCT_ID"): -1;
        // Must run last here, since it reads the package list and the default package set above.
        setDefaultSelectPackage();
    }

    /*
     *设置默认选中的
     */
    private void setDefaultSelectPackage(){
        // Only the first item is flagged; a flag already set on another item is left alone.
        if(vipPackageBeans != null && vipPackageBeans.size() > 0){
            vipPackageBeans.get(0).isCheck = true;
        }
        // Called even when selectVipPackageBean is null, so the dialog must accept a null package.
        ui.notifyPayWayAdapter(selectVipPackageBean);
    }

    public int getProductId() {
        return productId;
    }

    public boolean isStory() {
        return isStory;
    }

    public List<MemberOpenPageBean.VipPackageBean> getVipPackageBeans() {
        // 小米渠道过滤掉连续包月套餐
        if(ChannelUtils.isXiaoMiChanel()){
            List<MemberOpenPageBean.VipPackageBean> list = new ArrayList<>();
            if(vipPackageBeans != null && vipPackageBeans.size() > 0){
                for (MemberOpenPageBean.VipPackageBean vipPackageBean : vipPackageBeans) {
                    // 屏蔽连续包月
                    if(vipPackageBean.getCardType() == 2 && vipPackageBean.getIsMonthly() == 0) {
                        continue;
                    }else{
                        list.add(vipPackageBean);
                    }
                }
            }
            return list;
        }else{
            return vipPackageBeans;
        }
    }

    public List<MemberOpenPageBean.TabsBean> getTabsBeans() {
        return tabsBeans;
    }

    public String getSourceCode() {
        return mSourceCode;
    }

    public String getVipPackageTitle() {
        return vipPackageTitle;
    }

    /**
     * Tests the unfiltered list, so on the Xiaomi channel this can be false while
     * getVipPackageBeans returns an empty list.
     */
    public boolean isVipPackageNull(){
        return vipPackageBeans == null || vipPackageBeans.size() == 0;
    }

    public boolean isTabsNull(){
        return tabsBeans == null || tabsBeans.size() == 0;
    }

    /**
     * Maps each agreement link's view id to a tab type: user service agreement 1, renewal
     * agreement 2, privacy agreement 3. The first non-null tab of the matching type wins; an
     * unknown id, no match or an empty tab list gives null.
     */
    public MemberOpenPageBean.TabsBean getTabsBen(int clickViewId){
        if(isTabsNull()){
            return null;
        }
        for (int i = 0; i < tabsBeans.size(); i++) {
            MemberOpenPageBean.TabsBean tabsBean = tabsBeans.get(i);
            if(tabsBean == null) continue;
            if(clickViewId == R.id.tv_member_user_service_agreement && tabsBean.getType() == 1){
                return tabsBean;
            }else if(clickViewId == R.id.tv_member_renew_service_agreement && tabsBean.getType() == 2){
                return tabsBean;
            }else if(clickViewId == R.id.tv_member_privacy_agreement && tabsBean.getType() == 3){
                return tabsBean;
            }
        }
        return null;
    }

    /*
     *开通
     */
    public void selectResult(MemberOpenPageBean.VipPackageBean memberBuyBean) {
        //@StoryStatics 开通会员点击
        if(memberBuyBean != null) {
            // Builds the analytics label from the card type; any type other than 1, 2, 3, 5 or 6
            // is still recorded, with an empty label.
            String cardsource = "";
            switch (memberBuyBean.getCardType()){
                case 3:
                    cardsource = "exp";
                    break;
                case 2:
                    cardsource = memberBuyBean.getIsMonthly() == 0? "continuity_month": "one_month";
                    break;
                case 5:
                    cardsource = "quarter_card";
                    break;
                case 1:
                    cardsource = "year";
                    break;
                case 6:
                    cardsource = "half_year";
                    break;
            }
            AnalysisBehaviorPointRecoder.open_member_page_card_open_click(cardsource, mSourceCode);
        }

        // The pay-click event is recorded even for a null package, though pay then returns without
        // doing anything.
        pointPayEvent();
        pay(memberBuyBean);
    }

    /*
     * 支付
     */
    private void pay(MemberOpenPageBean.VipPackageBean memberBuyBean) {
        if(memberBuyBean == null) return;
        // Pay-way codes: 100 Huawei, 103 Xiaomi, 104 WeChat, 105 Alipay, 106 OPPO; any other code
        // starts no payment. Only the WeChat method is called without the activity. The source
        // code passed is the package's own, which checkCardBuyResult sets from mSourceCode before
        // handing the package back to the dialog.
        switch (ui.getPayWayType()) {
            case 100:  // 华为支付
                memberPayMethodFactory.getHuaweiPayMethod().pay(ui.getActivity(), memberBuyBean, memberBuyBean.getSourceCode(), new MemberHuaweiPayCallBackImpl());
                break;
            case 103:  // 小米支付
                memberPayMethodFactory.getXiaoMiPayMethod().pay(ui.getActivity(), memberBuyBean, memberBuyBean.getSourceCode(), new MemberXiaoMiPayCallBackImpl());
                break;
            case 105:  // ali支付
                memberPayMethodFactory.getAliPayMethod().pay(ui.getActivity(), memberBuyBean, memberBuyBean.getSourceCode(), new MemberAliPayCallBackImpl());
                break;
            case 104:  // 微信
                memberPayMethodFactory.getWechatPayMethod().pay(memberBuyBean, memberBuyBean.getSourceCode(), new MemberWechatPayCallBackImpl());
                break;
            case 106:  // oppo
                memberPayMethodFactory.getOppoPayMethod().pay(ui.getActivity(), memberBuyBean, memberBuyBean.getSourceCode(), new MemberOppoPayCallBackImpl());
                break;
        }
    }

    //=========================================埋点==================================================
    //埋点 展示
    void pointShowEvent() {
        // These analytics hooks are package-private, so the dialog calls them itself at show,
        // close and agreement clicks.
        AnalysisBehaviorPointRecoder.pre_pay_vip_show(mSourceCode, productId);
    }

    // 点击关闭
    void pointCloseEvent() {
        AnalysisBehaviorPointRecoder.pre_pay_vip_clik(productId, "close", mSourceCode);
    }

    //用户点击服务协议
    void pointAgreementEvent() {
        AnalysisBehaviorPointRecoder.vip_open_button_click("-", "agreement_click", mSourceCode);
    }

    //支付点击
    private void pointPayEvent() {
        AnalysisBehaviorPointRecoder.pre_pay_vip_clik(productId, "pay", mSourceCode);
    }
    //=========================================埋点==================================================

    //=====================================检测帐号购买===============================================
    public void onCheckCardBuy(MemberOpenPageBean.VipPackageBean vipPackageBean) {
        if(vipPackageBean == null) return;
        // The card-open event is recorded before the login check, so it fires even when the user
        // is then sent to log in.
        AnalysisBehaviorPointRecoder.vip_open_card_open("vip_open", String.valueOf(vipPackageBean.getCardType()));
        if (LoginController.isLogined()) {
            if (LoginController.getMasterUser().isHuaweiAccount()) {
                // Only the phone-binding flag of the async result is used; a Huawei account
                // without a bound phone never reaches the purchase check.
                BindStatusManager.getInstance().queryBindStatus((isBindPhone, isBindHonor, isBindHuawei) -> {
                    if (isBindPhone) {
                        getCheckCardBuy(vipPackageBean);
                    } else {
                        // The package dialog closes before the binding prompt opens, so after
                        // binding the user has to open it again.
                        ui.dismiss();
                        View.OnClickListener commitListener = v -> {
                            AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_popu_click("huawei_binding", "binding", mSourceCode);
                            KsRouterHelper.accountBind();
                        };
                        View.OnClickListener closeClick = v -> {
                            AnalysisBehaviorPointRecoder.open_member_page_popup_hua_wei_close(mSourceCode);
                        };
                        AnalysisBehaviorPointRecoder.open_member_page_popup_hua_wei_show(mSourceCode);
                        String title = ui.getString(R.string.member_open_page_open_fail_is_huawei_account_title);
                        String content = ui.getString(R.string.member_open_page_open_fail_is_huawei_account_content);
                        String commitTxt = ui.getString(R.string.member_open_page_open_fail_is_huawei_account_commit);
                        DialogFactory.showCommonDialogForOpenMember(title, content, commitTxt, ui.getActivity(), commitListener, closeClick);
                    }
                });
            } else {
                getCheckCardBuy(vipPackageBean);
            }
        } else {
            // A user who is not logged in is only routed to phone login; nothing resumes
            // afterwards, so the pick must be made again.
            KsRouterHelper.loginByPhone(0);
        }
    }

    private void getCheckCardBuy(MemberOpenPageBean.VipPackageBean vipPackageBean){
        if(vipPackageBean == null) return;
        // The dialog's activity must be a KSAbstractActivity, or the cast throws. On failure the
        // only step is dismissing the loading dialog; no message is shown.
        paymentPresenter.getCheckCardBuy((KSAbstractActivity) ui.getActivity(), vipPackageBean.getProductId(), new MemberPackageDialogHelper.MemberJoinCallBack<CheckCardBuyBean>() {
            @Override
            public void resultSuccess(CheckCardBuyBean checkCardBuyBean) {
                checkCardBuyResult(vipPackageBean, checkCardBuyBean);
            }

            @Override
            public void resultError() {
                LoadingDialogUtil.get().dismissLoadingDialog();
            }
        });
    }

    private void checkCardBuyResult(MemberOpenPageBean.VipPackageBean vipPackageBean, CheckCardBuyBean checkCardBuyBean) {
        // The check result arrives asynchronously and may come after detach has nulled ui, so
        // nothing is done then.
        if (ui == null) return;
        if (checkCardBuyBean != null) {
            // A buyable package is stamped with this dialog's source code and returned through
            // notifyPayWayAdapter; the dialog stays open and no payment starts here.
            if (checkCardBuyBean.isIsBuy()) {
                if(vipPackageBean != null){
                    vipPackageBean.setSourceCode(mSourceCode);
                    ui.notifyPayWayAdapter(vipPackageBean);
                }
            } else {
                View.OnClickListener confirmClick = v -> {
                    AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_popu_click("renew_auto_fee", "i_known", mSourceCode);
                    //刷新会员信息
                    MemberUtils.refreshMemberInfo(null);
                };
                View.OnClickListener closeClick = v -> {
                    AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_close(mSourceCode);
                };

                // Missing or empty server text becomes "", so the prompt dialog never gets a null
                // title or message.
                String title = TextUtils.isEmpty(checkCardBuyBean.getTitle()) ? "" : checkCardBuyBean.getTitle();
                String msg = TextUtils.isEmpty(checkCardBuyBean.getMessage()) ? "" : checkCardBuyBean.getMessage();
                // Each message type gets its own button text and then closes this dialog. Types 1
                // and 2 have a close handler that records analytics; types 3, 4, 5 and 7 pass
                // null. Type 2's button opens auto-renew management, and the others refresh member
                // info.
                switch (checkCardBuyBean.getMsgType()){
                    case 1:
                        //@StoryStatics 会员提示-连续包月已续费提示
                        String btnConfirmStr = ui.getString(R.string.member_open_page_open_fail_is_monthly_commit);
                        DialogFactory.showCommonDialogForOpenMember(title, msg, btnConfirmStr, ui.getActivity(), confirmClick, closeClick);
                        ui.dismiss();
                        break;
                    case 3:
                        //@StoryStatics 会员提示-连续包月超次提示
                        String btnConfirmStr3 = ui.getString(R.string.member_open_page_open_fail_is_time_out_commit);
                        DialogFactory.showCommonDialogForOpenMember(title, msg, btnConfirmStr3, ui.getActivity(), confirmClick, null);
                        ui.dismiss();
                        break;
                    case 4:
                        //@StoryStatics 会员提示-连续包月冻结提示
                        String btnConfirmStr4 = ui.getString(R.string.member_open_page_open_fail_is_account_frozen_monthly_commit);
                        DialogFactory.showCommonDialogForOpenMember(title, msg, btnConfirmStr4, ui.getActivity(), confirmClick, null);
                        ui.dismiss();
                        break;
                    case 5:
                    case 7:
                        //@StoryStatics 会员提示-被封号提示
                        String btnConfirmStr5 = ui.getString(R.string.member_open_page_open_fail_is_account_sealed_commit);
                        DialogFactory.showCommonDialogForOpenMember(title, msg, btnConfirmStr5, ui.getActivity(), confirmClick, null);
                        ui.dismiss();
                        break;
                    case 2:
                        //@StoryStatics 会员提示-开通续费
                        AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_show("renew_auto_fee", mSourceCode);
                        View.OnClickListener commitListener_6 = v -> {
                            AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_popu_click("renew_auto_fee", "fee_manage", mSourceCode);
                            // With no package, the card id and product id both fall back to 0 for
                            // the auto-charge page.
                            KsRouterHelper.toMemberAutoCharge(ui.getActivity(), vipPackageBean != null? vipPackageBean.getCardBasicId(): 0, vipPackageBean != null? vipPackageBean.getProductId(): 0);
                        };
                        String btnConfirmStr_6 = ui.getString(R.string.member_open_page_open_fail_is_manage_monthly_commit);
                        DialogFactory.showCommonDialogForOpenMember(title, msg, btnConfirmStr_6, ui.getActivity(), commitListener_6, closeClick);
                        ui.dismiss();
                        break;
                    // An unknown message type shows a "data error" toast and closes the dialog.
                    default:
                        ToastUtil.showCenterToast(ui.getActivity(), "数据错误");
                        ui.dismiss();
                        break;
                }

            }
        } else {
            // For a null result the toast shows only while the dialog still has an activity, and
            // unlike the other branches the dialog is not dismissed.
            if(ui != null && ui.getActivity() != null){
                ToastUtil.showCenterToast(ui.getActivity(), "数据错误");
            }
        }
    }
    //=====================================检测帐号购买===============================================


    //========================================内存泄漏处理========================================
    public void detach(){
        // The lists are cleared in place, not just dropped, so any caller still holding the list
        // returned by getVipPackageBeans or getTabsBeans also sees it empty.
        if(vipPackageBeans != null){
            vipPackageBeans.clear();
        }
        vipPackageBeans = null;
        if(tabsBeans != null){
            tabsBeans.clear();
        }
        tabsBeans = null;
        selectVipPackageBean = null;
        mSourceCode = null;
        // After this, getCheckCardBuy and any method that reads ui must not be called; only
        // checkCardBuyResult guards against a null ui.
        paymentPresenter = null;
        ui = null;
    }
    //========================================内存泄漏处理========================================
}
