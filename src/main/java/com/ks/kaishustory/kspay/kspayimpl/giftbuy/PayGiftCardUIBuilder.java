/*
 * Builds the bottom payment dialog for buying gift cards and turns the user's choice into a call
 * on one pay method from the factory. withActivity creates the dialog and caches its views, the
 * with* setters store the product, factory, count and gift text, build wires a single click
 * listener, hides pay rows by distribution channel and starts the async balance and coupon
 * queries, and show displays the dialog. The selected pay method is kept only as which check
 * marker is visible, and the confirm branch reads those markers to choose the call. Coupon state
 * lives in tempCouponId, tempCouponPrice and the static mCouponItems, filled by the coupon query
 * and the coupon popup. Calls must run in the order withActivity, build, show.
 */
package com.ks.kaishustory.kspay.kspayimpl.giftbuy;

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
import com.ks.kaishustory.kspay.kspayimpl.productbuy.ProductAliPayCallBackImpl;
import com.ks.kaishustory.kspay.kspayimpl.productbuy.ProductCMBPayCallBackImpl;
import com.ks.kaishustory.kspay.kspayimpl.productbuy.ProductHuaweiPayCallBackImpl;
import com.ks.kaishustory.kspay.kspayimpl.productbuy.ProductKbPayCallBackImpl;
import com.ks.kaishustory.kspay.kspayimpl.productbuy.ProductOppoPayCallBackImpl;
import com.ks.kaishustory.kspay.kspayimpl.productbuy.ProductWechatPayCallBackImpl;
import com.ks.kaishustory.kspay.kspayimpl.productbuy.ProductXiaoMiPayCallBackImpl;
import com.ks.kaishustory.kspay.view.CouponPopupWindow;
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

import java.util.List;

/**
 * 礼品卡购买ui
 */
public final class PayGiftCardUIBuilder extends BasePayUIBuilder {

    /**
     * Private, so the outer class is never created; all work goes through the nested Builder.
     */
    private PayGiftCardUIBuilder() {
    }

    /**
     * Holds the dialog, its cached views and all purchase state for one payment sheet. Each click,
     * popup callback and network response reads and writes these fields on the main thread.
     */
    public static class Builder {
        /**
         * Created in withActivity and null until then; build returns early without an activity,
         * and show returns early on a null dialog.
         */
        DialogPlus dialogdd;
        /**
         * Selected user coupon id, where 0 means no coupon. build resets it, the coupon query and
         * popup set it, and every pay call receives it.
         */
        int tempCouponId;
        /**
         * Amount taken off the total for the selected coupon, where 0 means none. It is parsed
         * from the coupon's price string and subtracted in the coupon callback.
         */
        double tempCouponPrice;
        /**
         * Static, so one list is shared by every Builder instance. build clears and nulls it
         * before a new query, and the coupon query stores its result here with a trailing "不使用优惠券"
         * entry.
         */
        private static List<MyCouponItem> mCouponItems;
        CommonProductsBean mCommonProductsBean;
        private Activity mActivity;
        private PaymentService mPayMentService;
        private AbstractProductPayMethodFactory mProductPayMethodFactory;
        TextView textview_kb;
        TextView couponDescTv;
        Button confirmBtn;
        /**
         * Multiplies the unit price for the label, the button and the initial payable amount. It
         * is also passed to each pay method.
         */
        int mBuyCount;
        /**
         * Set on confirm so the dismiss listener can tell a confirmed close from a cancel, and
         * reset to false by show.
         */
        boolean mConfirmed;
        /**
         * Raised by each balance query so only the newest response is applied. For example, build
         * sends query 1 with the full price and the coupon query sends query 2 with the discounted
         * price; if 1 returns after 2, it is ignored.
         */
        int mKbQuerySeq;

        private View cmbPay;
        private View cmbCheckView;
        private TextView cmbTvDesc;
        /**
         * Passed unchanged to every pay method along with the count.
         */
        private String mGiftContent;

        public Builder() {
        }

