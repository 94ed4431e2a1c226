/*
 * Builds and shows a bottom-sheet dialog for buying one product. The Builder collects an Activity,
 * the product, a pay-method factory, a pay-type string and a coupon flag; build() sets up the
 * dialog's rows and show() displays it. The pay-type string decides by substring which payment
 * rows appear. The chosen method is held only as which check-mark view is visible, and the confirm
 * handler reads those marks to pick the factory's pay method. Coupon and K-coin balance lookups
 * run asynchronously through PaymentService and update the confirm price, the coupon fields and
 * the K-coin row; withActivity must run before build(), since build() and show() work on the
 * dialog it creates.
 */
package com.ks.kaishustory.kspay.kspayimpl.productbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.inter.AbstractProductPayMethodFactory;
import com.ks.kaishustory.kspay.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.kspay.view.CouponPopupWindow;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

/**
 * Holds only the nested Builder; the private constructor keeps other classes from creating an
 * instance.
 */
public final class PayProductH5UIBuilder extends BasePayUIBuilder {

    private PayProductH5UIBuilder() {
    }

    /**
     * Keeps an Activity and several of its views in fields, and shares the static coupon list
     * across every Builder instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static class Builder {

        private AbstractProductPayMethodFactory mProductPayMethodFactory;
        private Activity mActivity;
        private CommonProductsBean mCommonProductsBean;
        private String mPayType;
        /**
         * Only the value 1 turns the coupon row on and starts the coupon query in build(); any
         * other value hides the row.
         */
        private int mCoupon;
        Button confirmBtn;
        /**
         * Set to true by the confirm tap and reset to false by show(); the dismiss listener reads
         * it so a confirmed payment is not recorded as a cancel.
         */
        boolean mConfirmed;
        /**
         * Counts K-coin balance requests, so a response is applied only if no newer request has
         * started since.
         */
        int mKbQuerySeq;
        /**
         * Created in withActivity and null until then; build() and show() do nothing useful
         * without it.
         */
        DialogPlus dialogdd;
        TextView textview_kb;
        TextView couponDescTv;
        private TextView tvCmbDesc;
        /**
         * The coupon in use: id 0 and price 0 mean no coupon. build() resets both, the coupon
         * query or the coupon popup sets them, and the confirm tap passes them to the pay methods.
         */
        int tempCouponId;
        double tempCouponPrice;
        /**
         * Replaced by a new PaymentServiceImpl before each coupon or balance query.
         */
        private PaymentService mPayMentService;
        private View cmbCheckView;
        /**
         * Static, so it is shared by all Builders. It holds the server's coupon list plus an
         * appended "不使用优惠券" entry, and stays null until this product's list arrives.
         */
        private static List<MyCouponItem> mCouponItems;

        public Builder() {
        }

        /**
         * A null activity leaves the builder unchanged and creates no dialog, so a later build()
         * returns early on the null mActivity.
         */
        public Builder withActivity(Activity activity) {
            if (activity == null) {
                return this;
            }
            mActivity = activity;

            // The dialog sits at the bottom, is not expanded, and can be cancelled by the user,
            // which also runs the dismiss listener below.
            ViewHolder viewHolder = new ViewHolder(R.layout.dialog_pay_channel);
            dialogdd = DialogPlus.newDialog(activity)
                    .setContentHolder(viewHolder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(dialogPlus -> {
                        // Content type 4 is tagged as "微课" in the cancel analytics; every other
                        // product is tagged "收费故事". Nothing is recorded when no product has been
                        // set, or when a confirmed payment closed the dialog.
                        if (mCommonProductsBean != null && !mConfirmed && mCommonProductsBean.getContenttype() == 4) {
                            AnalysisBehaviorPointRecoder.pay_dialog_cancel(mCommonProductsBean.getProductname(), "微课");
                        } else if (mCommonProductsBean != null && !mConfirmed) {
                            AnalysisBehaviorPointRecoder.pay_dialog_cancel(mCommonProductsBean.getProductname(), "收费故事");
                        }

                    })
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

            // These views are cached because the click handler and the async callbacks update them
            // later.
            textview_kb = (TextView) dialogdd.findViewById(R.id.textview_kb);
            couponDescTv = (TextView) dialogdd.findViewById(R.id.pay_coupon_desc_tv);
            confirmBtn = (Button) dialogdd.findViewById(R.id.view_confirm);
            cmbCheckView = dialogdd.findViewById(R.id.cmb_checkview);
            tvCmbDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);

            return this;
        }

