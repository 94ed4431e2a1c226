/*
 * Shows and runs a bottom-sheet dialog for buying one product directly with K coins or with one of
 * several outside payment channels, with an optional coupon. The Builder holds all the state.
 * withActivity inflates the dialog and finds its views. The other with* setters store the product,
 * pay factory, channel mode and callbacks. build() decides which payment rows to show, wires
 * clicks, fills in prices and starts the network queries for K-coin balance and coupons. show()
 * displays the dialog. The selected method is kept only as which check-mark view is visible, and
 * the confirm handler reads those marks back to choose which factory pay method to call.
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.inter.AbstractProductPayMethodFactory;
import com.ks.kaishustory.kspay.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.kspay.kspayimpl.inter.PayHasPerPackInfoWindowCallBack;
import com.ks.kaishustory.kspay.kspayimpl.inter.PayWindowCallBack;
import com.ks.kaishustory.kspay.utils.PayUtils;
import com.ks.kaishustory.kspay.view.CouponPopupWindow;
import com.ks.kaishustory.kspay.view.MemberBuyHintView;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

/**
 * 商品直接购买的底部支付弹窗
 */
public final class PayProductUIBuilder extends BasePayUIBuilder {


    /**
     * Private so the outer class is never instantiated; every piece of state and behaviour lives
     * in the nested Builder.
     */
    private PayProductUIBuilder() {
    }

    /**
     * Expected call order: withActivity first, because it creates the dialog that build() and
     * show() use. Then the data and channel setters, then build(), then show(). build() reads the
     * channel mode and product once, so setters called after it do not change the rows or prices
     * already shown.
     */
    public static class Builder {
        private Activity mActivity;
        /**
         * Product being bought; build() needs it non-null with a positive product id before it
         * does anything.
         */
        CommonProductsBean mCommonProductsBean;
        /**
         * Created by withActivity; stays null if withActivity got a null activity, in which case
         * build() and show() do nothing.
         */
        DialogPlus dialogdd;
        /**
         * Supplies one pay method per channel; when null, confirming only dismisses the dialog
         * without paying.
         */
        private AbstractProductPayMethodFactory mProductPayMethodFactory;
        /**
         * Coupons from the last successful query, with a "不使用优惠券" entry appended at the end;
         * build() drops it so a rebuilt dialog starts with no list.
         */
        private List<MyCouponItem> mCouponItems;
        /**
         * Channel mode that picks which payment rows are shown and which row is preselected; the
         * dismiss listener resets it to 0, so a rebuild after dismissal needs withConsiderChannel
         * again.
         */
        private int mIsConsiderChannels;
        private PaymentService mPayMentService;
        private PayWindowCallBack mPayWindowCallBack;
        /**
         * Id of the coupon currently chosen; 0 means no coupon, and it is passed unchanged to
         * every pay method.
         */
        int tempCouponId;
        /**
         * Amount of the chosen coupon, subtracted from the base price by getCaculatorPrice and
         * queryProductCouponList; 0 when no coupon applies.
         */
        double tempCouponPrice;
        TextView textview_kb, couponDescTv;
        Button confirmBtn;
        /**
         * Set when the confirm button is pressed, so the dismissal that follows is not logged as a
         * cancel; show() clears it for each new display.
         */
        boolean mConfirmed;
        /**
         * Incremented for each balance query so that only the newest response updates the dialog;
         * older responses that arrive late are dropped.
         */
        int mKbQuerySeq;
        /**
         * Hint view inside the dialog that can close the dialog itself and gets the product in
         * show().
         */
        private MemberBuyHintView memberBuyHintView;
        /**
         * Stored by withHasPackPerInfo and only handed to memberBuyHintView in show(), so it must
         * be set before show() to take effect.
         */
        private boolean hasPackPerInfo;
        private PayHasPerPackInfoWindowCallBack payHasPerPackInfoWindowCallBack;
        /**
         * Label under the China Merchants Bank row, filled in by the remark request that build()
         * starts.
         */
        private TextView tvCmbDesc;


        public Builder() {
        }


        /**
         * Inflates the dialog once and looks up the views other methods keep using; a null
         * activity leaves the builder without a dialog, and build() and show() then return early.
         */
        public Builder withActivity(Activity activity) {
            if (activity == null) {
                return this;
            }

            mActivity = activity;

            // The dialog content comes from the dialog_pay_channel layout; every findViewById
            // below depends on the ids in that layout.
            ViewHolder holder = new ViewHolder(R.layout.dialog_pay_channel);
            dialogdd = DialogPlus.newDialog(mActivity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(new OnDismissListener() {
                        // Any dismissal resets the channel mode, and one that is not a confirmed
                        // payment logs a cancel event. Content type 4 is logged as "微课" and all
                        // others as "收费故事".
                        @Override
                        public void onDismiss(DialogPlus plus) {
                            mIsConsiderChannels = 0;
                            if (mCommonProductsBean != null && !mConfirmed) {
                                if (mCommonProductsBean.getContenttype() == 4) {
                                    AnalysisBehaviorPointRecoder.pay_dialog_cancel(mCommonProductsBean.getProductname(),"微课");
                                } else {
                                    AnalysisBehaviorPointRecoder.pay_dialog_cancel(mCommonProductsBean.getProductname(),"收费故事");
                                }

                            }
                        }
                    })
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true).create();

            // These views are kept in fields because the coupon callback and the balance query
            // update them after build() has returned.
            textview_kb = (TextView) dialogdd.findViewById(R.id.textview_kb);
            couponDescTv = (TextView) dialogdd.findViewById(R.id.pay_coupon_desc_tv);
            confirmBtn = (Button) dialogdd.findViewById(R.id.view_confirm);
            memberBuyHintView = (MemberBuyHintView) dialogdd.findViewById(R.id.memberBuyHintView);
            // Lets the hint view close the whole payment dialog; the isShowing check keeps a
            // repeat dismiss from running when the dialog is already closed.
            memberBuyHintView.setDismissListener(() -> {
                if (dialogdd != null && dialogdd.isShowing()) {
                    dialogdd.dismiss();
                }
            });
            tvCmbDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);