        /**
         * A null activity leaves dialogdd null, so build and show later do nothing. The dialog and
         * its views must exist before build attaches listeners.
         */
        public Builder withActivity(Activity activity) {
            if (activity == null) return this;
            mActivity = activity;
            ViewHolder viewHolder = new ViewHolder(R.layout.dialog_pay_channel);
            // The dismiss listener logs a cancel only for a known product that was not confirmed,
            // labelling content type 4 differently from all other types.
            dialogdd = DialogPlus.newDialog(activity)
                    .setContentHolder(viewHolder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(dialog -> {
                        // Both confirm and close dismiss the dialog; mConfirmed keeps a confirmed
                        // purchase from being logged as a cancel.
                        if (mCommonProductsBean != null && !mConfirmed) {
                            if (mCommonProductsBean.getContenttype() == 4) {
                                AnalysisBehaviorPointRecoder.pay_dialog_cancel(mCommonProductsBean.getProductname(), "微课");
                            } else {
                                AnalysisBehaviorPointRecoder.pay_dialog_cancel(mCommonProductsBean.getProductname(), "收费故事");
                            }
                        }
                    })
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

            // These lookups need the dialog created above. The views are kept in fields because
            // the click listener and the balance query reuse them.
            textview_kb = (TextView) dialogdd.findViewById(R.id.textview_kb);
            couponDescTv = (TextView) dialogdd.findViewById(R.id.pay_coupon_desc_tv);
            confirmBtn = (Button) dialogdd.findViewById(R.id.view_confirm);
            cmbPay = dialogdd.findViewById(R.id.cmbpay);
            cmbCheckView = dialogdd.findViewById(R.id.cmb_checkview);
            cmbTvDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);
            //礼品卡购买不展示会员区域
            dialogdd.findViewById(R.id.layoutMember).setVisibility(View.GONE);

            return this;
        }

        public Builder withCommonProductsBean(CommonProductsBean productsBean) {
            mCommonProductsBean = productsBean;
            return this;
        }

        /**
         * With a null factory, confirm matches no pay branch and only dismisses the dialog.
         */
        public Builder withPayFactory(AbstractProductPayMethodFactory payMethodFactory) {
            mProductPayMethodFactory = payMethodFactory;
            return this;
        }

        /**
         * 购买数量
         *
         * @param buyCount 购买数量
         * @return Builder
         */
        public Builder withBuyCount(int buyCount) {
            // A positive count also switches the title to the gift card text in build.
            mBuyCount = buyCount;
            return this;
        }

        /**
         * 礼品卡赠送内容
         *
         * @param giftContent 礼品卡赠送内容
         * @return Builder
         */
        public Builder withGiftContent(String giftContent) {
            mGiftContent = giftContent;
            return this;
        }

