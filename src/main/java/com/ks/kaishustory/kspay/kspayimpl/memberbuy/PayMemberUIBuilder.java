/*
 * Shows a bottom-sheet dialog for buying a membership package and starts the chosen payment method
 * when the user confirms. withActivity creates the dialog and finds its views. withVipPackageBean
 * and withPayFactory store the package and the payment factory. build fills in the title and
 * price, picks which payment rows appear from the card type and the distribution channel, and
 * attaches one shared click listener; show then displays the dialog. The selected method exists
 * only as which check-mark view is visible. The confirm handler and the asynchronous K-coin
 * balance query both read and write those marks. withActivity and withVipPackageBean must run
 * before build, because build does nothing until both have taken effect.
 */
package com.ks.kaishustory.kspay.kspayimpl.memberbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.event.vip.MemberPayCancelEvent;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.inter.impl.MemberPayMethodFactory;
import com.ks.kaishustory.kspay.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyAliPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyCmbPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyHuaWeiPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyKbPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyOppoPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyWechatPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyXiaoMiPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * Outer holder with no state of its own; all work happens in the nested Builder.
 */
public final class PayMemberUIBuilder extends BasePayUIBuilder {

    /**
     * Private so the outer class cannot be created; callers use the nested Builder.
     */
    private PayMemberUIBuilder() {
    }

    /**
     * Fluent builder that owns the dialog, its views and the package being bought; each setter
     * returns this so calls can be chained.
     */
    public static class Builder {
        /**
         * Null until withActivity gets a non-null activity; build and show both return early while
         * it is null.
         */
        private DialogPlus dialogdd;
        private Activity mActivity;
        /**
         * Check marks, one per payment row; the first visible one in the confirm handler's fixed
         * order decides which payment method runs.
         */
        private View WxCheckView, AliCheckView, KbCheckView, HuaweiCheckView, OppoCheckView, XiaoMiCheckView;
        private View cmbCheckView;
        private TextView cmbDesc;
        private RelativeLayout rlWxPAY;
        private RelativeLayout rlKbPay;
        private RelativeLayout rlAliPay;
        private RelativeLayout rlHuaweiPay;
        private RelativeLayout rlOppoPay;
        private RelativeLayout rlCmbPay;
        private RelativeLayout rlXiaoMiPay;
        private Button btnConfirm;
        private View close;
        private TextView mTvName;
        private TextView mTvPrice;

        /**
         * Package being bought; it drives the title and price, is passed to every pay call, and is
         * carried by the cancel event.
         */
        private MemberOpenPageBean.VipPackageBean mVipPackagerBean;

        /**
         * May stay null; confirm then only dismisses the dialog without starting any payment.
         */
        private MemberPayMethodFactory mMemberPayMethodFactory;

        private TextView textview_kb;
        private RelativeLayout rlCoupoonItem;
        /**
         * Replaced with a new instance before each balance query.
         */
        private PaymentService mPayMentService;

        public Builder() {
        }


        /**
         * A null activity leaves the builder unchanged, so a later build returns early and show
         * does nothing.
         */
        public Builder withActivity(Activity activity) {
            if (activity == null) {
                return this;
            }
            mActivity = activity;
            ViewHolder holder = new ViewHolder(R.layout.dialog_pay_channel);
            dialogdd = DialogPlus
                    .newDialog(activity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnCancelListener(new OnCancelListener() {
                        // Runs when the sheet is cancelled by back or an outside touch; it reads
                        // the package field at that moment, not when the listener was created.
                        @Override
                        public void onCancel(@NonNull DialogPlus dialog) {
                            BusProvider.getInstance().post(new MemberPayCancelEvent(mVipPackagerBean));
                        }
                    })
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

            // Lookups must follow create(), because these views live inside the dialog's content
            // holder.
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
            rlCoupoonItem = (RelativeLayout) dialogdd.findViewById(R.id.pay_coupoon_item);
            KbCheckView = dialogdd.findViewById(R.id.checkview1);
            WxCheckView = dialogdd.findViewById(R.id.checkview2);
            AliCheckView = dialogdd.findViewById(R.id.checkview3);
            HuaweiCheckView = dialogdd.findViewById(R.id.huawei_checkview);
            OppoCheckView = dialogdd.findViewById(R.id.oppo_checkview);
            cmbCheckView = dialogdd.findViewById(R.id.cmb_checkview);
            XiaoMiCheckView = dialogdd.findViewById(R.id.xiaomi_checkview);
            mTvName = (TextView) dialogdd.findViewById(R.id.payname);
            mTvPrice = (TextView) dialogdd.findViewById(R.id.payprice);
            cmbDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);


            return this;
        }

