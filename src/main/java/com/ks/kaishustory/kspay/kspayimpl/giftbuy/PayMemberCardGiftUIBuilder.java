/*
 * Builds and runs a bottom-sheet payment dialog for buying member gift cards. withActivity
 * inflates the dialog and caches its views, and the other with-methods store the pay-method
 * factory, the buy count and the product bean. build then attaches one shared click listener,
 * shows or hides payment rows by distribution channel, fills in the name and price, and starts an
 * asynchronous K-coin balance query that picks the default method; show then displays the dialog.
 * The chosen method is kept only as which check-mark view is visible, and the confirm click reads
 * those marks to decide which factory method pays.
 */
package com.ks.kaishustory.kspay.kspayimpl.giftbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.inter.AbstractMembertGiftPayMethodFactory;
import com.ks.kaishustory.kspay.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * The private constructor leaves the nested Builder as the only way in.
 */
public final class PayMemberCardGiftUIBuilder extends BasePayUIBuilder {

    private PayMemberCardGiftUIBuilder() {
    }

    /**
     * Expected call order is withActivity, then the other setters, then build, then show; build
     * and show depend on the dialog that withActivity creates.
     */
    public static class Builder {
        private Activity mActivity;
        private TextView textview_kb, couponDescTv;
        private Button confirmBtn;
        private PaymentService mPayMentService;
        private TextView cmbTvDesc;
        private View cmbPay, cmbCheckView;
        /**
         * Null until withActivity gets a non-null activity; every view lookup below goes through
         * this dialog.
         */
        private DialogPlus dialogdd;
        private MemberGiftCardBuyBean mVipGiftBean;
        /**
         * Stays 0 if withBuyCount is never called; the displayed totals are multiplied by it.
         */
        private int mBuyCount;
        /**
         * May stay null, in which case confirm only closes the dialog.
         */
        private AbstractMembertGiftPayMethodFactory membertGiftPayMethodFactory;
        private String mGiftContent;

        /**
         * A null activity leaves the builder unchanged, so build later returns early. Each
         * non-null call creates a new dialog and replaces all cached views.
         */
        public Builder withActivity(Activity activity) {
            if (activity == null) {
                return this;
            }
            mActivity = activity;

            ViewHolder viewHolder = new ViewHolder(R.layout.dialog_pay_channel);
            // Cancelable, so back or an outside tap can close the sheet without choosing a method.
            dialogdd = DialogPlus.newDialog(activity)
                    .setContentHolder(viewHolder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

            // These views are kept in fields because build, the click listener and the balance
            // callback use them directly.
            textview_kb = (TextView) dialogdd.findViewById(R.id.textview_kb);
            couponDescTv = (TextView) dialogdd.findViewById(R.id.pay_coupon_desc_tv);
            confirmBtn = (Button) dialogdd.findViewById(R.id.view_confirm);
            View memberView = dialogdd.findViewById(R.id.layoutMember);
            cmbPay = dialogdd.findViewById(R.id.cmbpay);
            cmbCheckView = dialogdd.findViewById(R.id.cmb_checkview);
            cmbTvDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);
            // The shared layout's member row is hidden in this gift-card flow.
            memberView.setVisibility(View.GONE);
            return this;
        }

        public Builder withPayFactory(AbstractMembertGiftPayMethodFactory payMethodFactory) {
            this.membertGiftPayMethodFactory = payMethodFactory;
            return this;
        }


        /**
         * The value is not validated; zero or negative counts are stored as given.
         */
        public Builder withBuyCount(int buycount) {
            this.mBuyCount = buycount;
            return this;
        }

        public Builder withMemberGiftCardBean(MemberGiftCardBuyBean vipGiftBean) {
            this.mVipGiftBean = vipGiftBean;
            return this;
        }