        /**
         * Returns without wiring anything when the activity or product is missing or the product
         * id is not positive, so show then opens an empty sheet if the dialog exists.
         */
        public Builder build() {
            if (mActivity == null || mCommonProductsBean == null || mCommonProductsBean.getProductid() <= 0) {
                return this;
            }
            // Clears any coupon chosen in an earlier build so it cannot apply to this purchase
            // before the new coupon query returns.
            tempCouponId = 0;
            tempCouponPrice = 0;
            if (mCouponItems != null) {
                mCouponItems.clear();
                mCouponItems = null;
            }
            // One listener serves every row and dispatches on the view id; isFastClick drops rapid
            // repeat taps.
            View.OnClickListener listener = v -> {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                int id = v.getId();
                // K-coin is the only row on every channel, so it clears every other marker,
                // including the vendor ones.
                if (id == R.id.kbpay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "K币支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (id == R.id.huaweipay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "华为支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                } else if (id == R.id.weixinpay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "微信支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (id == R.id.alipay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "支付宝");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (id == R.id.oppopay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "oppo支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                } else if (id == R.id.xiaomipay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "小米支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.VISIBLE);
                } else if (id == R.id.cmbpay) {
                    cmbCheckView.setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                } else if (id == R.id.pay_coupoon_item) {
                    if (mCouponItems == null || mCouponItems.isEmpty()) {
                        return;
                    }
                    AnalysisBehaviorPointRecoder.pay_dialog_click_coupon();
                    // Passes the current tempCouponId so the popup can mark the coupon already in
                    // use.
                    showCouponList(mActivity, tempCouponId, mCouponItems, new CouponPopupWindow.ItemBackListener() {
                        @Override
                        public void backValue(MyCouponItem item) {
                            if (item == null) return;
                            String couponPrice = item.getCouponprice();
                            AnalysisBehaviorPointRecoder.pay_dialog_select_coupon(couponPrice);
                            // Matches the sentinel item that queryProductCouponList appends, so
                            // picking it sets the coupon state back to none.
                            if ("不使用优惠券".equals(couponPrice)) {
                                couponDescTv.setTextColor(Color.parseColor("#999999"));
                                couponDescTv.setText("不使用优惠券");
                                tempCouponPrice = 0;
                                tempCouponId = 0;
                            } else {
                                // A coupon with an empty price leaves the previous id and amount
                                // in place, but the price below is still recomputed.
                                if (!TextUtils.isEmpty(couponPrice)) {
                                    tempCouponId = item.getUsercouponid();
                                    couponDescTv.setTextColor(Color.parseColor("#ffac2d"));
                                    // Everything from the first dot onward is dropped before
                                    // display only. For example, "5.50" is shown as "-5" but
                                    // subtracts 5.5.
                                    if (couponPrice.contains(".")) {
                                        couponPrice = couponPrice.substring(0, couponPrice.indexOf("."));
                                    }
                                    couponDescTv.setText(String.format("-%s", couponPrice));
                                    tempCouponPrice = Double.parseDouble(item.getCouponprice());
                                }
                            }

                            // Starts from the unit price times the count, not from the amount
                            // passed to the queries. For example, price 30, count 2 and coupon 5.5
                            // give 54.5.
                            double payPrice = mCommonProductsBean.getRealityprice() * mBuyCount - tempCouponPrice;
                            confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(payPrice)));
                            // Re-checks the balance against the new total so the K-coin row is
                            // enabled or disabled for the discounted price.
                            queryCurrentKBbalance(dialogdd, textview_kb, payPrice);
                        }
                    });
                } else if (id == R.id.view_confirm) {
                    //--------------购买礼品卡---------------
                    mConfirmed = true;
                    // The first visible marker in this order wins, checked from K-coin through
                    // WeChat, Alipay, vendor and CMB to Xiaomi. The balance query and the row
                    // clicks are what keep exactly one marker visible.
                    if (dialogdd.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        // The K-coin call gets the application context and the coupon id but not
                        // the coupon amount, unlike the other methods.
                        mProductPayMethodFactory.getKBPayMethod().pay(mActivity.getApplicationContext(), mCommonProductsBean, tempCouponId, mBuyCount, mGiftContent
                                , new ProductKbPayCallBackImpl());

                    } else if (dialogdd.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        mProductPayMethodFactory.getHuaweiPayMethod().pay(mActivity.getApplicationContext(), mCommonProductsBean, tempCouponId, tempCouponPrice, mBuyCount, mGiftContent, false, new ProductHuaweiPayCallBackImpl());

                    } else if (dialogdd.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        mProductPayMethodFactory.getWechatPayMethod().pay(mCommonProductsBean, tempCouponId, tempCouponPrice, mBuyCount, mGiftContent, false, new ProductWechatPayCallBackImpl());

                    } else if (dialogdd.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        mProductPayMethodFactory.getAliPayMethod().pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, mBuyCount, mGiftContent, false, new ProductAliPayCallBackImpl());

                    } else if (dialogdd.findViewById(R.id.oppo_checkview).getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        mProductPayMethodFactory.getOppoPayMethod().pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, mBuyCount, mGiftContent, false, new ProductOppoPayCallBackImpl());

                    } else if (cmbCheckView.getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        mProductPayMethodFactory.getCmbPayMethod().pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, mBuyCount, mGiftContent, false, new ProductCMBPayCallBackImpl());
                        //--------------------小米手机的购买-----------------------
                    } else if (dialogdd.findViewById(R.id.xiaomi_checkview).getVisibility() == View.VISIBLE) {
                        if (mProductPayMethodFactory != null) {
                            mProductPayMethodFactory.getXiaoMiPayMethod().pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, mBuyCount, mGiftContent, false, new ProductXiaoMiPayCallBackImpl());
                        }
                    }

                    // Dismisses after any confirm, whichever method was called, including when no
                    // branch matched.
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                } else if (id == R.id.view_close_sheet) {
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                }
            };
            // Each vendor channel shows only K-coin and its own store's row. Listeners go only on
            // rows left visible, so hidden rows cannot be tapped.
            if (ChannelUtils.isHuweiChanel()) {
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.xiaomipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(listener);
            } else if (ChannelUtils.isOppoChannel()) {
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.xiaomipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(listener);
            } else if (ChannelUtils.isXiaoMiChanel()) {
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.xiaomipay).setOnClickListener(listener);
            } else {
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.xiaomipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(listener);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(listener);
                if (!DeviceUtils.isHuaweiBrand()) {//华为手机不显示招行支付
                    cmbPay.setVisibility(View.VISIBLE);
                    cmbPay.setOnClickListener(listener);
                    // The callback writes the returned remark into the CMB row's description when
                    // that view exists.
                    requestCmbRemark(new CallBackCmbRemark() {
                        @Override
                        public void cmbRemark(CmbPayRemarkBean cmbPayRemarkBean) {
                            if (cmbTvDesc != null) {
                                cmbTvDesc.setText(cmbPayRemarkBean.cmbRemark);
                            }

                        }
                    });
                }
            }

            // These rows exist on every channel, so their listeners are attached after the channel
            // branches.
            dialogdd.findViewById(R.id.kbpay).setOnClickListener(listener);
            dialogdd.findViewById(R.id.pay_coupoon_item).setOnClickListener(listener);
            dialogdd.findViewById(R.id.view_confirm).setOnClickListener(listener);
            dialogdd.findViewById(R.id.view_close_sheet).setOnClickListener(listener);

            TextView payname = (TextView) dialogdd.findViewById(R.id.payname);
            TextView payprice = (TextView) dialogdd.findViewById(R.id.payprice);
            // A positive count shows the fixed gift card title; otherwise the product name is
            // used.
            if (mBuyCount > 0) {
                payname.setText("购买电子礼品卡送朋友");
            } else {
                payname.setText(mCommonProductsBean.getProductname());
            }
            // Placeholder shown until the coupon query finds coupons and replaces it with the
            // first coupon's amount.
            couponDescTv.setText("当前无优惠券可用");
            couponDescTv.setTextColor(Color.parseColor("#999999"));
            // Label and button both show unit price times mBuyCount; for example, 20 × 3 shows
            // "60元".
            payprice.setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(mCommonProductsBean.getRealityprice() * mBuyCount)));

            double payPrice;
            // The payable amount used for the queries falls back to the unit price when the count
            // is not positive. With count 3 and price 20 it is 60.
            if (mBuyCount > 0) {
                payPrice = mCommonProductsBean.getRealityprice() * mBuyCount;
            } else {
                payPrice = mCommonProductsBean.getRealityprice();
            }
            confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(mCommonProductsBean.getRealityprice() * mBuyCount)));

            // Both queries run asynchronously, and a found coupon triggers a second balance query
            // with the reduced amount; mKbQuerySeq keeps only the latest result.
            queryCurrentKBbalance(dialogdd, textview_kb, payPrice);
            queryProductCouponList(dialogdd, textview_kb, mCommonProductsBean.getProductid(), payPrice);
            return this;
        }

        /**
         * Does nothing before withActivity, without a product, or when already showing. Otherwise
         * it resets mConfirmed so a new opening can log a cancel again, then logs the show event.
         */
        public void show() {
            if (mCommonProductsBean == null || dialogdd == null || dialogdd.isShowing()) {
                return;
            }
            mConfirmed = false;
            dialogdd.show();
            if (mCommonProductsBean.getContenttype() == 4) {
                AnalysisBehaviorPointRecoder.pay_dialog_show(mCommonProductsBean.getProductname(), "微课");
            } else {
                AnalysisBehaviorPointRecoder.pay_dialog_show(mCommonProductsBean.getProductname(), "收费故事");
            }
        }

        /**
         * @Description: 查询当前K币 购买礼品卡
         */
        @SuppressLint("CheckResult")
        final void queryCurrentKBbalance( DialogPlus dialog, TextView textview, double payPrice) {
            // Offline, it returns with no change. When logged out, it posts a login event instead
            // of querying, so the K-coin row keeps its layout defaults.
            if(!CommonBaseUtils.isNetworkAvailable()){
                return;
            }
            if (!LoginController.isLogined()) {
                BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                return;
            }
            // Creates a fresh service each time; see checkPayMentService.
            checkPayMentService();
            // Captured per call so the callback can tell whether a newer query was sent after this
            // one.
            final int seq = ++mKbQuerySeq;
            mPayMentService.currencyKBbalance()
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(patKBbean -> {
                        // A stale response is dropped entirely, so an older, larger price cannot
                        // disable K-coin after a coupon lowered the total.
                        if (seq != mKbQuerySeq) return;
                        if (patKBbean != null) {
                            // A valid balance is applied only while the dialog is showing;
                            // otherwise the response changes nothing.
                            if (dialog != null && dialog.isShowing()) {
                                textview.setText(String.format(" (剩余%s K币）", CommonUtils.getNewFormatDouble1204(patKBbean.balance)));
                                textview.setFocusable(false);
                                textview.setClickable(false);
                                // With too little balance, K-coin is disabled and the channel's
                                // default method is selected. For example, balance 40 against 54.5
                                // selects WeChat on the default channel.
                                if (patKBbean.balance < payPrice) {
                                    dialog.findViewById(R.id.kbpay).setEnabled(false);
                                    textview.setTextColor(Color.parseColor("#999999"));
                                    if (ChannelUtils.isHuweiChanel()) {
                                        dialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                        dialog.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                                    } else if (ChannelUtils.isOppoChannel()) {
                                        dialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                        dialog.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                                    } else if (ChannelUtils.isXiaoMiChanel()) {
                                        dialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                        dialog.findViewById(R.id.xiaomi_checkview).setVisibility(View.VISIBLE);
                                    } else {
                                        dialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                        dialog.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                                        dialog.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                        cmbCheckView.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    dialog.findViewById(R.id.kbpay).setEnabled(true);
                                    textview.setTextColor(Color.parseColor("#333333"));
                                    if (ChannelUtils.isHuweiChanel()) {
                                        dialog.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                        dialog.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                                    } else if (ChannelUtils.isOppoChannel()) {
                                        dialog.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                        dialog.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                                    } else if (ChannelUtils.isXiaoMiChanel()) {
                                        // On the Xiaomi channel the Xiaomi marker is selected even
                                        // when the balance suffices; only the K-coin row's enabled
                                        // state changes.
                                        dialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                        dialog.findViewById(R.id.xiaomi_checkview).setVisibility(View.VISIBLE);
                                    } else {
                                        dialog.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                        dialog.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                                        dialog.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                        cmbCheckView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        } else {
                            dialog.findViewById(R.id.kbpay).setEnabled(false);
                            textview.setTextColor(Color.parseColor("#999999"));
                            if (ChannelUtils.isHuweiChanel()) {
                                dialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                dialog.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                            } else if (ChannelUtils.isOppoChannel()) {
                                dialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                dialog.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                            } else if (ChannelUtils.isXiaoMiChanel()) {
                                dialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                dialog.findViewById(R.id.xiaomi_checkview).setVisibility(View.VISIBLE);
                            } else {
                                dialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                dialog.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                                dialog.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                cmbCheckView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, e -> e.printStackTrace());
        }


        /**
         * Replaces the service with a new PaymentServiceImpl on every call rather than reusing
         * one.
         */
        private void checkPayMentService() {
            mPayMentService = new PaymentServiceImpl();
        }

        /**
         * 查询使用的优惠券
         */
        @SuppressLint("CheckResult")
        private void queryProductCouponList(DialogPlus dialog, TextView textview, int productId, double payPrice) {
            // A non-positive id or no network skips the query, leaving the placeholder text and
            // zero coupon state from build.
            if (productId <= 0) return;
            if(!CommonBaseUtils.isNetworkAvailable()){
                return;
            }
            checkPayMentService();
            mPayMentService.getProductCouponList(true, productId)
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(list -> {
                        // A null list only zeroes the coupon amount; the previous mCouponItems
                        // value stays as it was, which build has already cleared.
                        if (list != null) {
                            mCouponItems = list;
                            // An empty list adds no sentinel, so tapping the coupon row later
                            // returns at the isEmpty check.
                            if (mCouponItems == null || mCouponItems.isEmpty()) {
                                tempCouponPrice = 0;
                                return;
                            }
                            //添加一个不使用优惠券的子项
                            MyCouponItem MyCouponItem = new MyCouponItem();
                            MyCouponItem.setCouponprice("不使用优惠券");
                            // The sentinel is appended last, so index 0 is still the first real
                            // coupon, which is chosen by default.
                            mCouponItems.add(MyCouponItem);
                            TextView couponDescTv = (TextView) dialog.findViewById(R.id.pay_coupon_desc_tv);
                            couponDescTv.setTextColor(Color.parseColor("#ffac2d"));
                            MyCouponItem item = mCouponItems.get(0);
                            String couponPrice = item.getCouponprice();
                            if (!TextUtils.isEmpty(couponPrice)) {
                                if (couponPrice.contains(".")) {
                                    couponPrice = couponPrice.substring(0, couponPrice.indexOf("."));
                                }
                                couponDescTv.setText(String.format("-%s", couponPrice));
                            }
                            tempCouponId = item.getUsercouponid();
                            // The raw string is parsed here, while the label above drops
                            // everything from the first dot; for example, "5.50" shows "-5" and
                            // subtracts 5.5.
                            tempCouponPrice = Double.parseDouble(item.getCouponprice());
                            Button confirm = (Button) dialog.findViewById(R.id.view_confirm);
                            // payPrice already includes the count, so for example 60 minus a 5
                            // coupon gives a button total of 55.
                            double payPriceTx = payPrice - tempCouponPrice;
                            confirm.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(payPriceTx )));
                            // Re-runs the balance check against the discounted amount; its
                            // sequence number supersedes the query that build started.
                            queryCurrentKBbalance(dialog, textview, payPriceTx);
                        } else {
                            tempCouponPrice = 0;
                        }
                    }, e -> {

                    });
        }

        /**
         * 显示优惠列表
         *
         * @param activity activity
         * @param masterId 当前选中的优惠券id
         * @param mList    数据
         * @param listener 监听
         */
        private void showCouponList(Activity activity, int masterId, List<MyCouponItem> mList, CouponPopupWindow.ItemBackListener listener) {
            // Shows the coupon list as a popup at the bottom centre of the activity's window, with
            // masterId marking the current choice.
            CouponPopupWindow pop = new CouponPopupWindow(activity, mList, masterId);
            View parentView = activity.getWindow().getDecorView();
            pop.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Reports the same popup show to the VdsAgent tracking agent with the same position
            // arguments.
            VdsAgent.showAtLocation(pop, parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // The listener is set after the popup is shown; its backValue receives the item the
            // user picks.
            pop.setItemBackListener(listener);
        }
    }

}
