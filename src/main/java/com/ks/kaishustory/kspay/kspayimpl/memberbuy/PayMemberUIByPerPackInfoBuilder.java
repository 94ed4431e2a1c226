/*
 * Shows a bottom-sheet dialog where a logged-in user picks a member package for one product and
 * pays with one of several channels. The nested Builder must be used in order: withActivity
 * inflates the dialog and finds its views, withPayFactory and withCommonProductBean supply the pay
 * methods and product, build requests the package list and wires one shared click listener, and
 * show opens the sheet. Package data arrives asynchronously; initPage selects the first package,
 * initShowKb fetches the KB balance, and itemForMemberPackageInfo sets which payment rows are
 * visible and checked. Confirming runs login and bind checks, a server purchase check, and then
 * toBuyCard, which pays with the first checked, visible method.
 */
package com.ks.kaishustory.kspay.kspayimpl.memberbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ProductPackageData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.inter.impl.MemberPayMethodFactory;
import com.ks.kaishustory.kspay.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.kspay.kspayimpl.adapter.PrePackMemberInfoAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BindStatusManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManagerNoScoller;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no state of its own; all fields and logic live in the nested Builder.
 */
public final class PayMemberUIByPerPackInfoBuilder extends BasePayUIBuilder {

    /**
     * Private so the outer class is never instantiated; callers only create Builder.
     */
    private PayMemberUIByPerPackInfoBuilder() {

    }

    /**
     * Keeps the dialog, its views and the selected package for one sheet; build and show must
     * follow withActivity, because every view field is assigned there and build checks that the
     * dialog exists.
     */
    public static class Builder {
        private DialogPlus dialogdd;
        private Activity mActivity;

        private Button btnConfirm;
        private View close;
        private TextView cmbDesc;
        private CheckBox mKbCheckView;
        private CheckBox mWxCheckView;
        private CheckBox mAliCheckView;
        private CheckBox mHuaweiCheckView;
        private CheckBox mOppoCheckView;
        private CheckBox mCmbCheckView;
        private CheckBox mXiaoMiCheckView;
        /**
         * Whether the KB row is shown; requestPrePackMemberInfo resets it to false and initShowKb
         * sets it from the balance, and later package clicks only refetch the balance while it is
         * true.
         */
        private boolean showKb = true;
        private MemberPayMethodFactory mMemberPayMethodFactory;
        /**
         * The package currently shown on the confirm button; set by updataClickAfterInfo from the
         * default first package or from an adapter click.
         */
        private MemberOpenPageBean.VipPackageBean mVipPackagerBean;
        private RecyclerView recyclerView;
        private PrePackMemberInfoAdapter mPrePackMemberInfoAdapter;
        private RelativeLayout rlWxPAY, rlKbPay, rlAliPay, rlHuaweiPay, rlCmbPay, rlOppoPay, rlXiaoMiPay;
        private TextView textview_kb;
        private CommonProductsBean mProductsBean;
        private PaymentService mPayMentService;
        private TextView tvStatement1, tvStatement2, tvNotSupport;
        /**
         * Agreement tabs from the package response; index 0 and 1 feed the two statement links and
         * jumpToStatmentPage.
         */
        private List<MemberOpenPageBean.TabsBean> tabs;
        /**
         * True only when the KB row is shown and the balance covers the selected package price;
         * itemForMemberPackageInfo uses it to check the KB box instead of the channel default.
         */
        private boolean isSupprot;
        /**
         * Entry source passed to show, reused by the pay and close analytics events.
         */
        private String source;
        /**
         * Lowest price among monthly packages, found by initPage; stays null when no package is
         * monthly.
         */
        private Double mSamllPrice;

