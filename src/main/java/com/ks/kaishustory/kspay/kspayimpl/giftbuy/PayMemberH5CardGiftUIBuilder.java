/*
 * Shows a bottom payment sheet for buying member gift cards and starts the chosen payment. Callers
 * chain the Builder setters, with withActivity first because it creates the dialog and caches its
 * views, then call build, which turns the pay-type string into visible rows, and finally show. The
 * chosen method is never stored in a field; it is kept only as which check mark is visible. The
 * confirm button reads those marks in a fixed order and hands the bean and count to the matching
 * method from the pay-method factory. When K币 is offered, an async balance query may later enable
 * that row and move the mark onto it.
 */
package com.ks.kaishustory.kspay.kspayimpl.giftbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * 会员礼品卡购买的支付方式选择弹窗
 */
public final class PayMemberH5CardGiftUIBuilder extends BasePayUIBuilder {

    /**
     * The only constructor is private, so the class itself is never created; all work is done
     * through the nested Builder.
     */
    private PayMemberH5CardGiftUIBuilder() {

    }

    /**
     * Collects the inputs and wires the sheet; every setter returns the same Builder so the calls
     * can be chained.
     */
    public static class Builder {
        private Activity mActivity;
        /**
         * The CMB row and its check mark are cached as fields because build, the click handler and
         * the balance callback all change them.
         */
        private View cmbPay;
        private View cmbCheckView;
        /**
         * Created once in withActivity; every other method reads views from it, so it stays null
         * if withActivity was skipped or given null.
         */
        private DialogPlus dialogdd;
        private TextView textview_kb;
        private TextView couponDescTv;
        private Button confirmBtn;
        private MemberGiftCardBuyBean mVipGiftBean;//购买的礼品卡商品实体
        /**
         * Multiplies the unit price both for the amounts shown and for the K币 balance check, and
         * is passed to every pay method.
         */
        private int mBuyCount;
        /**
         * A string that build tests with substring checks for "wx", "alipay", "hw", "oppo",
         * "xiaomi", "cmb" and "kb"; it must be set before build, because build calls contains on
         * it without a null check.
         */
        private String mPayType;
        /**
         * May be null; the confirm button then starts no payment but still closes the sheet.
         */
        private AbstractMembertGiftPayMethodFactory membertGiftPayMethodFactory;//支付方式的抽象工厂

        private TextView tvCmbDesc;

        private String mGiftContent;            //会员赠送内容

        /**
         * Reassigned with a new implementation each time the balance is queried.
         */
        private PaymentService mPayMentService;


        public Builder withActivity(Activity activity) {
            // A null activity leaves the Builder unchanged, and build then returns early because
            // mActivity is still null.
            if (activity == null) {
                return this;
            }
            this.mActivity = activity;

            // The sheet is pinned to the bottom, can be cancelled by the user, and is not expanded
            // to full height.
            ViewHolder holder = new ViewHolder(R.layout.dialog_pay_channel);
            dialogdd = DialogPlus.newDialog(activity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
            textview_kb = (TextView) dialogdd.findViewById(R.id.textview_kb);
            couponDescTv = (TextView) dialogdd.findViewById(R.id.pay_coupon_desc_tv);
            confirmBtn = (Button) dialogdd.findViewById(R.id.view_confirm);//确认付款

            View membeLayout = dialogdd.findViewById(R.id.layoutMember);//会员权益
            cmbPay = dialogdd.findViewById(R.id.cmbpay);
            cmbCheckView = dialogdd.findViewById(R.id.cmb_checkview);
            tvCmbDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);

            // The member-benefits block of the shared layout is hidden in this gift-card flow.
            membeLayout.setVisibility(View.GONE);
            return this;
        }

        public Builder withPayFactory(AbstractMembertGiftPayMethodFactory factory) {
            this.membertGiftPayMethodFactory = factory;
            return this;
        }

        /**
         * The value is not checked here, so a zero count gives a total of zero.
         */
        public Builder withBuyCount(int buyCount) {
            this.mBuyCount = buyCount;
            return this;
        }

        public Builder withGiftContent(String content) {
            this.mGiftContent = content;
            return this;
        }

        public Builder withMemberGiftCardBean(MemberGiftCardBuyBean bean) {
            this.mVipGiftBean = bean;
            return this;
        }

        public Builder withPayType(String payType) {
            this.mPayType = payType;
            return this;
        }