        /**
         * A null package is ignored and any package stored earlier is kept.
         */
        public Builder withVipPackageBean(MemberOpenPageBean.VipPackageBean packageBean) {
            if (packageBean == null) {
                return this;
            }
            mVipPackagerBean = packageBean;
            return this;
        }

        /**
         * Needs a dialog, a package and a positive product id; otherwise nothing is filled in and
         * no click listeners are attached.
         */
        public Builder build() {
            if (dialogdd == null || mVipPackagerBean == null || mVipPackagerBean.getProductId() <= 0) {
                return this;
            }
            // Card types 1, 2, 3, 5 and 6 each get their own label and analytics key; any other
            // value, such as 4, falls to the generic open-member label.
            int typeValue = mVipPackagerBean.getCardType();

            switch (typeValue) {
                case 1:
                    mTvName.setText("年卡会员");
                    AnalysisBehaviorPointRecoder.pay_mebmer_dialog_show("year");
                    break;
                case 2:
                    // For type 2, an isMonthly of 0 selects the continuous-monthly label and key;
                    // any other value selects the single-month card.
                    if (mVipPackagerBean.getIsMonthly() == 0) {
                        mTvName.setText("连续包月会员");
                        AnalysisBehaviorPointRecoder.pay_mebmer_dialog_show("continuity_month");
                    } else {
                        mTvName.setText("月卡会员");
                        AnalysisBehaviorPointRecoder.pay_mebmer_dialog_show("one_month");
                    }
                    break;
                case 3:
                    mTvName.setText("体验会员");
                    AnalysisBehaviorPointRecoder.pay_mebmer_dialog_show("exp");
                    break;
                case 5:
                    mTvName.setText("季卡会员");
                    AnalysisBehaviorPointRecoder.pay_mebmer_dialog_show("quarter_card");
                    break;
                case 6:
                    mTvName.setText("半年卡会员");
                    AnalysisBehaviorPointRecoder.pay_mebmer_dialog_show("half_year");
                    break;
                default:
                    mTvName.setText("开通会员");
                    AnalysisBehaviorPointRecoder.pay_mebmer_dialog_show("open_member");
                    break;
            }
            // If the price string does not parse, the whole block is skipped: the price label or
            // the button keep their layout text, depending on where the exception happens.
            try {
                mTvPrice.setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(mVipPackagerBean.getCardPrice())));
                double paybyPrice = Double.parseDouble(mVipPackagerBean.getCardPrice());
                btnConfirm.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204((paybyPrice))));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Parsed a second time for the balance check; on a parse failure it stays 0, so any
            // non-negative K-coin balance counts as enough.
            double paybyPrice = 0;
            try {
                paybyPrice = Double.parseDouble(mVipPackagerBean.getCardPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }

            /** 月度自动连续续费没有K币支付*/
            if (mVipPackagerBean.getCardType() == 2 && mVipPackagerBean.getIsMonthly() == 0) {
                // Huawei channel: every row except the Huawei row is hidden, and its mark is
                // preselected so confirm has a method.
                if (ChannelUtils.isHuweiChanel()) {
                    rlKbPay.setVisibility(View.GONE);
                    rlAliPay.setVisibility(View.GONE);
                    rlWxPAY.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);
                    rlXiaoMiPay.setVisibility(View.GONE);
                    HuaweiCheckView.setVisibility(View.VISIBLE);
                } else if (ChannelUtils.isOppoChannel()) {
                    // Oppo channel: only the Oppo row stays, with its mark preselected and the
                    // Huawei mark cleared.
                    rlOppoPay.setVisibility(View.VISIBLE);
                    OppoCheckView.setVisibility(View.VISIBLE);
                    rlKbPay.setVisibility(View.GONE);
                    rlAliPay.setVisibility(View.GONE);
                    rlWxPAY.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);
                    rlXiaoMiPay.setVisibility(View.GONE);
                    rlHuaweiPay.setVisibility(View.GONE);
                    HuaweiCheckView.setVisibility(View.GONE);
                } else {
                    // Any other channel: only the WeChat row is left, and its mark is preselected.
                    rlHuaweiPay.setVisibility(View.GONE);
                    rlAliPay.setVisibility(View.GONE);
                    rlKbPay.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);
                    rlXiaoMiPay.setVisibility(View.GONE);
                    WxCheckView.setVisibility(View.VISIBLE);
                }

            } else {
                // The balance query is asynchronous; when it returns while the dialog is showing,
                // it may preselect K coins or the channel's own method.
                queryCurrentKBbalance(dialogdd, textview_kb, paybyPrice);
                rlKbPay.setVisibility(View.VISIBLE);
                // The K-coin row is shown on every channel here; the Huawei channel also keeps its
                // own Huawei row.
                if (ChannelUtils.isHuweiChanel()) {
                    rlAliPay.setVisibility(View.GONE);
                    rlWxPAY.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    rlXiaoMiPay.setVisibility(View.GONE);
                } else if (ChannelUtils.isOppoChannel()) {
                    rlAliPay.setVisibility(View.GONE);
                    rlWxPAY.setVisibility(View.GONE);
                    rlHuaweiPay.setVisibility(View.GONE);
                    rlXiaoMiPay.setVisibility(View.GONE);
                } else if(ChannelUtils.isXiaoMiChanel()){
                    rlAliPay.setVisibility(View.GONE);
                    rlWxPAY.setVisibility(View.GONE);
                    rlHuaweiPay.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                } else {
                    // Generic channel: the vendor-store rows are hidden, and the card-bank row
                    // appears only when the device brand is not Huawei.
                    rlHuaweiPay.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    rlXiaoMiPay.setVisibility(View.GONE);
                    if(!DeviceUtils.isHuaweiBrand()){
                        rlCmbPay.setVisibility(View.VISIBLE);
                        requestCmbRemark(new CallBackCmbRemark() {
                            @Override
                            public void cmbRemark(CmbPayRemarkBean bean) {
                                // The remark arrives asynchronously, so the description view is
                                // null-checked before its text is set.
                                if(cmbDesc!=null){
                                    cmbDesc.setText(bean.cmbRemark);
                                }
                            }
                        });
                    }
                }
            }

            // One listener serves every row and both buttons; isFastClick drops rapid repeat taps
            // before any state changes.
            View.OnClickListener listener = view -> {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                int id = view.getId();
                // The K-coin row clears every other mark. The other rows hide only the marks named
                // in their own branch, and marks they do not touch keep their state.
                if (id == R.id.kbpay) {
                    KbCheckView.setVisibility(View.VISIBLE);
                    WxCheckView.setVisibility(View.INVISIBLE);
                    AliCheckView.setVisibility(View.INVISIBLE);
                    HuaweiCheckView.setVisibility(View.INVISIBLE);
                    OppoCheckView.setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                    XiaoMiCheckView.setVisibility(View.INVISIBLE);
                } else if (id == R.id.huaweipay) {
                    KbCheckView.setVisibility(View.INVISIBLE);
                    HuaweiCheckView.setVisibility(View.VISIBLE);
                } else if (id == R.id.weixinpay) {
                    KbCheckView.setVisibility(View.INVISIBLE);
                    WxCheckView.setVisibility(View.VISIBLE);
                    AliCheckView.setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (id == R.id.alipay) {
                    KbCheckView.setVisibility(View.INVISIBLE);
                    WxCheckView.setVisibility(View.INVISIBLE);
                    AliCheckView.setVisibility(View.VISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (id == R.id.oppopay) {
                    KbCheckView.setVisibility(View.INVISIBLE);
                    OppoCheckView.setVisibility(View.VISIBLE);
                } else if (id == R.id.cmbpay) {
                    KbCheckView.setVisibility(View.INVISIBLE);
                    WxCheckView.setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.VISIBLE);
                    AliCheckView.setVisibility(View.INVISIBLE);
                } else if (id == R.id.xiaomipay) {
                    KbCheckView.setVisibility(View.INVISIBLE);
                    WxCheckView.setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                    AliCheckView.setVisibility(View.INVISIBLE);
                    XiaoMiCheckView.setVisibility(View.VISIBLE);
                } else if (id == R.id.view_confirm) {
                    if (mMemberPayMethodFactory != null) {
                        // The first three marks are looked up again through the dialog by id;
                        // these return the same views held in the fields.
                        if (dialogdd.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE) {
                            MemberBuyKbPayMethod memberBuyKbPayMethod = mMemberPayMethodFactory.getKBPayMethod();
                            memberBuyKbPayMethod.pay(mActivity, mVipPackagerBean, mVipPackagerBean.getSourceCode(), new MemberKbPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE) {
                            MemberBuyHuaWeiPayMethod memberBuyHuaWeiPayMethod = mMemberPayMethodFactory.getHuaweiPayMethod();
                            memberBuyHuaWeiPayMethod.pay(mActivity, mVipPackagerBean, mVipPackagerBean.getSourceCode(), new MemberHuaweiPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE) {
                            MemberBuyWechatPayMethod memberBuyWechatPayMethod = mMemberPayMethodFactory.getWechatPayMethod();
                            // The WeChat method is the only one called without the activity.
                            memberBuyWechatPayMethod.pay(mVipPackagerBean, mVipPackagerBean.getSourceCode(), new MemberWechatPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE) {
                            MemberBuyAliPayMethod alipayMethod = mMemberPayMethodFactory.getAliPayMethod();
                            alipayMethod.pay(mActivity, mVipPackagerBean, mVipPackagerBean.getSourceCode(), new MemberAliPayCallBackImpl());
                        } else if (OppoCheckView.getVisibility() == View.VISIBLE) {
                            MemberBuyOppoPayMethod memberBuyOppoPayMethod = mMemberPayMethodFactory.getOppoPayMethod();
                            memberBuyOppoPayMethod.pay(mActivity, mVipPackagerBean, mVipPackagerBean.getSourceCode(), new MemberOppoPayCallBackImpl());
                        } else if (cmbCheckView.getVisibility() == View.VISIBLE) {
                            MemberBuyCmbPayMethod memberBuyCmbPayMethod = mMemberPayMethodFactory.getCmbPayMethod();
                            memberBuyCmbPayMethod.pay(mActivity, mVipPackagerBean, mVipPackagerBean.getSourceCode(), new MemberCmbPayCallBackImpl());
                        } else if (XiaoMiCheckView.getVisibility() == View.VISIBLE) {
                            MemberBuyXiaoMiPayMethod memberBuyXiaoMiPayMethod = mMemberPayMethodFactory.getXiaoMiPayMethod();
                            memberBuyXiaoMiPayMethod.pay(mActivity, mVipPackagerBean, mVipPackagerBean.getSourceCode(), new MemberXiaoMiPayCallBackImpl());

                        }
                    }
                    // The dialog is dismissed after a pay call starts, and also when there is no
                    // factory; no cancel event is posted on this path.
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                } else if (id == R.id.view_close_sheet) {
                    // The close button posts the cancel event only when the dialog was actually
                    // showing.
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                        BusProvider.getInstance().post(new MemberPayCancelEvent(mVipPackagerBean));
                    }
                }
            };

            // Listeners are attached to hidden rows too; hidden views get no taps, so this does no
            // harm.
            rlWxPAY.setOnClickListener(listener);
            rlKbPay.setOnClickListener(listener);
            rlAliPay.setOnClickListener(listener);
            rlHuaweiPay.setOnClickListener(listener);
            rlOppoPay.setOnClickListener(listener);
            rlCmbPay.setOnClickListener(listener);
            rlXiaoMiPay.setOnClickListener(listener);
            btnConfirm.setOnClickListener(listener);
            close.setOnClickListener(listener);
            // The coupon row is always hidden in this dialog.
            rlCoupoonItem.setVisibility(View.GONE);

            return this;
        }

        /**
         * Does nothing when the dialog was never created, is already showing, or has no package.
         */
        public void show() {
            if (dialogdd == null || dialogdd.isShowing()) {
                return;
            }
            if (mVipPackagerBean != null) {
                dialogdd.show();
            }
        }

        /**
         * The listener reads the factory field at click time, so this may be called after build
         * but before the user confirms.
         */
        public Builder withPayFactory(MemberPayMethodFactory factory) {
            this.mMemberPayMethodFactory = factory;
            return this;
        }

        /**
         * Creates a new service on each call, so each balance query uses its own instance.
         */
        private void checkPayMentService() {
            mPayMentService = new PaymentServiceImpl();
        }

        /**
         * Skipped with no network. When the user is not logged in, it posts a login-suspension
         * event and returns, leaving the K-coin row as build set it.
         */
        @SuppressLint("CheckResult")
        private void queryCurrentKBbalance(final DialogPlus plus, final TextView textview_kb, double paybyPrice) {
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            if (!LoginController.isLogined()) {
                BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                return;
            }
            checkPayMentService();
            mPayMentService.currencyKBbalance()
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(bean -> {
                        // The balance text and check marks change only when the result arrives
                        // while the dialog is on screen; an earlier result is dropped.
                        if (bean != null) {
                            if (plus != null && plus.isShowing()) {
                                textview_kb.setText(String.format("（剩余%s K币）", CommonUtils.getNewFormatDouble1204(bean.balance)));
                                textview_kb.setFocusable(false);
                                textview_kb.setClickable(false);
                                // Strict comparison, so a balance equal to the price is enough.
                                // For example, a balance of 10 against 19.9 disables the K-coin
                                // row, greys its text and moves the mark to the channel's default
                                // method, while a balance of 30 enables the row and preselects K
                                // coins.
                                if (bean.balance < paybyPrice) {
                                    plus.findViewById(R.id.kbpay).setEnabled(false);
                                    textview_kb.setTextColor(Color.parseColor("#999999"));

                                    if (ChannelUtils.isHuweiChanel()) {
                                        plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                        plus.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                                    } else if (ChannelUtils.isOppoChannel()) {
                                        plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                        plus.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                                    } else if (ChannelUtils.isXiaoMiChanel()) {
                                        plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                        plus.findViewById(R.id.xiaomi_checkview).setVisibility(View.VISIBLE);
                                    } else {
                                        plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                        plus.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                                        plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                        plus.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    plus.findViewById(R.id.kbpay).setEnabled(true);
                                    textview_kb.setTextColor(Color.parseColor("#333333"));

                                    if (ChannelUtils.isHuweiChanel()) {
                                        plus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                        plus.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                                    } else if (ChannelUtils.isOppoChannel()) {
                                        plus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                        plus.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                                    } else if (ChannelUtils.isXiaoMiChanel()) {
                                        plus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                        plus.findViewById(R.id.xiaomi_checkview).setVisibility(View.INVISIBLE);
                                    } else {
                                        plus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                        plus.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                                        plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                        plus.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        } else {
                            // A null result disables the K-coin row whether or not the dialog is
                            // showing. Only the Huawei channel gets its own mark; every other
                            // channel, Oppo and XiaoMi included, falls back to the WeChat mark.
                            plus.findViewById(R.id.kbpay).setEnabled(false);
                            textview_kb.setTextColor(Color.parseColor("#999999"));

                            if (ChannelUtils.isHuweiChanel()) {
                                plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                plus.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                            } else {
                                plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                plus.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                                plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                plus.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                            }
                        }
                    }, e -> {
                        // Errors are only printed, so the K-coin row and marks keep the state
                        // build gave them.
                        e.printStackTrace();
                    });
        }

    }

}