        /**
         * Returns without building anything for a null activity, which leaves dialogdd null so
         * build and show later do nothing.
         */
        public Builder withActivity(Activity activity) {
            if (activity == null) {
                return this;
            }
            this.mActivity = activity;
            ViewHolder myHolder = new ViewHolder(R.layout.dialog_pay_member_by_perpack_channel);
            // Cancelable sheet anchored to the bottom; setExpanded(false) keeps it at its content
            // height.
            this.dialogdd = DialogPlus.newDialog(mActivity)
                    .setContentHolder(myHolder)
                    .setGravity(Gravity.BOTTOM)
                    .setContentBackgroundResource(R.drawable.shape_per_pack_member_bg)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
            textview_kb = (TextView) dialogdd.findViewById(R.id.textview_kb);
            rlWxPAY = (RelativeLayout) dialogdd.findViewById(R.id.weixinpay);
            rlKbPay = (RelativeLayout) dialogdd.findViewById(R.id.kbpay);
            rlAliPay = (RelativeLayout) dialogdd.findViewById(R.id.alipay);
            rlHuaweiPay = (RelativeLayout) dialogdd.findViewById(R.id.huaweipay);
            rlOppoPay = (RelativeLayout) dialogdd.findViewById(R.id.oppopay);
            rlCmbPay = (RelativeLayout) dialogdd.findViewById(R.id.cmbpay);
            rlXiaoMiPay = (RelativeLayout) dialogdd.findViewById(R.id.xiaomipay);

            btnConfirm = (Button) dialogdd.findViewById(R.id.view_confirm);
            close = dialogdd.findViewById(R.id.view_close_sheet);
            mKbCheckView = (CheckBox) dialogdd.findViewById(R.id.checkview1);
            mWxCheckView = (CheckBox) dialogdd.findViewById(R.id.checkview2);
            mAliCheckView = (CheckBox) dialogdd.findViewById(R.id.checkview3);
            mHuaweiCheckView = (CheckBox) dialogdd.findViewById(R.id.huawei_checkview);
            mOppoCheckView = (CheckBox) dialogdd.findViewById(R.id.oppo_checkview);
            mCmbCheckView = (CheckBox) dialogdd.findViewById(R.id.cmb_checkview);
            mXiaoMiCheckView = (CheckBox) dialogdd.findViewById(R.id.xiaomi_checkview);

            cmbDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);

            recyclerView = (RecyclerView) dialogdd.findViewById(R.id.recycler_view);
            // Uses a layout manager that wraps its content and does not scroll, so the package
            // list grows the sheet instead of scrolling inside it.
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManagerNoScoller(activity));

            mPrePackMemberInfoAdapter = new PrePackMemberInfoAdapter();
            recyclerView.setAdapter(mPrePackMemberInfoAdapter);
            tvStatement1 = (TextView) dialogdd.findViewById(R.id.tv_statement1);
            tvStatement2 = (TextView) dialogdd.findViewById(R.id.tv_statement2);
            tvNotSupport = (TextView) dialogdd.findViewById(R.id.tv_showkb_not_support);