        /**
         * Returns without wiring anything when there is no activity, no bean, or a product id of 0
         * or less.
         */
        public Builder build() {
            if (mActivity == null) {
                return this;
            }

            if (mVipGiftBean == null || mVipGiftBean.getProductId() <= 0) {
                return this;
            }

            // One listener serves every row and tells them apart by view id; selecting a row only
            // changes which check marks are visible.
            View.OnClickListener clickListener = v -> {
                VdsAgent.lambdaOnClick(v);//渠道判断,选择支付方式
                // Taps that come too quickly after the previous one are ignored.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                int id = v.getId();
                // The K-coin branch clears every other mark, including the Oppo, Huawei and
                // bank-card marks.
                if (id == R.id.kbpay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "K币支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (id == R.id.huaweipay) {//                    区分是否是渠道包：渠道包只能调用对应的渠道接口
                    // Shows the Huawei mark and clears only the K-coin mark.
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "华为支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                } else if (id == R.id.weixinpay) {
                    // Clears the K-coin and Alipay marks and the bank-card mark while showing the
                    // WeChat mark.
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "微信支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (id == R.id.alipay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "支付宝");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (id == R.id.oppopay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "oppo支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                } else if (id == R.id.cmbpay) {
                    // Unlike the other rows, choosing the bank-card row records no analytics
                    // event.
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.VISIBLE);
                } else if (id == R.id.xiaomipay) {//小米支付切换按钮逻辑
                    // Shows the Xiaomi mark and clears only the K-coin mark.
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "小米支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.VISIBLE);
                } else if (id == R.id.view_confirm) {

                    // 调起支付->会员礼品卡支付
                    if (membertGiftPayMethodFactory != null) {
                        // Marks are checked in a fixed order: K-coin, Huawei, WeChat, Alipay,
                        // Oppo, bank card, Xiaomi, and the first visible one wins. For example, if
                        // both the K-coin and WeChat marks were visible, K-coin would pay. If none
                        // is visible, no payment starts.
                        if (dialogdd.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE) {//卡币支付
                            membertGiftPayMethodFactory.getKBPayMethod().pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftKbPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE) {//华为支付
                            // Huawei is the only method given the application context instead of
                            // the activity, and WeChat receives no context at all.
                            membertGiftPayMethodFactory.getHuaweiPayMethod().pay(mActivity.getApplicationContext(), mVipGiftBean, mBuyCount, new MemberGiftHuaweiPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE) {//微信支付
                            membertGiftPayMethodFactory.getWechatPayMethod().pay(mVipGiftBean, mBuyCount, new MemberGiftWechatCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE) {//支付宝支付
                            membertGiftPayMethodFactory.getAliPayMethod().pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftAliPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.oppo_checkview).getVisibility() == View.VISIBLE) {//Oppo支付
                            membertGiftPayMethodFactory.getOppoPayMethod().pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftOppoPayCallBackImpl());
                        } else if (cmbCheckView.getVisibility() == View.VISIBLE) {//招商银行
                            membertGiftPayMethodFactory.getCmbPayMethod().pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftCMBPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.xiaomi_checkview).getVisibility() == View.VISIBLE) {//小米支付
                            membertGiftPayMethodFactory.getXiaoMiPayMethod().pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftXiaoMiPayCallBackImpl());
                        }
                    }

                    // The dialog closes after confirm whether or not a payment method was started.
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                } else if (id == R.id.view_close_sheet) {//关闭界面
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                }
            };

            //渠道区分：
            if (ChannelUtils.isHuweiChanel()) {
                //华为渠道同意使用华为的支付方式
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                // On the Huawei channel only the Huawei row gets the listener, apart from the rows
                // wired for every channel below.
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(clickListener);
            } else if (ChannelUtils.isOppoChannel()) {
                //OPPO渠道同意使用OPPO的支付方式
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                // On the Oppo channel the Oppo row is the channel-specific row that gets the
                // listener.
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(clickListener);
            } else {
                //其他应用商店或者微信，支持微信、支付宝支付
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                // Any other channel keeps WeChat and Alipay and wires both.
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(clickListener);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(clickListener);
                //招商
                if (!DeviceUtils.isHuaweiBrand()) {
                    // The bank-card row appears only outside the Huawei and Oppo channels and only
                    // on devices that are not Huawei-brand.
                    cmbPay.setVisibility(View.VISIBLE);
                    cmbPay.setOnClickListener(clickListener);
                    // The row's description is filled in asynchronously when requestCmbRemark
                    // calls back.
                    requestCmbRemark(new CallBackCmbRemark() {
                        @Override
                        public void cmbRemark(CmbPayRemarkBean bean) {
                            if (cmbTvDesc != null) {
                                // Only the view is null-checked here; the bean passed back is used
                                // directly.
                                cmbTvDesc.setText(bean.cmbRemark);
                            }
                        }
                    });
                }
            }
            //K币支付
            dialogdd.findViewById(R.id.kbpay).setOnClickListener(clickListener);

            //优惠券
            dialogdd.findViewById(R.id.pay_coupoon_item).setOnClickListener(clickListener);
            //调起支付
            dialogdd.findViewById(R.id.view_confirm).setOnClickListener(clickListener);
            //关闭
            dialogdd.findViewById(R.id.view_close_sheet).setOnClickListener(clickListener);

            // The coupon row is given the listener above but is hidden for this purchase.
            dialogdd.findViewById(R.id.pay_coupoon_item).setVisibility(View.GONE);

            // 设置支付金额等
            TextView payNameTv = (TextView) dialogdd.findViewById(R.id.payname);
            final TextView payPriceTv = (TextView) dialogdd.findViewById(R.id.payprice);
            double payMoney;
            payNameTv.setText(mVipGiftBean.getProductName() == null ? "" : mVipGiftBean.getProductName());
            // The label is price times count, so a price of 30 with a count of 2 shows the
            // formatted value of 60 followed by 元.
            payPriceTv.setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(mVipGiftBean.getRealityPrice() * mBuyCount)));
            // payMoney is used only for the balance comparison. With a count of 0 the labels show
            // 0, but the balance is compared with the single price, for example 30.
            if (mBuyCount > 0) {
                payMoney = mVipGiftBean.getRealityPrice() * mBuyCount;
            } else {
                payMoney = mVipGiftBean.getRealityPrice();
            }