            return this;
        }

        /**
         * Only stores the product; prices and labels are filled in by build(), so calling this
         * after build() changes what confirm pays for but not what is shown.
         */
        public Builder withCommonProductsBean(CommonProductsBean commonProductsBean) {
            mCommonProductsBean = commonProductsBean;
            return this;
        }

        public Builder withPayFactory(AbstractProductPayMethodFactory abstractPayMethodFactory) {
            mProductPayMethodFactory = abstractPayMethodFactory;
            return this;
        }

        /**
         * Read in build() to choose the visible payment rows and in every balance response to
         * choose the preselected row.
         */
        public Builder withConsiderChannel(int isConsiderChannels) {
            mIsConsiderChannels = isConsiderChannels;
            return this;
        }

        /**
         * The callback is used only by the close button, and only for products whose
         * getVipLabelType() is 1 or 4.
         */
        public Builder withWindowActionCallBack(PayWindowCallBack payWindowCallBack) {
            this.mPayWindowCallBack = payWindowCallBack;
            return this;
        }


        /**
         * Sets up the dialog for the current product: it resets the coupon state, wires one shared
         * click listener, shows the rows for the channel mode, then fills in name and price and
         * starts the async balance and coupon queries. If the product is null, its id is not
         * positive or there is no activity, nothing changes and the builder is returned as is.
         */
        public Builder build() {
            if (mCommonProductsBean != null && mActivity != null && mCommonProductsBean.getProductid() > 0) {
                // Coupon selection is reset before the coupon query runs, so a rebuilt dialog does
                // not carry over a coupon from the last product.
                tempCouponId = 0;
                tempCouponPrice = 0d;
                if (mCouponItems != null) {
                    mCouponItems.clear();
                    mCouponItems = null;
                }

                /**
                 * 点击事件
                 */
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every clickable row shares this listener and is told apart by view id.
                        // Each setVisibility below is paired with a VdsAgent.onSetViewVisibility
                        // call with the same value, and the two should stay together.
                        VdsAgent.lambdaOnClick(view);
                        // When CommonUtils.isFastClick reports true the click is dropped, so a
                        // double tap cannot start two payments.
                        if (CommonUtils.isFastClick())
                            return;

                        int id = view.getId();
                        // Selecting K coins hides every other check mark, because K coin is the
                        // one row bound in every channel mode and it must clear whichever mark is
                        // showing.
                        if (id == R.id.kbpay) {
                            AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(),"K币支付");
                            View checkview1 = dialogdd.findViewById(R.id.checkview1);
                            checkview1.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(checkview1, View.VISIBLE);
                            View checkview2 = dialogdd.findViewById(R.id.checkview2);
                            checkview2.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(checkview2, View.INVISIBLE);
                            View checkview3 = dialogdd.findViewById(R.id.checkview3);
                            checkview3.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(checkview3, View.INVISIBLE);
                            View huaweiCheckview = dialogdd.findViewById(R.id.huawei_checkview);
                            huaweiCheckview.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(huaweiCheckview, View.INVISIBLE);
                            View oppoCheckview = dialogdd.findViewById(R.id.oppo_checkview);
                            oppoCheckview.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(oppoCheckview, View.INVISIBLE);
                            View cmbCheckview = dialogdd.findViewById(R.id.cmb_checkview);
                            cmbCheckview.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(cmbCheckview, View.INVISIBLE);
                            View xiaomiCheckview = dialogdd.findViewById(R.id.xiaomi_checkview);
                            xiaomiCheckview.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(xiaomiCheckview, View.INVISIBLE);
                        } else if (id == R.id.huaweipay) {
                            AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(),"华为支付");
                            View checkview1 = dialogdd.findViewById(R.id.checkview1);
                            checkview1.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                            View huaweiCheckview = dialogdd.findViewById(R.id.huawei_checkview);
                            huaweiCheckview.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(huaweiCheckview, View.VISIBLE);
                        } else if (id == R.id.weixinpay) {
                            AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(),"微信支付");
                            View checkview1 = dialogdd.findViewById(R.id.checkview1);
                            checkview1.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                            View checkview2 = dialogdd.findViewById(R.id.checkview2);
                            checkview2.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(checkview2, View.VISIBLE);
                            View checkview3 = dialogdd.findViewById(R.id.checkview3);
                            checkview3.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(checkview3, View.INVISIBLE);
                            View cmbCheckview = dialogdd.findViewById(R.id.cmb_checkview);
                            cmbCheckview.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(cmbCheckview, View.INVISIBLE);
                        } else if (id == R.id.alipay) {
                            AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(),"支付宝");
                            View checkview1 = dialogdd.findViewById(R.id.checkview1);
                            checkview1.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                            View checkview2 = dialogdd.findViewById(R.id.checkview2);
                            checkview2.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(checkview2, View.INVISIBLE);
                            View checkview3 = dialogdd.findViewById(R.id.checkview3);
                            checkview3.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(checkview3, View.VISIBLE);
                            View cmbCheckview = dialogdd.findViewById(R.id.cmb_checkview);
                            cmbCheckview.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(cmbCheckview, View.INVISIBLE);
                        } else if (id == R.id.oppopay) {
                            AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(),"oppo支付");
                            View checkview1 = dialogdd.findViewById(R.id.checkview1);
                            checkview1.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                            View oppoCheckview = dialogdd.findViewById(R.id.oppo_checkview);
                            oppoCheckview.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(oppoCheckview, View.VISIBLE);
                        } else if (id == R.id.cmbpay) {
                            AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(),"招行一网通支付");
                            View checkview1 = dialogdd.findViewById(R.id.checkview1);
                            checkview1.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                            View checkview2 = dialogdd.findViewById(R.id.checkview2);
                            checkview2.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(checkview2, View.INVISIBLE);
                            View checkview3 = dialogdd.findViewById(R.id.checkview3);
                            checkview3.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(checkview3, View.INVISIBLE);
                            View huaweiCheckview = dialogdd.findViewById(R.id.huawei_checkview);
                            huaweiCheckview.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(huaweiCheckview, View.INVISIBLE);
                            View oppoCheckview = dialogdd.findViewById(R.id.oppo_checkview);
                            oppoCheckview.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(oppoCheckview, View.INVISIBLE);
                            View xiaomiCheckview = dialogdd.findViewById(R.id.xiaomi_checkview);
                            xiaomiCheckview.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(xiaomiCheckview, View.INVISIBLE);
                            View cmbCheckview = dialogdd.findViewById(R.id.cmb_checkview);
                            cmbCheckview.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(cmbCheckview, View.VISIBLE);
                        } else if (id == R.id.xiaomipay) {
                            AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(),"小米支付");
                            View checkview1 = dialogdd.findViewById(R.id.checkview1);
                            checkview1.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                            View xiaomiCheckview = dialogdd.findViewById(R.id.xiaomi_checkview);
                            xiaomiCheckview.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(xiaomiCheckview, View.VISIBLE);
                        } else if (id == R.id.pay_coupoon_item) {
                            if (mCouponItems == null || mCouponItems.isEmpty()) {
                                return;
                            }
                            AnalysisBehaviorPointRecoder.pay_dialog_click_coupon();
                            // The pop-up opens with the current coupon preselected; the chosen
                            // item comes back through backValue, which updates the label, coupon
                            // state, button price and K-coin state.
                            showCouponList(mActivity, tempCouponId, mCouponItems, new CouponPopupWindow.ItemBackListener() {
                                @Override
                                public void backValue(MyCouponItem item) {
                                    // A null item means nothing was picked, so the current coupon
                                    // stays.
                                    if(item == null) return;
                                    String couponprice = item.getCouponprice();

                                    AnalysisBehaviorPointRecoder.pay_dialog_select_coupon(couponprice);

                                    // This is the entry that queryProductCouponList appends;
                                    // choosing it clears the coupon so the full base price applies
                                    // again.
                                    if ("不使用优惠券".equals(couponprice)) {
                                        couponDescTv.setTextColor(Color.parseColor("#999999"));
                                        couponDescTv.setText("不使用优惠券");
                                        tempCouponPrice = 0d;
                                        tempCouponId = 0;
                                    } else {
                                        // An item with an empty price changes neither the label
                                        // nor the coupon state, but the price and balance below
                                        // are still recomputed.
                                        if (!TextUtils.isEmpty(couponprice)) {
                                            tempCouponId = item.getUsercouponid();
                                            couponDescTv.setTextColor(Color.parseColor("#ffac2d"));
                                            // Only the integer part is displayed, but the whole
                                            // amount is the discount, for example "5.50" becomes
                                            // "-5" and tempCouponPrice becomes 5.5.
                                            if (couponprice.contains(".")) {
                                                couponprice = couponprice.substring(0, couponprice.indexOf("."));
                                            }
                                            couponDescTv.setText(String.format("-%s", couponprice));
                                            tempCouponPrice = Double.parseDouble(item.getCouponprice());
                                        }
                                    }
                                    // Worked example: member price 19.9 with a 5 coupon gives 14.9
                                    // on the button, and the balance query then turns K coins on
                                    // or off against 14.9.
                                    double afterCalculatorPrice = getCaculatorPrice(mCommonProductsBean);
                                    confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(afterCalculatorPrice)));

                                    // The balance is queried again because a coupon can bring the
                                    // price under the K-coin balance or lift it above.
                                    queryCurrentKBbalance(dialogdd, textview_kb, afterCalculatorPrice);
                                }
                            });
                        } else if (id == R.id.view_confirm) {
                            // Set before the dialog is dismissed below so the dismiss listener
                            // skips the cancel log.
                            mConfirmed = true;
                            boolean isVip = false;
                            boolean isWeikeYear = false;
                            boolean isAllClassVip = false;
                            // These three flags mirror getCaculatorPrice. vipCoupon tells the
                            // non-K-coin methods whether the member price applies. The K-coin call
                            // receives neither the flag nor tempCouponPrice.
                            if (PayUtils.isStory(mCommonProductsBean.getContenttype()) && mCommonProductsBean.getVipLabel() != 15 && MemberUtils.isMemberAvailable()) {
                                isVip = true;
                            }
                            if ((PayUtils.isCamp(mCommonProductsBean.getContenttype()) || PayUtils.isWeike(mCommonProductsBean.getContenttype()) || PayUtils.isSmallClass(mCommonProductsBean.getContenttype())) && MemberUtils.isRealMember()) {
                                isWeikeYear = true;
                            }
                            if (PayUtils.isStory(mCommonProductsBean.getContenttype()) && mCommonProductsBean.getVipLabel() == 15 && MemberUtils.isRealMember()) {
                                isAllClassVip = true;
                            }

                            boolean vipCoupon = isVip || isWeikeYear || isAllClassVip;

                            // The marks are checked in a fixed order (K coin, Huawei, WeChat,
                            // Alipay, Oppo, bank, Xiaomi) and the first visible one decides the
                            // method, so only one pay call is made per confirm.
                            if (dialogdd.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE) {
                                if (mProductPayMethodFactory != null) {
                                    mProductPayMethodFactory.getKBPayMethod().pay(mActivity.getApplicationContext(), mCommonProductsBean, tempCouponId, 0, "", new ProductKbPayCallBackImpl());
                                }

                            } else if (dialogdd.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE) {
                                if (mProductPayMethodFactory != null) {
                                    mProductPayMethodFactory.getHuaweiPayMethod().pay(mActivity.getApplicationContext(), mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", vipCoupon, new ProductHuaweiPayCallBackImpl());
                                }
                            } else if (dialogdd.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE) {
                                if (mProductPayMethodFactory != null) {
                                    mProductPayMethodFactory.getWechatPayMethod().pay(mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", vipCoupon, new ProductWechatPayCallBackImpl());
                                }
                            } else if (dialogdd.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE) {

                                if (mProductPayMethodFactory != null) {
                                    mProductPayMethodFactory.getAliPayMethod().pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", vipCoupon, new ProductAliPayCallBackImpl());
                                }

                            } else if (dialogdd.findViewById(R.id.oppo_checkview).getVisibility() == View.VISIBLE) {
                                if (mProductPayMethodFactory != null) {
                                    mProductPayMethodFactory.getOppoPayMethod().pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", vipCoupon, new ProductOppoPayCallBackImpl());
                                }
                            } else if (dialogdd.findViewById(R.id.cmb_checkview).getVisibility() == View.VISIBLE) {
                                if (mProductPayMethodFactory != null) {
                                    mProductPayMethodFactory.getCmbPayMethod().pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", vipCoupon, new ProductCMBPayCallBackImpl());
                                }
                            } else {
                                if (dialogdd.findViewById(R.id.xiaomi_checkview).getVisibility() == View.VISIBLE) {
                                    if (mProductPayMethodFactory != null) {
                                        mProductPayMethodFactory.getXiaoMiPayMethod().pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", vipCoupon, new ProductXiaoMiPayCallBackImpl());
                                    }
                                }
                            }
                            // The dialog closes after confirm even when no mark was visible or the
                            // factory is null; results come back through the pay callback objects,
                            // not through this dialog.
                            if (dialogdd != null && dialogdd.isShowing()) {
                                dialogdd.dismiss();
                            }

                        } else if (id == R.id.view_close_sheet) {
                            // Closing with the X runs the close callback and the close log only
                            // while the dialog is showing; the dismiss listener also logs a
                            // cancel, as mConfirmed is false.
                            if (dialogdd != null && dialogdd.isShowing()) {
                                dialogdd.dismiss();
                                // Only products with VIP label type 1 or 4 notify the window
                                // callback, passing true.
                                if (mCommonProductsBean != null && (mCommonProductsBean.getVipLabelType() == 1 || mCommonProductsBean.getVipLabelType() == 4)) {
                                    if (mPayWindowCallBack != null) {
                                        mPayWindowCallBack.closeWindow(true);
                                    }
                                }
                                if (mCommonProductsBean != null) {
                                    AnalysisBehaviorPointRecoder.vip_story_close(mCommonProductsBean, "");
                                }
                            }
                        }
                    }
                };

                // Exactly one of these four layouts is applied. In the Huawei, Oppo and Xiaomi
                // modes only that channel's row sits beside K coins. The default mode hides the
                // Huawei, Oppo and Xiaomi rows and shows WeChat and Alipay, plus the bank row when
                // allowed.
                if (ChannelUtils.isHuweiChanel(mIsConsiderChannels)) {
                    View weixinpay = dialogdd.findViewById(R.id.weixinpay);
                    weixinpay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(weixinpay, View.GONE);
                    View alipay = dialogdd.findViewById(R.id.alipay);
                    alipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(alipay, View.GONE);
                    View oppopay = dialogdd.findViewById(R.id.oppopay);
                    oppopay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(oppopay, View.GONE);
                    View xiaomipay = dialogdd.findViewById(R.id.xiaomipay);
                    xiaomipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(xiaomipay, View.GONE);
                    // Only rows that are bound here respond to taps; rows left unbound keep their
                    // layout visibility but do nothing when tapped.
                    dialogdd.findViewById(R.id.huaweipay).setOnClickListener(onClickListener);
                } else if (ChannelUtils.isOppoChannel(mIsConsiderChannels)) {
                    View weixinpay = dialogdd.findViewById(R.id.weixinpay);
                    weixinpay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(weixinpay, View.GONE);
                    View alipay = dialogdd.findViewById(R.id.alipay);
                    alipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(alipay, View.GONE);
                    View huaweipay = dialogdd.findViewById(R.id.huaweipay);
                    huaweipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(huaweipay, View.GONE);
                    View xiaomipay = dialogdd.findViewById(R.id.xiaomipay);
                    xiaomipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(xiaomipay, View.GONE);
                    dialogdd.findViewById(R.id.oppopay).setOnClickListener(onClickListener);
                } else if (ChannelUtils.isXiaoMiChanel(mIsConsiderChannels)) {
                    View weixinpay = dialogdd.findViewById(R.id.weixinpay);
                    weixinpay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(weixinpay, View.GONE);
                    View alipay = dialogdd.findViewById(R.id.alipay);
                    alipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(alipay, View.GONE);
                    View huaweipay = dialogdd.findViewById(R.id.huaweipay);
                    huaweipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(huaweipay, View.GONE);
                    View oppopay = dialogdd.findViewById(R.id.oppopay);
                    oppopay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(oppopay, View.GONE);
                    View xiaomipay = dialogdd.findViewById(R.id.xiaomipay);
                    // The Xiaomi mode is the only one that also sets its own row VISIBLE rather
                    // than just hiding the others.
                    xiaomipay.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(xiaomipay, View.VISIBLE);
                    dialogdd.findViewById(R.id.xiaomipay).setOnClickListener(onClickListener);
                } else {
                    View huaweipay = dialogdd.findViewById(R.id.huaweipay);
                    huaweipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(huaweipay, View.GONE);
                    View oppopay = dialogdd.findViewById(R.id.oppopay);
                    oppopay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(oppopay, View.GONE);
                    View xiaomipay = dialogdd.findViewById(R.id.xiaomipay);
                    xiaomipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(xiaomipay, View.GONE);
                    dialogdd.findViewById(R.id.weixinpay).setOnClickListener(onClickListener);
                    dialogdd.findViewById(R.id.alipay).setOnClickListener(onClickListener);
                    //训练营、华为设备不显示招行支付
                    if (!PayUtils.isCamp(mCommonProductsBean.getContenttype()) && !DeviceUtils.isHuaweiBrand()) {
                        // The bank row is made visible and bound only here, so it never appears as
                        // an active choice in the Huawei, Oppo or Xiaomi modes.
                        View cmbpay = dialogdd.findViewById(R.id.cmbpay);
                        cmbpay.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(cmbpay, View.VISIBLE);
                        dialogdd.findViewById(R.id.cmbpay).setOnClickListener(onClickListener);
                        // requestCmbRemark is inherited from BasePayUIBuilder; its result only
                        // sets the bank label text.
                        requestCmbRemark(new CallBackCmbRemark() {
                            @Override
                            public void cmbRemark(CmbPayRemarkBean cmbRemarkBean) {
                                if (tvCmbDesc != null) {
                                    tvCmbDesc.setText(cmbRemarkBean.cmbRemark);
                                }
                            }
                        });
                    }
                }

                // K coins, the coupon row, confirm and close are bound in every channel mode.
                dialogdd.findViewById(R.id.kbpay).setOnClickListener(onClickListener);
                // The coupon row is always shown; until coupons arrive its label reads "当前无优惠券可用"
                // and a tap on it returns early.
                View payCouponItem = dialogdd.findViewById(R.id.pay_coupoon_item);
                payCouponItem.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(payCouponItem, View.VISIBLE);
                dialogdd.findViewById(R.id.pay_coupoon_item).setOnClickListener(onClickListener);
                dialogdd.findViewById(R.id.view_confirm).setOnClickListener(onClickListener);
                dialogdd.findViewById(R.id.view_close_sheet).setOnClickListener(onClickListener);

                TextView payname = (TextView) dialogdd.findViewById(R.id.payname);
                TextView payprice = (TextView) dialogdd.findViewById(R.id.payprice);

                payname.setText(mCommonProductsBean.getProductname());
                couponDescTv.setText("当前无优惠券可用");
                couponDescTv.setTextColor(Color.parseColor("#999999"));
                // The price shown first has no coupon in it; queryProductCouponList rewrites the
                // button once a coupon is picked by default.
                setTextPrice(mCommonProductsBean, payprice, confirmBtn);
                // Both network queries run after the views are filled, and their responses may
                // change the preselected row and the button text.
                queryKBAndCouponList(mCommonProductsBean, dialogdd, textview_kb);
            }
            return this;
        }

        /**
         * Shows the dialog only when it exists, a product is set and it is not already showing, so
         * repeat calls do nothing. Content type 4 is logged as "微课" and all other types as "收费故事".
         */
        public void show() {
            if (mCommonProductsBean != null && dialogdd != null && !dialogdd.isShowing()) {
                if (mCommonProductsBean.getContenttype() == 4) {
                    AnalysisBehaviorPointRecoder.pay_dialog_show(mCommonProductsBean.getProductname(),"微课");
                } else {
                    AnalysisBehaviorPointRecoder.pay_dialog_show(mCommonProductsBean.getProductname(),"收费故事");
                }

                // Reset for every display so a dialog reused after a confirmed payment logs a
                // later plain dismissal as a cancel.
                mConfirmed = false;
                dialogdd.show();
                // The hint view gets the product and the pack-info values only after the dialog is
                // visible, and takes whatever was set through the with* setters.
                if (memberBuyHintView != null) {
                    memberBuyHintView.setProductBean(mCommonProductsBean, hasPackPerInfo, payHasPerPackInfoWindowCallBack);
                }
            }
        }


        /**
         * 设置显示的价格最终价格
         */
        private void setTextPrice(CommonProductsBean item, TextView payprice, Button btn) {
            // Sets the price label and button text to the member price when any of four member
            // cases holds, otherwise to the regular price. Worked example: a real member buying a
            // small-class product with regular price 29.9 and member price 19.9 sees 19.9.
            boolean isVip = false;
            boolean isWeikeYear = false;
            boolean isAllClassVip = false;
            boolean isSmallClassTermVip = false;
            // Story content with VIP label 15 needs MemberUtils.isRealMember(); other story
            // content only needs MemberUtils.isMemberAvailable().
            if (PayUtils.isStory(item.getContenttype()) && item.getVipLabel() != 15 && MemberUtils.isMemberAvailable()) {
                isVip = true;
            }
            if (PayUtils.isStory(item.getContenttype()) && item.getVipLabel() == 15 && MemberUtils.isRealMember()) {
                isAllClassVip = true;
            }
            if (PayUtils.isWeike(item.getContenttype()) || PayUtils.isCamp(item.getContenttype())) {
                if (MemberUtils.isRealMember()) {
                    isWeikeYear = true;
                }
            }
            if(PayUtils.isSmallClass(item.getContenttype())&&MemberUtils.isRealMember()){
                isSmallClassTermVip = true;
            }
            // The small-class case is held in its own flag here; getCaculatorPrice and
            // getPriceByType fold it into the weike case, and all three pick the same price.
            if (isVip || isWeikeYear || isAllClassVip||isSmallClassTermVip) {
                payprice.setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(item.getVipPrice())));
                btn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(item.getVipPrice())));
            } else {
                payprice.setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(item.getRealityprice())));
                btn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(item.getRealityprice())));
            }
        }

        private void queryKBAndCouponList(CommonProductsBean commonProductsBean, DialogPlus pagedialog, TextView textview_kb) {
            // Base price without any coupon; the coupon query subtracts its default coupon from
            // this value itself.
            double afterCalculatorPrice = getPriceByType(commonProductsBean);
            // The two queries run at the same time. If coupons are found, a second balance query
            // with the lower price is started, and mKbQuerySeq makes that later query's response
            // the one that counts.
            queryCurrentKBbalance(pagedialog, textview_kb, afterCalculatorPrice);
            queryProductCouponList(pagedialog, textview_kb, commonProductsBean.getProductid(), afterCalculatorPrice);
        }

        /**
         * Returns the member or regular price, chosen by the same tests as getPriceByType, minus
         * tempCouponPrice. Worked example: regular price 9.9 with a 3 coupon and no member case
         * gives 6.9.
         */
        final double getCaculatorPrice(CommonProductsBean commonProductsBean) {
            boolean isVip = false;
            boolean isWeikeYear = false;
            boolean isAllClassVip = false;
            if (PayUtils.isStory(commonProductsBean.getContenttype()) && MemberUtils.isMemberAvailable() && commonProductsBean.getVipLabel() != 15) {
                isVip = true;
            }
            if (PayUtils.isStory(commonProductsBean.getContenttype()) && MemberUtils.isRealMember() && commonProductsBean.getVipLabel() == 15) {
                isAllClassVip = true;
            }
            if (PayUtils.isWeike(commonProductsBean.getContenttype()) || PayUtils.isCamp(commonProductsBean.getContenttype()) || PayUtils.isSmallClass(commonProductsBean.getContenttype())) {
                if (MemberUtils.isRealMember()) {
                    isWeikeYear = true;
                }
            }
            // The 0.0f float literal is widened to double; it is always overwritten by one of the
            // two branches.
            double afterCalculatorPrice = 0.0f;
            if (isVip || isWeikeYear || isAllClassVip) {
                afterCalculatorPrice = commonProductsBean.getVipPrice() - tempCouponPrice;
            } else {
                afterCalculatorPrice = commonProductsBean.getRealityprice() - tempCouponPrice;
            }
            return afterCalculatorPrice;
        }


        /**
         * Returns the member or regular price with no coupon deducted. It uses the same tests as
         * getCaculatorPrice in a different order, and since each test leads to the member price
         * the order does not change the result.
         */
        public double getPriceByType(CommonProductsBean item) {
            double afterCalculatorPrice = 0.0f;
            if (PayUtils.isStory(item.getContenttype()) && item.getVipLabel() == 15 && MemberUtils.isRealMember()) {
                afterCalculatorPrice = item.getVipPrice();
            } else if ((PayUtils.isWeike(item.getContenttype()) || PayUtils.isCamp(item.getContenttype()) || PayUtils.isSmallClass(item.getContenttype())) && MemberUtils.isRealMember()) {
                afterCalculatorPrice = item.getVipPrice();
            } else {
                if (PayUtils.isStory(item.getContenttype()) && item.getVipLabel() != 15 && MemberUtils.isMemberAvailable()) {
                    afterCalculatorPrice = item.getVipPrice();
                } else {
                    afterCalculatorPrice = item.getRealityprice();
                }
            }
            return afterCalculatorPrice;
        }

        /**
         * Fetches the coupons for the product and picks the first one by default. No product id,
         * no network or a failed request leaves the coupon state as build() reset it. The returned
         * Disposable is not kept, so the request is not cancelled when the dialog closes.
         */
        @SuppressLint("CheckResult")
        private void queryProductCouponList(DialogPlus pagedialog, TextView textview_kb, int productid, double afterCalculatorPrice) {
            if (productid <= 0)
                return;

            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }

            // A fresh PaymentServiceImpl is created for each query; no service object is shared
            // between requests.
            checkPayMentService();
            mPayMentService.getProductCouponList(false, productid)
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(items -> {
                        // A null response changes nothing; a non-null one replaces the stored list
                        // even when it is empty.
                        if (items != null) {
                            mCouponItems = items;
                            if (mCouponItems != null && !mCouponItems.isEmpty()) {
                                //新增一项"不使用优惠券"
                                MyCouponItem noCouponItem = new MyCouponItem();
                                // The opt-out entry is appended after the real coupons, so the
                                // first entry is always a real coupon, and the pop-up lists it
                                // last.
                                noCouponItem.setCouponprice("不使用优惠券");
                                mCouponItems.add(noCouponItem);

                                TextView pay_coupon_desc_tv = (TextView) pagedialog.findViewById(R.id.pay_coupon_desc_tv);
                                pay_coupon_desc_tv.setTextColor(Color.parseColor("#ffac2d"));

                                // The first coupon the service returned is applied by default,
                                // with its id and full amount stored as the current coupon.
                                MyCouponItem couponItem = mCouponItems.get(0);
                                String couponprice = couponItem.getCouponprice();
                                if (!TextUtils.isEmpty(couponprice)) {
                                    // The label shows only the integer part, while the next lines
                                    // parse the full string. For example, "5.50" is shown as "-5"
                                    // but deducts 5.5, as in the coupon popup handler.
                                    pay_coupon_desc_tv.setText(String.format("-%s", couponprice.contains(".") ? couponprice.substring(0, couponprice.indexOf(".")) : couponprice));
                                }
                                tempCouponId = couponItem.getUsercouponid();
                                tempCouponPrice = Double.parseDouble(couponItem.getCouponprice());
                                Button btn = (Button) pagedialog.findViewById(R.id.view_confirm);
                                // Worked example: base price 9.9 and a first coupon of "3" give
                                // 6.9 on the button, and K coins are then checked against 6.9.
                                double payPrice = afterCalculatorPrice - tempCouponPrice;
                                btn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(payPrice)));
                                queryCurrentKBbalance(pagedialog, textview_kb, payPrice);
                            } else {
                                // An empty list means no coupon applies; the "当前无优惠券可用" label set
                                // in build() stays.
                                tempCouponPrice = 0d;
                            }
                        }
                    }, throwable -> {
                    });
        }


        /**
         * Replaces the service on every call rather than reusing one, so no service state is kept
         * between queries.
         */
        private void checkPayMentService() {
            mPayMentService = new PaymentServiceImpl();
        }

        /**
         * Fetches the K-coin balance and turns the K-coin row on or off against the given price,
         * preselecting K coins or the channel's own method. No network leaves the dialog
         * untouched. A user who is not logged in triggers a SuspendLoginActivityEvent and no
         * request.
         */
        @SuppressLint("CheckResult")
        final void queryCurrentKBbalance(DialogPlus pagedialog, TextView textview_kb, double afterCalculatorPrice) {
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            if (!LoginController.isLogined()) {
                BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                return;
            }
            checkPayMentService();
            // Sequence number taken before the request. Worked example: a coupon pick starts query
            // 3 while query 2 is pending; when 2 arrives, seq 2 does not equal 3 and it is
            // ignored.
            final int seq = ++mKbQuerySeq;
            mPayMentService.currencyKBbalance()
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(item -> {
                        if (seq != mKbQuerySeq) return;
                        if (item != null) {
                            // Balance responses that arrive after the dialog has closed are
                            // dropped, so a closed dialog is never changed.
                            if (pagedialog != null && pagedialog.isShowing()) {
                                textview_kb.setText(String.format("（剩余%s K币）", CommonUtils.getNewFormatDouble1204(item.balance)));
                                textview_kb.setFocusable(false);
                                textview_kb.setClickable(false);

                                // Worked example: balance 5 against price 6.9 disables the K-coin
                                // row and moves the mark to the channel's method, which is WeChat
                                // in the default mode.
                                if (item.balance < afterCalculatorPrice) {
                                    pagedialog.findViewById(R.id.kbpay).setEnabled(false);
                                    textview_kb.setTextColor(Color.parseColor("#999999"));
                                    //K币余额不足，选中其他支付方式
                                    if (ChannelUtils.isHuweiChanel(mIsConsiderChannels)) {
                                        View checkview1 = pagedialog.findViewById(R.id.checkview1);
                                        checkview1.setVisibility(View.INVISIBLE);
                                        VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                                        View huaweiCheckview = pagedialog.findViewById(R.id.huawei_checkview);
                                        huaweiCheckview.setVisibility(View.VISIBLE);
                                        VdsAgent.onSetViewVisibility(huaweiCheckview, View.VISIBLE);
                                    } else if (ChannelUtils.isOppoChannel(mIsConsiderChannels)) {
                                        View checkview1 = pagedialog.findViewById(R.id.checkview1);
                                        checkview1.setVisibility(View.INVISIBLE);
                                        VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                                        View oppoCheckview = pagedialog.findViewById(R.id.oppo_checkview);
                                        oppoCheckview.setVisibility(View.VISIBLE);
                                        VdsAgent.onSetViewVisibility(oppoCheckview, View.VISIBLE);
                                    } else if (ChannelUtils.isXiaoMiChanel(mIsConsiderChannels)) {
                                        View checkview1 = pagedialog.findViewById(R.id.checkview1);
                                        checkview1.setVisibility(View.INVISIBLE);
                                        VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                                        View xiaomiCheckview = pagedialog.findViewById(R.id.xiaomi_checkview);
                                        xiaomiCheckview.setVisibility(View.VISIBLE);
                                        VdsAgent.onSetViewVisibility(xiaomiCheckview, View.VISIBLE);
                                    } else {
                                        View checkview1 = pagedialog.findViewById(R.id.checkview1);
                                        checkview1.setVisibility(View.INVISIBLE);
                                        VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                                        View checkview2 = pagedialog.findViewById(R.id.checkview2);
                                        checkview2.setVisibility(View.VISIBLE);
                                        VdsAgent.onSetViewVisibility(checkview2, View.VISIBLE);
                                        View checkview3 = pagedialog.findViewById(R.id.checkview3);
                                        checkview3.setVisibility(View.INVISIBLE);
                                        VdsAgent.onSetViewVisibility(checkview3, View.INVISIBLE);
                                        View cmbCheckview = pagedialog.findViewById(R.id.cmb_checkview);
                                        cmbCheckview.setVisibility(View.INVISIBLE);
                                        VdsAgent.onSetViewVisibility(cmbCheckview, View.INVISIBLE);
                                    }
                                } else {
                                    // A balance at or above the price enables K coins and
                                    // preselects them, overriding any row the user had picked
                                    // before this response arrived.
                                    pagedialog.findViewById(R.id.kbpay).setEnabled(true);
                                    textview_kb.setTextColor(Color.parseColor("#333333"));

                                    if (ChannelUtils.isHuweiChanel(mIsConsiderChannels)) {
                                        View checkview1 = pagedialog.findViewById(R.id.checkview1);
                                        checkview1.setVisibility(View.VISIBLE);
                                        VdsAgent.onSetViewVisibility(checkview1, View.VISIBLE);
                                        View huaweiCheckview = pagedialog.findViewById(R.id.huawei_checkview);
                                        huaweiCheckview.setVisibility(View.INVISIBLE);
                                        VdsAgent.onSetViewVisibility(huaweiCheckview, View.INVISIBLE);
                                    } else if (ChannelUtils.isOppoChannel(mIsConsiderChannels)) {
                                        View checkview1 = pagedialog.findViewById(R.id.checkview1);
                                        checkview1.setVisibility(View.VISIBLE);
                                        VdsAgent.onSetViewVisibility(checkview1, View.VISIBLE);
                                        View oppoCheckview = pagedialog.findViewById(R.id.oppo_checkview);
                                        oppoCheckview.setVisibility(View.INVISIBLE);
                                        VdsAgent.onSetViewVisibility(oppoCheckview, View.INVISIBLE);
                                    } else if (ChannelUtils.isXiaoMiChanel(mIsConsiderChannels)) {
                                        // In the Xiaomi mode the Xiaomi row stays selected even
                                        // when the balance is enough; K coins are only enabled,
                                        // not preselected.
                                        View checkview1 = pagedialog.findViewById(R.id.checkview1);
                                        checkview1.setVisibility(View.INVISIBLE);
                                        VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                                        View xiaomiCheckview = pagedialog.findViewById(R.id.xiaomi_checkview);
                                        xiaomiCheckview.setVisibility(View.VISIBLE);
                                        VdsAgent.onSetViewVisibility(xiaomiCheckview, View.VISIBLE);
                                    } else {
                                        View checkview1 = pagedialog.findViewById(R.id.checkview1);
                                        checkview1.setVisibility(View.VISIBLE);
                                        VdsAgent.onSetViewVisibility(checkview1, View.VISIBLE);
                                        View checkview2 = pagedialog.findViewById(R.id.checkview2);
                                        checkview2.setVisibility(View.INVISIBLE);
                                        VdsAgent.onSetViewVisibility(checkview2, View.INVISIBLE);
                                        View checkview3 = pagedialog.findViewById(R.id.checkview3);
                                        checkview3.setVisibility(View.INVISIBLE);
                                        VdsAgent.onSetViewVisibility(checkview3, View.INVISIBLE);
                                        View cmbCheckview = pagedialog.findViewById(R.id.cmb_checkview);
                                        cmbCheckview.setVisibility(View.INVISIBLE);
                                        VdsAgent.onSetViewVisibility(cmbCheckview, View.INVISIBLE);
                                    }
                                }
                            }
                        } else {
                            // A null balance response is handled like too small a balance, but
                            // this branch runs without checking that the dialog is still showing.
                            pagedialog.findViewById(R.id.kbpay).setEnabled(false);
                            textview_kb.setTextColor(Color.parseColor("#999999"));
                            if (ChannelUtils.isHuweiChanel(mIsConsiderChannels)) {
                                View checkview1 = pagedialog.findViewById(R.id.checkview1);
                                checkview1.setVisibility(View.INVISIBLE);
                                VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                                View huaweiCheckview = pagedialog.findViewById(R.id.huawei_checkview);
                                huaweiCheckview.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(huaweiCheckview, View.VISIBLE);
                            } else if (ChannelUtils.isOppoChannel(mIsConsiderChannels)) {
                                View checkview1 = pagedialog.findViewById(R.id.checkview1);
                                checkview1.setVisibility(View.INVISIBLE);
                                VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                                View oppoCheckview = pagedialog.findViewById(R.id.oppo_checkview);
                                oppoCheckview.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(oppoCheckview, View.VISIBLE);
                            } else if (ChannelUtils.isXiaoMiChanel(mIsConsiderChannels)) {
                                View checkview1 = pagedialog.findViewById(R.id.checkview1);
                                checkview1.setVisibility(View.INVISIBLE);
                                VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                                View xiaomiCheckview = pagedialog.findViewById(R.id.xiaomi_checkview);
                                xiaomiCheckview.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(xiaomiCheckview, View.VISIBLE);
                            } else {
                                View checkview1 = pagedialog.findViewById(R.id.checkview1);
                                checkview1.setVisibility(View.INVISIBLE);
                                VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                                View checkview2 = pagedialog.findViewById(R.id.checkview2);
                                checkview2.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(checkview2, View.VISIBLE);
                                View checkview3 = pagedialog.findViewById(R.id.checkview3);
                                checkview3.setVisibility(View.INVISIBLE);
                                VdsAgent.onSetViewVisibility(checkview3, View.INVISIBLE);
                                View cmbCheckview = pagedialog.findViewById(R.id.cmb_checkview);
                                cmbCheckview.setVisibility(View.INVISIBLE);
                                VdsAgent.onSetViewVisibility(cmbCheckview, View.INVISIBLE);
                            }
                        }
                    }, throwable -> throwable.printStackTrace());
        }


        /**
         * 显示优惠券
         */
        private void showCouponList(Activity context, int selectedCouponid, List<MyCouponItem> couponItems, CouponPopupWindow.ItemBackListener itemBackListener) {
            // The pop-up gets the list with the "不使用优惠券" entry included and highlights
            // selectedCouponid.
            CouponPopupWindow pop = new CouponPopupWindow(context, couponItems, selectedCouponid);
            // The pop-up is anchored to the activity's decor view at bottom center, not to the
            // dialog's own views.
            View rootView = context.getWindow().getDecorView();
            pop.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            VdsAgent.showAtLocation(pop, rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // The listener is attached after the pop-up is shown; the pick is delivered to it
            // through backValue.
            pop.setItemBackListener(itemBackListener);
        }

        /**
         * Only stored here; show() passes it on to memberBuyHintView, so set it before show().
         */
        public Builder withHasPackPerInfo(boolean hasPackPerInfo) {
            this.hasPackPerInfo = hasPackPerInfo;
            return this;
        }

        /**
         * Only stored here; show() passes this callback to memberBuyHintView along with
         * hasPackPerInfo.
         */
        public Builder withWindowActionInfoAdverCallBack(PayHasPerPackInfoWindowCallBack payHasPerPackInfoWindowCallBack) {
            this.payHasPerPackInfoWindowCallBack = payHasPerPackInfoWindowCallBack;
            return this;
        }

    }


}