            if (mPrePackMemberInfoAdapter != null) {
                // A tap on a package in the list replaces the selected package and recomputes the
                // price and KB rows with isDefaultShowInfo false, so the full card price, not
                // mSamllPrice, is compared with the balance.
                mPrePackMemberInfoAdapter.setMemberItemClickListener(new PrePackMemberInfoAdapter.MemberItemClickListener() {
                    @Override
                    public void onClick(MemberOpenPageBean.VipPackageBean info) {
                        updataClickAfterInfo(info, false);
                    }
                });
            }
            return this;
        }

        public Builder withPayFactory(MemberPayMethodFactory memberPayMethodFactory) {
            this.mMemberPayMethodFactory = memberPayMethodFactory;
            return this;
        }

        public Builder withCommonProductBean(CommonProductsBean commonProductsBean) {
            this.mProductsBean = commonProductsBean;
            return this;
        }

        /**
         * Does nothing unless withActivity created the dialog and the product has a positive id;
         * the package request starts here, before show, so its response can land before or after
         * the sheet is opened.
         */
        public Builder build() {
            if (dialogdd != null && mProductsBean != null && mProductsBean.getProductid() > 0) {
                requestPrePackMemberInfo();

                // One listener serves every row, checkbox and link; it branches on the clicked
                // view id.
                View.OnClickListener onClickListener = v -> {
                    // Drops the click when CommonUtils.isFastClick() returns true, so quick
                    // repeated taps cannot start a second payment check.
                    if (CommonUtils.isFastClick()) {
                        return;
                    }

                    int i = v.getId();
                    // kb 支付
                    if (i == R.id.kbpay || i == R.id.checkview1 || i == R.id.textview_kb) {
                        {
                            mKbCheckView.setChecked(true);
                            mWxCheckView.setChecked(false);
                            mAliCheckView.setChecked(false);
                            mHuaweiCheckView.setChecked(false);
                            mOppoCheckView.setChecked(false);
                            mCmbCheckView.setChecked(false);
                            mXiaoMiCheckView.setChecked(false);
                        }
                    }
                    // 华为支付
                    else if (i == R.id.huaweipay || i == R.id.huawei_checkview) {
                        {
                            mKbCheckView.setChecked(false);
                            mWxCheckView.setChecked(false);
                            mAliCheckView.setChecked(false);
                            mHuaweiCheckView.setChecked(true);
                            mOppoCheckView.setChecked(false);
                            mCmbCheckView.setChecked(false);
                            mXiaoMiCheckView.setChecked(false);
                        }
                    }
                    // 微信
                    else if (i == R.id.weixinpay || i == R.id.checkview2) {
                        {
                            mKbCheckView.setChecked(false);
                            mWxCheckView.setChecked(true);
                            mAliCheckView.setChecked(false);
                            mHuaweiCheckView.setChecked(false);
                            mOppoCheckView.setChecked(false);
                            mCmbCheckView.setChecked(false);
                            mXiaoMiCheckView.setChecked(false);
                        }
                    }
                    // alipay
                    else if (i == R.id.alipay || i == R.id.checkview3) {
                        {
                            mKbCheckView.setChecked(false);
                            mWxCheckView.setChecked(false);
                            mAliCheckView.setChecked(true);
                            mHuaweiCheckView.setChecked(false);
                            mOppoCheckView.setChecked(false);
                            mCmbCheckView.setChecked(false);
                            mXiaoMiCheckView.setChecked(false);
                        }
                    }
                    // oppo
                    else if (i == R.id.oppopay || i == R.id.oppo_checkview) {
                        {
                            mKbCheckView.setChecked(false);
                            mWxCheckView.setChecked(false);
                            mAliCheckView.setChecked(false);
                            mHuaweiCheckView.setChecked(false);
                            mOppoCheckView.setChecked(true);
                            mCmbCheckView.setChecked(false);
                            mXiaoMiCheckView.setChecked(false);
                        }
                    }
                    //cmb 招行
                    else if (i == R.id.cmbpay || i == R.id.cmbTvDesc || i == R.id.cmb_checkview) {
                        {
                            mKbCheckView.setChecked(false);
                            mWxCheckView.setChecked(false);
                            mAliCheckView.setChecked(false);
                            mHuaweiCheckView.setChecked(false);
                            mOppoCheckView.setChecked(false);
                            mCmbCheckView.setChecked(true);
                            mXiaoMiCheckView.setChecked(false);
                        }
                    }
                    //小米支付
                    else if (i == R.id.xiaomipay || i == R.id.xiaomi_checkview) {
                        {
                            mKbCheckView.setChecked(false);
                            mWxCheckView.setChecked(false);
                            mAliCheckView.setChecked(false);
                            mHuaweiCheckView.setChecked(false);
                            mOppoCheckView.setChecked(false);
                            mCmbCheckView.setChecked(false);
                            mXiaoMiCheckView.setChecked(true);
                        }
                    }
                    // 确认支付
                    else if (i == R.id.view_confirm) {
                        if (null != mProductsBean){
                            AnalysisBehaviorPointRecoder.pre_pay_vip_clik(mProductsBean,"pay", source);
                        }
                        onCheckCardBuy(mVipPackagerBean);
                    }
                    // 关闭
                    else if (i == R.id.view_close_sheet) {
                        if (null != mProductsBean){
                            AnalysisBehaviorPointRecoder.pre_pay_vip_clik(mProductsBean,"close", source);
                        }
                        dismiss();
                    }
                    // 协议 1
                    else if (i == R.id.tv_statement1) {
                        // Opens the first agreement tab; jumpToStatmentPage ignores the tap if the
                        // tabs are not loaded.
                        jumpToStatmentPage(0);
                    }
                    // 协议 2
                    else if (i == R.id.tv_statement2) {
                        jumpToStatmentPage(1);
                    }
                };

                // The checkboxes get the same listener as their rows so that a direct tap still
                // clears the other boxes.
                rlWxPAY.setOnClickListener(onClickListener);
                rlKbPay.setOnClickListener(onClickListener);
                rlAliPay.setOnClickListener(onClickListener);
                rlHuaweiPay.setOnClickListener(onClickListener);
                rlOppoPay.setOnClickListener(onClickListener);
                rlCmbPay.setOnClickListener(onClickListener);
                rlXiaoMiPay.setOnClickListener(onClickListener);
                btnConfirm.setOnClickListener(onClickListener);
                close.setOnClickListener(onClickListener);
                tvStatement1.setOnClickListener(onClickListener);
                tvStatement2.setOnClickListener(onClickListener);
                cmbDesc.setOnClickListener(onClickListener);
                mKbCheckView.setOnClickListener(onClickListener);
                mWxCheckView.setOnClickListener(onClickListener);
                mAliCheckView.setOnClickListener(onClickListener);
                mHuaweiCheckView.setOnClickListener(onClickListener);
                mOppoCheckView.setOnClickListener(onClickListener);
                mCmbCheckView.setOnClickListener(onClickListener);
                mXiaoMiCheckView.setOnClickListener(onClickListener);
                textview_kb.setOnClickListener(onClickListener);
            }
            return this;
        }

        /**
         * Sets the button text and the price to compare with the KB balance, then asks initShowKb
         * to refresh the payment rows. With card price "29.9", default display and mSamllPrice
         * 19.9, the button shows 29.9 but kbNeedPrice becomes 19.9. If the price fails to parse,
         * the button keeps its previous text and kbNeedPrice stays 0.
         */
        private void updataClickAfterInfo(MemberOpenPageBean.VipPackageBean vipPackageBean, boolean isDefaultShowInfo) {
            this.mVipPackagerBean = vipPackageBean;
            // A null package clears the selection and skips all view updates.
            if (mVipPackagerBean == null)
                return;
            try {
                btnConfirm.setText("确认付款 " + CommonUtils.getNewFormatDouble1204(Double.parseDouble(this.mVipPackagerBean.getCardPrice())) + "元");
            } catch (Exception e) {
                e.printStackTrace();
            }

            double kbNeedPrice = 0;
            try {
                kbNeedPrice = Double.parseDouble(this.mVipPackagerBean.getCardPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the first, default display uses the lowest monthly price; later taps compare
            // the package's own price.
            if (isDefaultShowInfo && mSamllPrice != null) {
                kbNeedPrice = mSamllPrice;
            }
            initShowKb(mVipPackagerBean, dialogdd, textview_kb, kbNeedPrice, isDefaultShowInfo);
        }

        /**
         * Routes the confirm tap: logged-out users go to phone login and the sheet closes, Huawei
         * accounts must be bound before the check, other logged-in users go straight to
         * checkMemberData.
         */
        private void onCheckCardBuy(MemberOpenPageBean.VipPackageBean vipPackageBean) {
            if (mActivity == null) {
                dismiss();
                return;
            }
            if (LoginController.isLogined()) {
                // 华为账号需先确认绑定状态
                if (LoginController.getMasterUser().isHuaweiAccount()) {
                    // The bind query answers asynchronously; when unbound, a dialog offers the
                    // account bind page on confirm and closes the sheet on cancel.
                    BindStatusManager.getInstance().queryBindStatus(new BindStatusManager.BindStatusListener() {
                        @Override
                        public void onBindStatus(boolean bindStatus, boolean bindPhone, boolean bindWechat) {
                            if (bindStatus) {
                                checkMemberData(vipPackageBean);
                            } else {
                                DialogFactory.showCommonDialogForPerPackOpenMember(mActivity.getResources().getString(R.string.member_open_page_open_fail_is_huawei_account_title),
                                        mActivity.getResources().getString(R.string.member_open_page_open_fail_is_huawei_account_content),
                                        mActivity.getResources().getString(R.string.member_open_page_open_fail_is_huawei_account_commit), mActivity, v -> KsRouterHelper.accountBind(), v -> dismiss());
                            }
                        }
                    });
                } else {
                    checkMemberData(vipPackageBean);
                }
            } else {
                KsRouterHelper.loginByPhone(0);
                dismiss();
            }
        }

        /**
         * Asks the server whether this package may be bought now; the request is tied to the
         * activity lifecycle, so mActivity must be an AbstractLifecycleActivity or the cast
         * throws.
         */
        @SuppressLint("CheckResult")
        private void checkMemberData(MemberOpenPageBean.VipPackageBean vipPackageBean) {
            if (mActivity == null || vipPackageBean == null) {
                dismiss();
                return;
            }
            // Without network the tap is simply ignored and the sheet stays open.
            if (!CommonBaseUtils.isNetworkAvailable())
                return;
            checkPayMentService();
            mPayMentService.getCheckCardBuyData(vipPackageBean.getProductId())
                    .compose(((AbstractLifecycleActivity) mActivity).bindToLifecycle())
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(bean -> checkCardBuyResult(vipPackageBean, bean), e -> {
                        // A failed request only prints the error; the sheet stays open and no
                        // payment starts.
                        e.printStackTrace();
                    });
        }

        /**
         * When isIsBuy is true the purchase proceeds; otherwise msgType picks which explanation
         * dialog appears, with no dialog for types outside 1 to 5 and 7.
         */
        private void checkCardBuyResult(MemberOpenPageBean.VipPackageBean vipPackageBean, CheckCardBuyBean checkCardBuyBean) {
            if (mActivity == null) {
                dismiss();
                return;
            }
            if (checkCardBuyBean != null) {
                if (checkCardBuyBean.isIsBuy()) {
                    toBuyCard(vipPackageBean);
                } else {
                    // Confirm action shared by most message types: refreshes member info and
                    // closes the sheet.
                    View.OnClickListener toExposure = v -> {
                        MemberUtils.refreshMemberInfo(null);
                        dismiss();
                    };
                    // Only types 1 and 2 pass this analytics action as the second button; the
                    // others pass null.
                    View.OnClickListener closeAction = v -> {
                        AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_close(vipPackageBean.getSourceCode());
                    };

                    // Missing title or message become empty strings so the dialog never receives
                    // null text.
                    String title = TextUtils.isEmpty(checkCardBuyBean.getTitle()) ? "" : checkCardBuyBean.getTitle();
                    String content = TextUtils.isEmpty(checkCardBuyBean.getMessage()) ? "" : checkCardBuyBean.getMessage();
                    switch (checkCardBuyBean.getMsgType()) {
                        case 1:
                            DialogFactory.showCommonDialogForPerPackOpenMember(title, content, mActivity.getResources().getString(R.string.member_open_page_open_fail_is_monthly_commit), mActivity, toExposure, closeAction);
                            break;
                        case 2:
                            View.OnClickListener jumpAction = v -> {
                                KsRouterHelper.manageAutoCharge(vipPackageBean.getCardBasicId(), vipPackageBean.getProductId());
                            };
                            //管理连续包月
                            DialogFactory.showCommonDialogForPerPackOpenMember(title, content, mActivity.getResources().getString(R.string.member_open_page_open_fail_is_manage_monthly_commit), mActivity, jumpAction, closeAction);
                            break;
                        case 3:
                            DialogFactory.showCommonDialogForPerPackOpenMember(title, content, mActivity.getResources().getString(R.string.member_open_page_open_fail_is_time_out_commit), mActivity, toExposure, null);
                            break;
                        case 4:
                            DialogFactory.showCommonDialogForPerPackOpenMember(title, content, mActivity.getResources().getString(R.string.member_open_page_open_fail_is_account_frozen_monthly_commit), mActivity, toExposure, null);

                            break;
                        case 5:
                            // Fills the format string with the server's client user id instead of
                            // using the server message.
                            content = String.format(mActivity.getResources().getString(R.string.member_open_page_open_fail_is_account_sealed_content), checkCardBuyBean.getClientUserId());
                            DialogFactory.showCommonDialogForPerPackOpenMember(title, content, mActivity.getResources().getString(R.string.member_open_page_open_fail_is_account_sealed_commit), mActivity, toExposure, null);
                            break;
                        case 7:
                            DialogFactory.showCommonDialogForPerPackOpenMember(title, content, mActivity.getResources().getString(R.string.member_open_page_open_fail_is_account_sealed_commit), mActivity, toExposure, null);
                            break;
                    }
                }
            } else {
                ToastUtil.showMessage("数据错误");
            }

            // Closes the sheet on every outcome; after toBuyCard has already dismissed, this call
            // does nothing because dismiss checks isShowing.
            dismiss();

        }


        /**
         * Pays only while the sheet is still open, so a late check response after the user closed
         * it starts no payment. GlobalConstant.isPerPack is set true before the method is chosen.
         */
        private void toBuyCard(MemberOpenPageBean.VipPackageBean vipPackageBean) {
            if (dialogdd != null && dialogdd.isShowing()) {
                GlobalConstant.isPerPack = true;
                if (mMemberPayMethodFactory != null && vipPackageBean != null) {
                    // A method is used only if its box is checked and its row is visible, so a
                    // stale check on a hidden row is skipped; the first matching branch wins, in
                    // the order KB, Huawei, WeChat, Ali, Oppo, Cmb, XiaoMi. If nothing matches, no
                    // payment starts and the sheet still closes.
                    if (mKbCheckView.isChecked() && rlKbPay.getVisibility() == View.VISIBLE) {
                        mMemberPayMethodFactory.getKBPayMethod().pay(mActivity, vipPackageBean, "", new MemberKbPayCallBackImpl());
                    } else if (mHuaweiCheckView.isChecked() && rlHuaweiPay.getVisibility() == View.VISIBLE) {
                        mMemberPayMethodFactory.getHuaweiPayMethod().pay(mActivity, vipPackageBean, "", new MemberHuaweiPayCallBackImpl());
                    } else if (mWxCheckView.isChecked() && rlWxPAY.getVisibility() == View.VISIBLE) {
                        // This call takes no activity argument and passes the field
                        // mVipPackagerBean, which checkCardBuyResult received as the same package.
                        mMemberPayMethodFactory.getWechatPayMethod().pay(mVipPackagerBean, "", new MemberWechatPayCallBackImpl());
                    } else if (mAliCheckView.isChecked() && rlAliPay.getVisibility() == View.VISIBLE) {
                        mMemberPayMethodFactory.getAliPayMethod().pay(mActivity,vipPackageBean, "", new MemberAliPayCallBackImpl());
                    } else if (mOppoCheckView.isChecked() && rlOppoPay.getVisibility() == View.VISIBLE) {
                        mMemberPayMethodFactory.getOppoPayMethod().pay(mActivity,vipPackageBean, "", new MemberOppoPayCallBackImpl());
                    } else if (mCmbCheckView.isChecked() && rlCmbPay.getVisibility() == View.VISIBLE) {
                        mMemberPayMethodFactory.getCmbPayMethod().pay(mActivity,vipPackageBean, "",new MemberCmbPayCallBackImpl());
                    } else if (mXiaoMiCheckView.isChecked() && rlXiaoMiPay.getVisibility() == View.VISIBLE) {
                        mMemberPayMethodFactory.getXiaoMiPayMethod().pay(mActivity,vipPackageBean, "",new MemberXiaoMiPayCallBackImpl());
                    }
                }
                dismiss();
            }
        }

        /**
         * Does nothing if the sheet is already open or no product was given; otherwise logs the
         * show event and keeps source for the pay and close events.
         */
        public void show(String source) {
            if (dialogdd != null && !dialogdd.isShowing() && mProductsBean != null) {
                AnalysisBehaviorPointRecoder.pre_pay_vip_show(source ,mProductsBean);
                this.source = source;
                dialogdd.show();
            }
        }

        /**
         * Does nothing when the dialog is missing or hidden, so callers may call it more than
         * once.
         */
        public void dismiss() {
            if (dialogdd != null && dialogdd.isShowing()) {
                dialogdd.dismiss();
            }
        }

        /**
         * Creates the payment service lazily; every request method calls this before using
         * mPayMentService.
         */
        private void checkPayMentService() {
            if (mPayMentService == null) {
                mPayMentService = new PaymentServiceImpl();
            }
        }

        /**
         * Decides showKb and isSupprot, possibly after fetching the balance, then lets
         * itemForMemberPackageInfo lay out the rows. Logged-out users never see the KB row, and
         * after a non-default click with showKb false no balance is fetched.
         */
        @SuppressLint("CheckResult")
        private void initShowKb(
                MemberOpenPageBean.VipPackageBean vipPackageBean,
                DialogPlus dialog,
                TextView tvKbRemain,
                double serverKb,
                boolean isUserLowPrice
        ) {
            if (!LoginController.isLogined()) {
                showKb = false;
                itemForMemberPackageInfo(dialog, vipPackageBean, showKb);
                return;
            }

            // isUserLowPrice is true only for the default first package, so the first display
            // always fetches the balance even though requestPrePackMemberInfo reset showKb to
            // false.
            if (!isUserLowPrice && !showKb) {
                itemForMemberPackageInfo(dialog, vipPackageBean, showKb);
                return;
            }

            if (!CommonBaseUtils.isNetworkAvailable())
                return;
            if (!LoginController.isLogined()) {
                BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                return;
            }
            checkPayMentService();
            mPayMentService.currencyKBbalance()
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(kbCurrentPriceBean -> {
                        if (kbCurrentPriceBean == null)
                            return;
                        // If the sheet closed before the balance arrived, showKb is cleared and
                        // itemForMemberPackageInfo returns at once because the dialog is not
                        // showing.
                        if (dialog != null && dialog.isShowing()) {
                            tvKbRemain.setText(String.format("（剩余%s K币）", CommonUtils.getNewFormatDouble1204(kbCurrentPriceBean.balance)));

                            double returnKb = serverKb;
                            double compareKb = kbCurrentPriceBean.balance;
                            // For the default package, row visibility uses the lowest monthly
                            // price but KB selection uses the card price. Balance 25, mSamllPrice
                            // 19.9, card price 29.9: showKb becomes true, returnKb 29.9, so
                            // isSupprot is false and the row shows with its box hidden.
                            if (isUserLowPrice) {
                                showKb = compareKb >= returnKb;
                                returnKb = Double.parseDouble(mVipPackagerBean.getCardPrice());
                            }
                            // On later clicks showKb keeps its value; balance 25 against a price
                            // of 20 with showKb true gives isSupprot true and the KB box is
                            // checked.
                            isSupprot = showKb && compareKb >= returnKb;
                            itemForMemberPackageInfo(dialog, vipPackageBean, showKb);
                        } else {
                            showKb = false;
                            itemForMemberPackageInfo(dialog, vipPackageBean, showKb);
                        }
                    }, e -> {
                        e.printStackTrace();
                    });
        }

        /**
         * Sets visibility and default checks of every payment row for the given package, and
         * returns early while the sheet is not showing.
         */
        private void itemForMemberPackageInfo(DialogPlus dialog, MemberOpenPageBean.VipPackageBean vipPackageBean, boolean showKb) {
            if (dialog == null || !dialog.isShowing())
                return;
            if (showKb) {
                rlKbPay.setVisibility(View.VISIBLE);
            } else {
                rlKbPay.setVisibility(View.GONE);
            }

            // isShowKb is true for cardType 2 with isMonthly 0; in that case the KB row cannot be
            // picked, its box is hidden and the not-supported note appears, whatever the balance.
            boolean isShowKb = vipPackageBean.getCardType() == 2 && vipPackageBean.getIsMonthly() == 0;
            if (isShowKb) {
                rlKbPay.setClickable(false);
                textview_kb.setClickable(false);

                mKbCheckView.setChecked(false);
                mKbCheckView.setVisibility(View.GONE);
                tvNotSupport.setVisibility(View.VISIBLE);
                // Each channel branch shows only that channel's own method, or WeChat, and checks
                // it as the default.
                if (ChannelUtils.isHuweiChanel()) {
                    rlHuaweiPay.setVisibility(View.VISIBLE);
                    mHuaweiCheckView.setChecked(true);
                    rlWxPAY.setVisibility(View.GONE);
                    rlAliPay.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);

                } else if (ChannelUtils.isOppoChannel()) {
                    rlWxPAY.setVisibility(View.VISIBLE);
                    mWxCheckView.setChecked(true);
                    rlHuaweiPay.setVisibility(View.GONE);
                    rlAliPay.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);

                } else if (ChannelUtils.isXiaoMiChanel()) {
                    rlWxPAY.setVisibility(View.VISIBLE);
                    mWxCheckView.setChecked(true);
                    rlHuaweiPay.setVisibility(View.GONE);
                    rlAliPay.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);
                    rlXiaoMiPay.setVisibility(View.GONE);

                } else {
                    rlWxPAY.setVisibility(View.VISIBLE);
                    mWxCheckView.setChecked(true);
                    rlHuaweiPay.setVisibility(View.GONE);
                    rlAliPay.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);
                }
            } else {
                // Here KB can be picked when isSupprot is true, in which case KB is checked over
                // the channel method; otherwise the KB box is hidden and the channel method is
                // checked.
                tvNotSupport.setVisibility(View.GONE);
                textview_kb.setClickable(true);
                // 华为渠道
                if (ChannelUtils.isHuweiChanel()) {
                    rlHuaweiPay.setVisibility(View.VISIBLE);
                    if (isSupprot) {
                        rlKbPay.setClickable(true);
                        mKbCheckView.setVisibility(View.VISIBLE);
                        mKbCheckView.setChecked(true);
                        mHuaweiCheckView.setChecked(false);
                    } else {
                        rlKbPay.setClickable(false);
                        textview_kb.setClickable(false);

                        mKbCheckView.setChecked(false);
                        mKbCheckView.setVisibility(View.GONE);
                        mHuaweiCheckView.setChecked(true);
                    }

                    rlAliPay.setVisibility(View.GONE);
                    rlWxPAY.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);

                }
                // OPPO 渠道
                else if (ChannelUtils.isOppoChannel()) {
                    rlOppoPay.setVisibility(View.VISIBLE);

                    if (isSupprot) {
                        rlKbPay.setClickable(true);
                        mKbCheckView.setVisibility(View.VISIBLE);
                        mKbCheckView.setChecked(true);
                        mOppoCheckView.setChecked(false);
                    } else {
                        rlKbPay.setClickable(false);
                        textview_kb.setClickable(false);

                        mKbCheckView.setChecked(false);
                        mKbCheckView.setVisibility(View.GONE);
                        mOppoCheckView.setChecked(true);
                    }

                    rlHuaweiPay.setVisibility(View.GONE);
                    rlAliPay.setVisibility(View.GONE);
                    rlWxPAY.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);

                }
                // 小米
                else if (ChannelUtils.isXiaoMiChanel()) {
                    rlXiaoMiPay.setVisibility(View.VISIBLE);
                    if (isSupprot) {
                        rlKbPay.setClickable(true);
                        mKbCheckView.setVisibility(View.VISIBLE);
                        mKbCheckView.setChecked(true);
                        mXiaoMiCheckView.setChecked(false);
                    } else {
                        rlKbPay.setClickable(false);
                        textview_kb.setClickable(false);

                        mKbCheckView.setChecked(false);
                        mKbCheckView.setVisibility(View.GONE);
                        mXiaoMiCheckView.setChecked(true);
                    }
                    rlHuaweiPay.setVisibility(View.GONE);
                    rlAliPay.setVisibility(View.GONE);
                    rlWxPAY.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                } else {
                    // Channels other than Huawei, Oppo and XiaoMi show both WeChat and Ali, with
                    // WeChat or KB checked by default and the other boxes cleared.
                    rlWxPAY.setVisibility(View.VISIBLE);

                    if (isSupprot) {
                        rlKbPay.setClickable(true);
                        mKbCheckView.setVisibility(View.VISIBLE);
                        mKbCheckView.setChecked(true);
                        mWxCheckView.setChecked(false);
                    } else {
                        rlKbPay.setClickable(false);
                        textview_kb.setClickable(false);

                        mKbCheckView.setChecked(false);
                        mKbCheckView.setVisibility(View.GONE);
                        mWxCheckView.setChecked(true);
                    }

                    rlHuaweiPay.setVisibility(View.GONE);
                    mHuaweiCheckView.setChecked(false);

                    rlAliPay.setVisibility(View.VISIBLE);
                    mAliCheckView.setChecked(false);

                    rlOppoPay.setVisibility(View.GONE);
                    mOppoCheckView.setChecked(false);

                    rlCmbPay.setVisibility(View.GONE);
                    mCmbCheckView.setChecked(false);

                }
            }
        }

        /**
         * Loads the packages and agreement tabs for the product; it resets showKb first so the
         * default display decides it afresh from the balance.
         */
        @SuppressLint("CheckResult")
        private void requestPrePackMemberInfo() {
            showKb = false;
            if (mProductsBean == null) return;
            // Without network the list stays empty and the confirm button never gets a package, so
            // confirm closes the sheet through checkMemberData.
            if (!CommonBaseUtils.isNetworkAvailableNoTip())
                return;
            checkPayMentService();

            mPayMentService.requestPrePackMemberInfo(mProductsBean.getProductid())
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(data -> {
                        // Responses with no packages or no tabs are ignored, which leaves the
                        // sheet empty rather than half filled.
                        if (data != null && data.vipPackage != null && data.tabs != null && mPrePackMemberInfoAdapter != null
                                && data.vipPackage.size() > 0) {
                            initPage(data);
                            mPrePackMemberInfoAdapter.setData(data.vipPackage);
                            tabs = data.tabs;
                            if (tabs != null && tabs.size() > 0) {
                                // Titles are wrapped in book-title brackets; a second link title
                                // is set only when a second tab exists.
                                tvStatement1.setText("《" + tabs.get(0).getTitle() + "》");
                                if (tabs.size() > 1) {
                                    tvStatement2.setText("《" + tabs.get(1).getTitle() + "》");
                                }
                            }
                        }
                    }, e -> e.printStackTrace());
        }

        /**
         * Marks the first package as checked for the adapter and records the lowest price among
         * monthly packages. With packages priced 30 (not monthly), 25 (monthly) and 18 (monthly),
         * prices becomes [18, 25] after sorting, mSamllPrice is 18, and the 30 package is shown by
         * default.
         */
        private void initPage(ProductPackageData data) {
            List<MemberOpenPageBean.VipPackageBean> vipPackageList = data.vipPackage;
            List<Double> prices = new ArrayList<>();
            for (int i = 0; i < vipPackageList.size(); i++) {
                MemberOpenPageBean.VipPackageBean bean = vipPackageList.get(i);
                if (i == 0) {
                    bean.isCheck = true;
                }
                if (bean.getIsMonthly() != 0) {
                    prices.add(Double.valueOf(bean.getCardPrice()));
                }
            }
            // Sorting ascending puts the lowest monthly price at index 0.
            Collections.sort(prices);
            if (prices.size() > 0) {
                mSamllPrice = prices.get(0);
            }
            // Runs before the adapter receives the list, and with isDefaultShowInfo true so the
            // lowest monthly price is used for the first KB check.
            updataClickAfterInfo(data.vipPackage.get(0), true);
        }

        /**
         * Opens the tab's title and URL in the common web view; an index past the loaded tabs, or
         * a missing activity, does nothing.
         */
        private void jumpToStatmentPage(int index) {
            if (mActivity != null && tabs != null && tabs.size() > index) {
                MemberOpenPageBean.TabsBean bean = tabs.get(index);
                KsRouterHelper.commonWebView(bean.getTitle(), bean.getUrl());
            }
        }

    }
}