        public Builder withCommonProductsBean(CommonProductsBean commonProductsBean) {
            this.mCommonProductsBean = commonProductsBean;
            return this;
        }

        public Builder withPayFactory(AbstractProductPayMethodFactory productPayMethodFactory) {
            this.mProductPayMethodFactory = productPayMethodFactory;
            return this;
        }

        /**
         * build() matches this string by substring, for example "wx", "alipay", "hw", "oppo",
         * "cmb", "kb" and "xiaomi".
         */
        public Builder withPayType(String payType) {
            this.mPayType = payType;
            return this;
        }

        public Builder withCoupon(int coupon) {
            this.mCoupon = coupon;
            return this;
        }

        /**
         * Returns without setting up any rows when the activity, the product, a positive product
         * id or a non-empty pay type is missing.
         */
        public Builder build() {
            if (mActivity == null || mCommonProductsBean == null || mCommonProductsBean.getProductid() <= 0 || TextUtils.isEmpty(mPayType)) {
                return this;
            }

            // 默认优惠券id 0 | 默认优惠券 0元
            tempCouponId = 0;
            tempCouponPrice = 0;

            // 每次重建时, 先清空一遍
            if (mCouponItems != null){
                // Because the field is static, a list fetched for an earlier product would
                // otherwise still be offered; once it is null, the coupon tap does nothing until
                // this product's list arrives.
                mCouponItems.clear();
                mCouponItems = null;
            }

            // One listener serves every row and button in the dialog and branches on the tapped
            // view's id.
            View.OnClickListener itemOperationListener = (View v) -> {
                // Taps for which isFastClick returns true are dropped, confirm taps included.
                if (CommonUtils.isFastClick()) {
                    return;
                }

                // Each method branch shows its own check mark and hides the other six, so exactly
                // one mark marks the selection. INVISIBLE rather than GONE keeps each mark's
                // space, so the rows do not shift.
                if (v.getId() == R.id.kbpay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "K币支付");

                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.INVISIBLE);

                } else if (v.getId() == R.id.weixinpay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "微信支付");

                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.INVISIBLE);

                } else if (v.getId() == R.id.alipay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "支付宝");

                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.INVISIBLE);

                } else if (v.getId() == R.id.huaweipay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "华为支付");

                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.INVISIBLE);

                } else if (v.getId() == R.id.oppopay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "oppo支付");

                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.INVISIBLE);

                } else if (v.getId() == R.id.cmbpay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "招行一网通支付");

                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    // Uses the cached cmbCheckView, which is the same view as R.id.cmb_checkview.
                    cmbCheckView.setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.INVISIBLE);

                } else if (v.getId() == R.id.xiaomipay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "小米支付");

                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);

                } else if (v.getId() == R.id.pay_coupoon_item) {

                    // The list comes from the async coupon query. Until it arrives, when coupons
                    // are off, or when the server returned an empty list, tapping the coupon row
                    // does nothing.
                    if (mCouponItems == null || mCouponItems.isEmpty()) {
                        return;
                    }
                    // 支付界面点击优惠券列表
                    AnalysisBehaviorPointRecoder.pay_dialog_click_coupon();
                    // The current tempCouponId is handed to the popup with the list. The callback
                    // below runs when the popup reports a choice and rewrites the coupon fields,
                    // the coupon text and the confirm price.
                    showCouponList(mActivity, tempCouponId, mCouponItems, new CouponPopupWindow.ItemBackListener() {
                        @Override
                        public void backValue(MyCouponItem value) {

                            // A null choice leaves the coupon, the text and the price unchanged.
                            if (value == null) {
                                return;
                            }

                            String couponPrice = value.getCouponprice();

                            // 支付界面选中的优惠金额
                            AnalysisBehaviorPointRecoder.pay_dialog_select_coupon(couponPrice);

                            // This string matches the sentinel entry appended in
                            // queryProductCouponList, and choosing it resets to no coupon. An item
                            // with an empty price string falls through both branches and keeps the
                            // previous coupon.
                            if ("不使用优惠券".equals(couponPrice)) {
                                couponDescTv.setTextColor(Color.parseColor("#999999"));
                                couponDescTv.setText("不使用优惠券");
                                tempCouponPrice = 0;
                                tempCouponId = 0;
                            } else if (!TextUtils.isEmpty(couponPrice)) {
                                tempCouponId = value.getUsercouponid();
                                couponDescTv.setTextColor(Color.parseColor("#ffac2d"));
                                // Only the integer part of the amount is shown, but the whole
                                // amount is subtracted. For example, "12.80" shows "-12" and
                                // reduces a 30.00 price to 17.20.
                                if (couponPrice.contains(".")) {
                                    couponPrice = couponPrice.substring(0, couponPrice.indexOf("."));
                                }
                                couponDescTv.setText(String.format("-%s", couponPrice));
                                tempCouponPrice = Double.parseDouble(value.getCouponprice());
                            }

                            // When K-coin is offered, its balance is checked again against the
                            // discounted price, so K-coin payment can become available or
                            // unavailable after the coupon changes.
                            double coupledPrice = mCommonProductsBean.getRealityprice() - tempCouponPrice;
                            confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(coupledPrice)));
                            if (mPayType.contains("kb")) {
                                queryCurrentKBbalanceForH5(dialogdd, textview_kb,  coupledPrice);
                            }

                        }
                    });


                } else if (v.getId() == R.id.view_confirm) {
                    // Set before any pay method is called so the dismiss at the end of this branch
                    // records no cancel. It is set even when no mark is visible or the factory is
                    // null.
                    mConfirmed = true;

                    // Marks are checked in a fixed order: K-coin, Huawei, Xiaomi, WeChat, Alipay,
                    // OPPO, CMB. The first visible one decides. K-coin gets the coupon id but no
                    // coupon amount, while the other methods get both. With a null factory no
                    // payment starts, but the dialog is still dismissed.
                    if (dialogdd.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE) {
                        if (mProductPayMethodFactory != null) {
                            mProductPayMethodFactory.
                                    getKBPayMethod().
                                    pay(mActivity.getApplicationContext(), mCommonProductsBean, tempCouponId, 0,
                                     "", new ProductKbPayCallBackImpl());
                        }
                    } else if (dialogdd.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE) {
                        // Huawei, like K-coin, is given the application context; Xiaomi, Alipay,
                        // OPPO and CMB get the Activity; WeChat gets no context.
                        if (mProductPayMethodFactory != null) {
                            mProductPayMethodFactory.
                                    getHuaweiPayMethod().
                                    pay(mActivity.getApplicationContext(), mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", false, new ProductHuaweiPayCallBackImpl());
                        }
                    } else if (dialogdd.findViewById(R.id.xiaomi_checkview).getVisibility() == View.VISIBLE) {
                        if (mProductPayMethodFactory != null) {
                            mProductPayMethodFactory.
                                    getXiaoMiPayMethod().
                                    pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", false, new ProductXiaoMiPayCallBackImpl());
                        }
                    } else if (dialogdd.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE) {
                        if (mProductPayMethodFactory != null) {
                            mProductPayMethodFactory.
                                    getWechatPayMethod().
                                    pay(mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", false, new ProductWechatPayCallBackImpl());
                        }
                    } else if (dialogdd.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE) {
                        if (mProductPayMethodFactory != null) {
                            mProductPayMethodFactory.
                                    getAliPayMethod().
                                    pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", false, new ProductAliPayCallBackImpl());
                        }
                    } else if (dialogdd.findViewById(R.id.oppo_checkview).getVisibility() == View.VISIBLE) {
                        if (mProductPayMethodFactory != null) {
                            mProductPayMethodFactory.
                                    getOppoPayMethod().
                                    pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", false, new ProductOppoPayCallBackImpl());
                        }
                    } else if (cmbCheckView.getVisibility() == View.VISIBLE) {
                        if (mProductPayMethodFactory != null) {
                            mProductPayMethodFactory.
                                    getCmbPayMethod().
                                    pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", false, new ProductCMBPayCallBackImpl());
                        }
                    }

                    // The dialog closes right after the payment call starts, and because
                    // mConfirmed is already true, the dismiss listener skips cancel analytics.
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }

                } else if (v.getId() == R.id.view_close_sheet) {
                    // Closing here leaves mConfirmed false, so the dismiss listener records a
                    // cancel.
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                }
            };


            // The header always starts with the full price and "当前无优惠券可用"; the coupon query
            // replaces both if a coupon exists.
            TextView itemPayName = (TextView) dialogdd.findViewById(R.id.payname);
            TextView itemPayPrice = (TextView) dialogdd.findViewById(R.id.payprice);
            itemPayName.setText(mCommonProductsBean.getProductname());
            couponDescTv.setText("当前无优惠券可用");
            couponDescTv.setTextColor(Color.parseColor("#999999"));
            itemPayPrice.setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(mCommonProductsBean.getRealityprice())));
            confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(mCommonProductsBean.getRealityprice())));
            // The full price is used for the first K-coin balance check and as the base for the
            // coupon discount.
            double productPrice = mCommonProductsBean.getRealityprice();

            // Tracks whether a default check mark has been set. Rows are handled in the order
            // WeChat, Alipay, Huawei, OPPO, CMB, Xiaomi, and the first one offered gets the mark.
            // For example, "alipay,hw" checks Alipay and shows Huawei unchecked. K-coin is not
            // part of this order.
            boolean hasPayWayValid = false;

            // contains() matches substrings, so any token that includes "wx" turns the WeChat row
            // on.
            if (mPayType.contains("wx")) {
                dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(itemOperationListener);
                hasPayWayValid = true;
            } else {
                // A row that is not offered is removed from the layout and loses its listener, so
                // it cannot change the selection.
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(null);

            }


            if (mPayType.contains("alipay")) {
                if (!hasPayWayValid) {
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    hasPayWayValid = true;
                }
                dialogdd.findViewById(R.id.alipay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(itemOperationListener);
            } else {
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(null);
            }


            if (mPayType.contains("hw")) {
                if (!hasPayWayValid) {
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                    hasPayWayValid = true;
                }
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(itemOperationListener);
            } else {
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(null);
            }

            // The coupon row listener set here is set again or cleared by the mCoupon branch
            // further down.
            dialogdd.findViewById(R.id.pay_coupoon_item).setOnClickListener(itemOperationListener);
            dialogdd.findViewById(R.id.view_confirm).setOnClickListener(itemOperationListener);
            dialogdd.findViewById(R.id.view_close_sheet).setOnClickListener(itemOperationListener);


            if (mPayType.contains("oppo")) {
                if (!hasPayWayValid) {
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                    hasPayWayValid = true;
                }
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(itemOperationListener);
            } else {
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(null);
            }


            //华为不能使用招商
            if (mPayType.contains("cmb")&&!DeviceUtils.isHuaweiBrand()) {
                if (!hasPayWayValid) {
                    cmbCheckView.setVisibility(View.VISIBLE);
                    hasPayWayValid = true;
                }
                dialogdd.findViewById(R.id.cmbpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.cmbpay).setOnClickListener(itemOperationListener);

                // The remark arrives in a callback, and the text is written to the CMB description
                // only when that view was found in the layout.
                requestCmbRemark(new CallBackCmbRemark() {
                    @Override
                    public void cmbRemark(CmbPayRemarkBean payRemarkBean) {
                        if (tvCmbDesc != null) {
                            tvCmbDesc.setText(payRemarkBean.cmbRemark);
                        }
                    }
                });
            } else {
                dialogdd.findViewById(R.id.cmbpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.cmbpay).setOnClickListener(null);
            }

            // K-coin sets no default mark here. The balance check selects K-coin once it knows the
            // balance covers the price, overriding the mark chosen above. For example, with
            // "wx,kb" and a price of 30, a balance of 50 switches the mark to K-coin, while a
            // balance of 20 disables the row and leaves WeChat checked.
            if (mPayType.contains("kb")) {
                dialogdd.findViewById(R.id.kbpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.kbpay).setOnClickListener(itemOperationListener);
                queryCurrentKBbalanceForH5(dialogdd, textview_kb, productPrice);
            } else {
                dialogdd.findViewById(R.id.kbpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.kbpay).setOnClickListener(null);
            }

            // Xiaomi comes last, so it does not set hasPayWayValid, since no later row reads it.
            if (mPayType.contains("xiaomi")) {
                if (!hasPayWayValid) {
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.VISIBLE);
                }
                dialogdd.findViewById(R.id.xiaomipay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.xiaomipay).setOnClickListener(itemOperationListener);
            } else {
                dialogdd.findViewById(R.id.xiaomipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.xiaomipay).setOnClickListener(null);
            }

            // 0,不支持优惠券,1支持优惠券
            if (mCoupon == 1) {
                dialogdd.findViewById(R.id.pay_coupoon_item).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.pay_coupoon_item).setOnClickListener(itemOperationListener);

                // The coupon query may check the K-coin balance again with the discounted price.
                // That newer request supersedes the full-price check started above.
                queryProductCouponList(dialogdd, textview_kb,mCommonProductsBean.getProductid(), productPrice);
            } else {
                dialogdd.findViewById(R.id.pay_coupoon_item).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.pay_coupoon_item).setOnClickListener(null);
            }


            return this;
        }

        /**
         * The dialog is shown only when a product is set, the dialog exists and it is not already
         * showing. mConfirmed is cleared so a later dismiss without confirming counts as a cancel,
         * and the show event uses the same content-type 4 split as the cancel event.
         */
        public void show() {

            if (mCommonProductsBean != null && dialogdd != null && !dialogdd.isShowing()) {
                mConfirmed = false;
                dialogdd.show();

                if (mCommonProductsBean.getContenttype() == 4) {
                    AnalysisBehaviorPointRecoder.pay_dialog_show(mCommonProductsBean.getProductname(), "微课");
                } else {
                    AnalysisBehaviorPointRecoder.pay_dialog_show(mCommonProductsBean.getProductname(), "收费故事");
                }
            }

        }


        // 查询优惠券列表
        @SuppressLint("CheckResult")
        private void queryProductCouponList(DialogPlus instance, TextView instanceTextView, int productid, double price) {

            if (productid <= 0) {
                return;
            }
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }

            // A new service instance is created for this request.
            checkPayMentService();

            mPayMentService.getProductCouponList(false,productid).compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(myCouponItems -> {
                        // A null response leaves the coupon state unchanged.
                        if (myCouponItems != null) {
                            // Stored in the static field so the coupon-row tap can open the list
                            // in the popup.
                            mCouponItems = myCouponItems;

                            // An empty list means no coupon. The description keeps its "none
                            // available" text, and tempCouponId stays at the 0 that build() set.
                            if (mCouponItems == null || mCouponItems.isEmpty()) {
                                tempCouponPrice = 0;
                                return;
                            }


                            // The sentinel is added at the end of the returned list, and its price
                            // text is what the popup callback matches to clear the coupon.
                            MyCouponItem noCoupon = new MyCouponItem();
                            noCoupon.setCouponprice("不使用优惠券");
                            mCouponItems.add(noCoupon);

                            // 底部描述
                            TextView descTV = (TextView) instance.findViewById(R.id.pay_coupon_desc_tv);
                            descTV.setTextColor(Color.parseColor("#ffac2d"));
                            // The first entry is chosen by default. It is always a real coupon,
                            // because the list was non-empty before the sentinel was added at the
                            // end.
                            MyCouponItem selectCoupon = mCouponItems.get(0);


                            String couponPrice = selectCoupon.getCouponprice();
                            if (!TextUtils.isEmpty(couponPrice)){
                                if (couponPrice.contains(".")) {
                                    couponPrice = couponPrice.substring(0, couponPrice.indexOf("."));
                                }
                                descTV.setText(String.format("-%s", couponPrice));
                            }
                            tempCouponId = selectCoupon.getUsercouponid();
                            // The full original string is parsed, so the amount subtracted keeps
                            // its decimals even though the text shows only the integer part.
                            tempCouponPrice = Double.parseDouble(selectCoupon.getCouponprice());
                            Button confirmBtn = (Button) instance.findViewById(R.id.view_confirm);
                            // For example, a price of 30.0 with a 5.5 coupon gives 24.5 on the
                            // button. That amount is also used for the balance check when K-coin
                            // is offered.
                            double coupledPrice = price - tempCouponPrice;
                            confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(coupledPrice)));
                            if (mPayType.contains("kb")) {
                                queryCurrentKBbalanceForH5(instance, instanceTextView, coupledPrice);
                            }


                        }
                    }, throwable -> {

                    });
        }

        /**
         * Always creates a new instance rather than reusing the existing one.
         */
        private void checkPayMentService() {
            mPayMentService = new PaymentServiceImpl();
        }

        @SuppressLint("CheckResult")
        final void queryCurrentKBbalanceForH5(DialogPlus instance, TextView textView, double price) {

            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            // When the user is not logged in, a login event is posted and the K-coin row is left
            // as it was.
            if (!LoginController.isLogined()) {
                BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                return;
            }

            checkPayMentService();

            // Example: build() starts a full-price check (seq 1), then the coupon query starts a
            // discounted one (seq 2). If the seq 1 reply arrives last, it is ignored, so the stale
            // price cannot re-enable or disable the row.
            final int seq = ++mKbQuerySeq;
            mPayMentService.currencyKBbalance().compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(publicStatusBean -> {
                        if (seq != mKbQuerySeq) return;
                        if (publicStatusBean != null) {
                            // The reply is dropped when the dialog has been closed.
                            if (instance != null && instance.isShowing()) {
                                textView.setText(String.format("（剩余%s K币）", CommonUtils.getNewFormatDouble1204(publicStatusBean.balance)));
                                textView.setFocusable(false);
                                textView.setClickable(false);
                                // The check is strictly less than, so a balance exactly equal to
                                // the price is enough. For example, a balance of 24.5 against a
                                // price of 24.5 enables K-coin.
                                if (publicStatusBean.balance < price) {
                                    instance.findViewById(R.id.kbpay).setEnabled(false);
                                    textView.setTextColor(Color.parseColor("#999999"));
                                } else {
                                    instance.findViewById(R.id.kbpay).setEnabled(true);
                                    textView.setTextColor(Color.parseColor("#333333"));

                                    // Enough balance also selects K-coin and clears every other
                                    // mark, replacing the default chosen in build().
                                    instance.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                    instance.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                                    instance.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                    instance.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                                    instance.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                                    instance.findViewById(R.id.xiaomi_checkview).setVisibility(View.INVISIBLE);
                                    cmbCheckView.setVisibility(View.INVISIBLE);
                                }
                            }

                        } else {
                            // A null reply disables the K-coin row whether or not the dialog is
                            // showing.
                            instance.findViewById(R.id.kbpay).setEnabled(false);
                            textView.setTextColor(Color.parseColor("#999999"));
                        }
                    }, Throwable::printStackTrace);

        }

        // 显示优惠券列表
        private void showCouponList(Activity activity, int couponSelectId, List<MyCouponItem> myCouponItems, CouponPopupWindow.ItemBackListener listener) {
            // The popup is anchored to the bottom centre of the activity's whole window and gets
            // the current coupon id with the list. The choice listener is attached only after the
            // popup is shown.
            CouponPopupWindow popupWindow = new CouponPopupWindow(activity, myCouponItems, couponSelectId);
            View rootView = activity.getWindow().getDecorView();
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popupWindow.setItemBackListener(listener);
        }


    }
}