//            支付金额显示
            confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(mVipGiftBean.getRealityPrice() * mBuyCount)));
            // The balance result decides the initially selected payment method.
            queryCurrentKBbalance(dialogdd, textview_kb, payMoney);
            return this;
        }


        /**
         * Nothing is shown without a bean; a call while the dialog is already showing does
         * nothing.
         */
        public void show() {
            if (mVipGiftBean == null) {
                return;
            }
            if (dialogdd != null && !dialogdd.isShowing()) {
                dialogdd.show();
            }
        }

        //----------------  KB币余额查询 --------------------------------------------
        @SuppressLint("CheckResult")
        private void queryCurrentKBbalance(DialogPlus dialog, TextView kbTextView, double payPrice) {
            // With no network the query is skipped, so the marks stay as the layout defines them.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            // A user who is not logged in causes a login event to be posted on the bus, and the
            // balance is not fetched.
            if (!LoginController.isLogined()) {
                BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                return;
            }


            // A new service object is created for every query.
            checkPayMentService();
            mPayMentService.currencyKBbalance()
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe((balance) -> {
                        if (balance != null) {
                            // A result that arrives after the dialog has closed is ignored.
                            if (dialog != null && dialog.isShowing()) {
                                kbTextView.setText(String.format("（剩余%s K币）", CommonUtils.getNewFormatDouble1204(balance.balance)));
                                kbTextView.setFocusable(false);
                                kbTextView.setClickable(false);
                                // A balance below the price disables the K-coin row, greys its
                                // text and moves the default to the channel's method. For example,
                                // a balance of 20 against a price of 30 selects WeChat on a
                                // general channel.
                                if (balance.balance < payPrice) {
                                    dialog.findViewById(R.id.kbpay).setEnabled(false);
                                    kbTextView.setTextColor(Color.parseColor("#999999"));
                                    if (ChannelUtils.isHuweiChanel()) {
                                        dialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                        dialog.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                                    } else if (ChannelUtils.isOppoChannel()) {
                                        dialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                        dialog.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                                    } else {
                                        dialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                        dialog.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                                        dialog.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                        cmbCheckView.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    // A balance equal to or above the price enables the row and
                                    // makes K-coin the default on every channel.
                                    dialog.findViewById(R.id.kbpay).setEnabled(true);
                                    kbTextView.setTextColor(Color.parseColor("#333333"));
                                    if (ChannelUtils.isHuweiChanel()) {
                                        dialog.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                        dialog.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                                    } else if (ChannelUtils.isOppoChannel()) {
                                        dialog.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                        dialog.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                                    } else {
                                        dialog.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                        dialog.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                                        dialog.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                        cmbCheckView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        } else {
                            // A null balance is handled like a balance that is too low; this
                            // branch does not check whether the dialog is still showing.
                            dialog.findViewById(R.id.kbpay).setEnabled(false);
                            kbTextView.setTextColor(Color.parseColor("#999999"));
                            if (ChannelUtils.isHuweiChanel()) {
                                dialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                dialog.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                            } else if (ChannelUtils.isOppoChannel()) {
                                dialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                dialog.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                            } else {
                                dialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                dialog.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                                dialog.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                cmbCheckView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, (throwable) -> {
                        // Errors are only printed, so the marks keep their layout defaults and the
                        // K-coin row stays as it was.
                        throwable.printStackTrace();
                    });
        }

        /**
         * Replaces any earlier service instance each time it is called.
         */
        private void checkPayMentService() {
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