        /**
         * Returns without wiring anything when the activity or bean is missing or the product id
         * is not positive; the dialog then keeps its layout defaults.
         */
        public Builder build() {
            if (mActivity == null || mVipGiftBean == null || mVipGiftBean.getProductId() <= 0) {
                return this;
            }

            // One listener serves every row. A row click moves the check marks, and confirm reads
            // them back, so the visible mark is the only record of the user's choice.
            View.OnClickListener clickListener = view -> {
                // Ignores rapid repeat taps so that confirm cannot start two payments.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                int viewId = view.getId();
                // Choosing K币 hides every other mark, so after this click only the K币 mark is
                // visible.
                if (viewId == R.id.kbpay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "K币支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (viewId == R.id.huaweipay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "华为支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                } else if (viewId == R.id.weixinpay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "微信支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (viewId == R.id.alipay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "支付宝");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (viewId == R.id.oppopay) {
                    //oppo支付
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "oppo支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                } else if (viewId == R.id.cmbpay) {
                    //招行一网通支付
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "招行一网通支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.VISIBLE);
                } else if (viewId == R.id.xiaomipay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "小米支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.VISIBLE);
                } else if (viewId == R.id.view_confirm) {
                    //确认付款
                    if (membertGiftPayMethodFactory != null) {
                        if (dialogdd.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE) {
                            membertGiftPayMethodFactory.getKBPayMethod()
                                    .pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftKbPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE) {
                            // Huawei pay receives the application context, WeChat pay receives no
                            // context, and all the others receive the activity.
                            membertGiftPayMethodFactory.getHuaweiPayMethod()
                                    .pay(mActivity.getApplicationContext(), mVipGiftBean, mBuyCount, new MemberGiftHuaweiPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE) {
                            membertGiftPayMethodFactory.getWechatPayMethod()
                                    .pay(mVipGiftBean, mBuyCount, new MemberGiftWechatCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE) {
                            membertGiftPayMethodFactory.getAliPayMethod()
                                    .pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftAliPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.oppo_checkview).getVisibility() == View.VISIBLE) {
                            membertGiftPayMethodFactory.getOppoPayMethod()
                                    .pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftOppoPayCallBackImpl());
                        } else if (cmbCheckView.getVisibility() == View.VISIBLE) {
                            membertGiftPayMethodFactory.getCmbPayMethod()
                                    .pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftCMBPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.xiaomi_checkview).getVisibility() == View.VISIBLE) {
                            membertGiftPayMethodFactory.getXiaoMiPayMethod()
                                    .pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftXiaoMiPayCallBackImpl());
                        }
                    }
                    // The sheet closes after confirm whether or not a payment was started, since
                    // each pay method reports back through its callback object.
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                } else if (viewId == R.id.view_close_sheet) {
                    //关闭支付弹窗
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                }
            };
            // 第一个可用的支付方式默认选中
            int num = 0;
            if (mPayType.contains("wx")) {
                dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(clickListener);
                num++;
            } else {
                // Rows that are not offered are removed from the layout and lose their listener,
                // so they take up no space and cannot be selected.
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(null);
            }
            if (mPayType.contains("alipay")) {
                if (num == 0) {
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    num++;
                }

                dialogdd.findViewById(R.id.alipay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(clickListener);
            } else {
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(null);
            }
            if (mPayType.contains("hw")) {
                if (num == 0) {
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                    num++;
                }
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(clickListener);
            } else {
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(null);
            }
            if (mPayType.contains("oppo")) {
                if (num == 0) {
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                    num++;
                }
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(clickListener);
            } else {
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(null);
            }
            if (mPayType.contains("xiaomi")) {
                if (num == 0) {
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.VISIBLE);
                    num++;
                }
                dialogdd.findViewById(R.id.xiaomipay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.xiaomipay).setOnClickListener(clickListener);
            } else {
                dialogdd.findViewById(R.id.xiaomipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.xiaomipay).setOnClickListener(null);
            }
            // CMB is never offered on Huawei-brand devices, even when the pay type lists it.
            if (mPayType.contains("cmb") && !DeviceUtils.isHuaweiBrand()) {
                // CMB is the last method that can take the default mark, so num is not incremented
                // here.
                if (num == 0) {
                    cmbCheckView.setVisibility(View.VISIBLE);
                }
                cmbPay.setVisibility(View.VISIBLE);
                cmbPay.setOnClickListener(clickListener);
                // The CMB description is filled in only after the asynchronous remark request from
                // the base class returns.
                requestCmbRemark(new CallBackCmbRemark() {
                    @Override
                    public void cmbRemark(CmbPayRemarkBean cmbRemarkBean) {
                        if (tvCmbDesc != null) {
                            tvCmbDesc.setText(cmbRemarkBean.cmbRemark);
                        }
                    }
                });
            } else {
                cmbPay.setVisibility(View.GONE);
                cmbPay.setOnClickListener(null);
            }
            // K币 never takes the default mark in build; the balance query moves the mark onto it
            // later, but only if the balance covers the total.
            if (mPayType.contains("kb")) {
                dialogdd.findViewById(R.id.kbpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.kbpay).setOnClickListener(clickListener);
                try {
                    // The total passed in is unit price times count. Example: 99.0 × 2 gives
                    // 198.0, and that is the amount the balance is compared against.
                    queryCurrentKBbalanceForH5(dialogdd, textview_kb, mVipGiftBean.getRealityPrice() * mBuyCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                dialogdd.findViewById(R.id.kbpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.kbpay).setOnClickListener(null);
            }

            // This listener is set whatever the pay type says; when K币 is not offered the row is
            // GONE and receives no taps.
            dialogdd.findViewById(R.id.kbpay).setOnClickListener(clickListener);
            // The coupon row gets the listener but is hidden on the next lines, and the click
            // handler has no branch for it.
            dialogdd.findViewById(R.id.pay_coupoon_item).setOnClickListener(clickListener);
            dialogdd.findViewById(R.id.view_confirm).setOnClickListener(clickListener);
            dialogdd.findViewById(R.id.view_close_sheet).setOnClickListener(clickListener);

            dialogdd.findViewById(R.id.pay_coupoon_item).setVisibility(View.GONE);//优惠券

            TextView payname = (TextView) dialogdd.findViewById(R.id.payname);//标题
            TextView payprice = (TextView) dialogdd.findViewById(R.id.payprice);//价格
            // A null product name shows as an empty title instead of the text "null".
            payname.setText(mVipGiftBean.getProductName() != null ? mVipGiftBean.getProductName() : "");
            // The header price and the confirm button use the same total, so both show the same
            // amount.
            payprice.setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(mVipGiftBean.getRealityPrice() * mBuyCount)));

            confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(mVipGiftBean.getRealityPrice() * mBuyCount)));
            return this;
        }


        /**
         * Shows the sheet only once at a time; it does not check whether build finished its setup.
         */
        public void show() {
            if (mVipGiftBean != null && dialogdd != null && !dialogdd.isShowing()) {
                dialogdd.show();
            }
        }

        /**
         * A new service is created on every call, and it is used only by the balance query.
         */
        private void checkPayMentService() {
            mPayMentService = new PaymentServiceImpl();
        }

        /**
         * 查询当前K币余額
         * **/
        @SuppressLint("CheckResult")
        private void queryCurrentKBbalanceForH5(DialogPlus dialogdd, TextView textview_kb, double price) {
            // With no network the K币 row is left as build set it: visible, enabled and unmarked.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            // A user who is not logged in gets no balance; instead a bus event is posted so that
            // another part of the app can handle login.
            if (!LoginController.isLogined()) {
                BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                return;
            }
            checkPayMentService();
            // Runs on the default schedulers, so the subscriber runs with whatever threading
            // CustomSchedulers sets up; errors are only printed.
            mPayMentService.currencyKBbalance()
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(bean -> {
                        if (bean != null) {
                            // The row is updated only if the sheet is showing when the response
                            // arrives; if the response comes before show, the K币 row stays as
                            // build left it.
                            if (dialogdd != null && dialogdd.isShowing()) {
                                textview_kb.setText(String.format("（剩余%s K币）", CommonUtils.getNewFormatDouble1204(bean.balance)));
                                textview_kb.setFocusable(false);
                                textview_kb.setClickable(false);
                                // Example: a balance of 50 against a total of 198.0 disables the
                                // K币 row and greys its text, leaving the default mark where build
                                // put it.
                                if (bean.balance < price) {
                                    dialogdd.findViewById(R.id.kbpay).setEnabled(false);
                                    textview_kb.setTextColor(Color.parseColor("#999999"));
                                } else {
                                    dialogdd.findViewById(R.id.kbpay).setEnabled(true);
                                    textview_kb.setTextColor(Color.parseColor("#333333"));

                                    // When the balance is enough, K币 becomes the selection and
                                    // every other mark is cleared, overriding the default chosen
                                    // in build.
                                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.INVISIBLE);
                                    cmbCheckView.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            // A null response disables K币 even if the sheet is not showing, unlike
                            // the non-null path.
                            dialogdd.findViewById(R.id.kbpay).setEnabled(false);
                            textview_kb.setTextColor(Color.parseColor("#999999"));
                        }
                    }, Throwable::printStackTrace);
        }
    }
}
