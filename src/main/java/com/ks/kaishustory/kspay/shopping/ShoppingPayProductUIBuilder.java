/*
 * Builds a bottom sheet where the user picks WeChat or Alipay for an order, with the price and a
 * payment time limit countdown. Calls need this order: withActivity inflates the sheet and finds
 * its views, withPayInfo, withDismissFlag and withPayFactory set data, build wires the buttons and
 * queries the limit time and available pay types, then show displays it. The flag
 * isPayLeadToDismiss is shared by the buttons, the countdown and the dismiss listener. It ensures
 * that each way of closing posts one cancel event: pay posts none here, while close, expiry and a
 * plain dismiss each post their own.
 */
package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingPayInfoResultBean;
import com.ks.kaishustory.event.ShoppingPayCancelEvent;
import com.ks.kaishustory.kspay.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.service.impl.ShoppingPaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 支付页面
 */
public class ShoppingPayProductUIBuilder extends BasePayUIBuilder {
    /**
     * build returns early without pay info or a dialog, and show does nothing unless both are set,
     * so withActivity and withPayInfo must come first.
     */
    public static class Builder {

        private Activity mActivity;
        private DialogPlus dialogdd;
        private TextView mTvPay;
        private TextView tvLimitTime;
        private ImageView wechatPayCb;
        private ImageView aliPayCb;
        private ImageView icClose;
        private View wechatLayout;
        private View alipayLayout;
        /**
         * Read at click time; if it is null, tapping pay still closes the sheet but starts no
         * payment.
         */
        private ShoppingPayMethodFactory mShoppingPayMethodFactory;
        /**
         * Set to true when a button or the countdown closes the sheet, so onDismiss does not post a second cancel.
         */
        private boolean isPayLeadToDismiss = false;
        private TextView tvPrice;

        private ShoppingOrderCreateResultBean mShoppingPayInfo;

        private Disposable timerObservable;
        /**
         * Whole seconds of the limit, derived from milliseconds in startCountDown.
         */
        private long totalCountDown;
        /**
         * Index of the latest interval tick, counting up from 0.
         */
        private long currentValue;

        /**
         * When true, closing without paying also opens the order detail page; expiry opens it
         * regardless.
         */
        private boolean mToDetailFlag;

        public Builder withActivity(Activity activity) {
            // A null activity leaves the dialog unset, so a later build returns without doing
            // anything.
            if (activity == null) {
                return this;
            }
            this.mActivity = activity;

            ViewHolder holder = new ViewHolder(R.layout.shopping_product_pay_ui_layout);

            dialogdd = DialogPlus.newDialog(activity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnCancelListener(null)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(@NonNull DialogPlus dialog) {
                            // This runs on every dismissal, including back and outside taps since
                            // the sheet is cancelable, so the timer is stopped first.
                            stopCountDown();
                            if (!isPayLeadToDismiss) {
                                // Only a dismissal not caused by pay, close or expiry posts a
                                // cancel from here.
                                BusProvider.getInstance().post(new ShoppingPayCancelEvent(mShoppingPayInfo.getTradeNo()));
                                if (mToDetailFlag) {
                                    KsRouterHelper.shoppingOrderDetail(mShoppingPayInfo.getTradeNo());
                                }
                            }
                        }
                    })
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
            icClose = (ImageView) dialogdd.findViewById(R.id.ivClose);
            wechatPayCb = (ImageView) dialogdd.findViewById(R.id.wechatPay);
            aliPayCb = (ImageView) dialogdd.findViewById(R.id.aliPay);

            mTvPay = (TextView) dialogdd.findViewById(R.id.tvPay);
            tvLimitTime = (TextView) dialogdd.findViewById(R.id.tv_limittime);
            wechatLayout = dialogdd.findViewById(R.id.layout1);
            alipayLayout = dialogdd.findViewById(R.id.layout2);
            tvPrice = (TextView) dialogdd.findViewById(R.id.tvPrice);

            // WeChat starts selected, and the two icons behave as a radio pair: each listener
            // selects one and clears the other.
            wechatPayCb.setSelected(true);
            aliPayCb.setSelected(false);

            View.OnClickListener wechatPayListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wechatPayCb.setSelected(true);
                    aliPayCb.setSelected(false);

                }
            };
            wechatPayCb.setOnClickListener(wechatPayListener);
            wechatLayout.setOnClickListener(wechatPayListener);

            View.OnClickListener aliPayListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aliPayCb.setSelected(true);
                    wechatPayCb.setSelected(false);

                }
            };
            aliPayCb.setOnClickListener(aliPayListener);
            alipayLayout.setOnClickListener(aliPayListener);

            return this;
        }

        private void stopCountDown() {
            if (timerObservable != null) {
                timerObservable.dispose();
                timerObservable = null;
            }
        }

        public Builder withPayInfo(ShoppingOrderCreateResultBean mPayInfo) {
            if (mPayInfo == null) {
                return this;
            }
            this.mShoppingPayInfo = mPayInfo;
            // tvPrice is null only when withActivity has not run; the price set here is later
            // replaced by the limit-time query result.
            if (tvPrice != null) {
                tvPrice.setText("¥" + mPayInfo.getPrice());
            }

            return this;
        }

        public Builder withDismissFlag(boolean flag) {
            mToDetailFlag = flag;
            return this;
        }

        public Builder build() {
            //检查
            if (mShoppingPayInfo == null || dialogdd == null) {
                return this;
            }
            // Reset so a rebuilt sheet again reports plain dismissals as cancels.
            isPayLeadToDismiss = false;
            if (mActivity != null) {
                // The activity must be a KSAbstractActivity for this cast and for the analytics
                // source name.
                KSAbstractActivity ksAbstractActivity = (KSAbstractActivity) mActivity;
                AnalysisBehaviorPointRecoder.e_pay_layer_show(mShoppingPayInfo.getTradeNo(), ksAbstractActivity.sourceName());
            }

            View.OnClickListener mOnclickListener = v -> {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // Stays empty when there is no factory or neither icon is selected, and is then
                // logged as is.
                String payTag = "";
                int id = v.getId();
                if (id == R.id.tvPay) {

                    if (this.mShoppingPayMethodFactory != null) {
                        if (wechatPayCb.isSelected()) {
                            this.mShoppingPayMethodFactory.getWechatPayMethod().pay(mActivity, mShoppingPayInfo.getTradeNo(), new ShoppingWechatPayCallBackImpl());
                            payTag = "wx";
                        } else if (aliPayCb.isSelected()) {
                            this.mShoppingPayMethodFactory.getAliPayMethod().pay(mActivity, mShoppingPayInfo.getTradeNo(), new ShoppingAliPayCallBackImpl());
                            payTag = "zfb";
                        }
                    }

                    // Set before destroyDialog so onDismiss skips its cancel; the pay callbacks
                    // report the result instead.
                    isPayLeadToDismiss = true;
                    destroyDialog();
                    if (mActivity != null) {
                        KSAbstractActivity ksAbstractActivity = (KSAbstractActivity) mActivity;
                        AnalysisBehaviorPointRecoder.e_pay_layer_button_click(mShoppingPayInfo.getTradeNo(), payTag, ksAbstractActivity.sourceName());
                    }

                } else if (id == R.id.ivClose) {
                    // The close button posts its own cancel after setting the flag, so only one
                    // cancel event is sent.
                    isPayLeadToDismiss = true;
                    destroyDialog();
                    BusProvider.getInstance().post(new ShoppingPayCancelEvent(mShoppingPayInfo.getTradeNo()));
                    if (mToDetailFlag) {
                        KsRouterHelper.shoppingOrderDetail(mShoppingPayInfo.getTradeNo());
                    }

                }
            };

            icClose.setOnClickListener(mOnclickListener);
            mTvPay.setOnClickListener(mOnclickListener);

            // Without network the buttons still work, but the sheet shows no limit time or
            // pay-type adjustments.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return this;
            }
            // 查询支付时间
            new ShoppingPaymentServiceImpl().getPayLimitTime(mShoppingPayInfo.getTradeNo())
                    .compose(((AbstractLifecycleActivity) mActivity).bindToLifecycle())
                    .subscribe(data -> {
                        // The label is made visible even when data is null, in which case no
                        // countdown starts.
                        tvLimitTime.setVisibility(View.VISIBLE);
                        if (data != null) {
                            tvPrice.setText("¥" + data.getPrice());
                            startCountDown(data.getLimitTime());
                        }

                    }, throwable -> {
                    });

            new ShoppingPaymentServiceImpl().shoppingQueryPayInfo(1L)
                    .compose(((AbstractLifecycleActivity) mActivity).bindToLifecycle())
                    .subscribe(resultBean -> {
                        if (resultBean != null && resultBean.isOK()) {
                            List<ShoppingPayInfoResultBean.PayTypeItem> resultList = resultBean.getResultList();
                            // Pay types are joined with a trailing comma each, e.g. types 1 and 2
                            // give "1,2,".
                            StringBuilder tags = new StringBuilder();
                            for (int i = 0; i < resultList.size(); i++) {
                                tags.append(resultList.get(i).getPayType()).append(",");
                            }
                            String selectTag = tags.toString();
                            if (TextUtils.isEmpty(selectTag)) {
                                return;
                            }
                            boolean recordSelect = false;
                            // Type 1 shows the WeChat row and keeps it selected; type 2 shows the
                            // Alipay row and selects it only when type 1 is absent, e.g. "2,"
                            // alone selects Alipay and clears WeChat.
                            if (selectTag.contains("1,")) {
                                wechatLayout.setVisibility(View.VISIBLE);
                                wechatPayCb.setSelected(true);
                                recordSelect = true;
                            }

                            if (selectTag.contains("2,")) {
                                if (!recordSelect) {
                                    aliPayCb.setSelected(true);
                                    wechatPayCb.setSelected(false);
                                }
                                alipayLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    }, throwable -> {
                    });

            return this;
        }

        /**
         * Dismisses only a visible sheet, but always stops the timer.
         */
        private void destroyDialog() {
            if (dialogdd != null && dialogdd.isShowing()) {
                dialogdd.dismiss();
            }
            stopCountDown();
        }

        /**
         * coreTime is in milliseconds; any earlier timer is disposed so only one countdown runs.
         */
        private void startCountDown(long coreTime) {
            if (timerObservable != null) {
                timerObservable.dispose();
            }
            // A zero or negative limit shows the closed text without a timer, and the sheet stays
            // open.
            if (coreTime <= 0) {
                tvLimitTime.setText("订单已关闭");
                tvLimitTime.setVisibility(View.VISIBLE);
                return;
            }
            currentValue = 0;
            // Integer division drops the remainder, e.g. 90500 ms gives 90 seconds.
            totalCountDown = coreTime / 1000;

            // Ticks 0, 1, 2 and on each second, starting at once on an io thread, with results
            // handled on the main thread.
            timerObservable = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).takeWhile(new Predicate<Long>() {
                        @Override
                        public boolean test(Long aLong) throws Exception {
                            // test runs before accept for each tick, so it compares with the
                            // previous tick's currentValue.
                            return totalCountDown >= currentValue;
                        }
                    }).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long time) throws Exception {
                            currentValue = time;
                            // Remaining seconds, e.g. total 90 at tick 25 leaves 65, shown as 1
                            // minute 5 seconds.
                            long lastTime = totalCountDown - currentValue;
                            // On reaching zero the sheet dismisses; the flag is set first, so
                            // onDismiss does not post a cancel before this one.
                            if (lastTime <= 0) {
                                isPayLeadToDismiss = true;
                                dialogdd.dismiss();
                                BusProvider.getInstance().post(new ShoppingPayCancelEvent(mShoppingPayInfo.getTradeNo()));
                                // Expiry always opens the order detail page, whatever
                                // mToDetailFlag holds.
                                KsRouterHelper.shoppingOrderDetail(mShoppingPayInfo.getTradeNo());
                            } else {
                                long min = lastTime / 60;
                                long hour = min / 60;
                                // Minutes are taken modulo 60, so 3725 seconds shows as 2 minutes
                                // 5 seconds.
                                min = min % 60;
                                long sec = lastTime % 60;

                                // The format string receives the minutes first and then the
                                // seconds.
                                tvLimitTime.setText(String.format(mActivity.getResources().getString(R.string.shopping_pay_dialog_limit_time_text), min, sec));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });

        }

        /**
         * Guards against showing before setup or showing twice.
         */
        public void show() {
            if (dialogdd != null && mShoppingPayInfo != null && !dialogdd.isShowing()) {
                dialogdd.show();
            }
        }

        /**
         * It can be called after build, since the click listener reads this field only when
         * tapped.
         */
        public Builder withPayFactory(ShoppingPayMethodFactory factory) {
            mShoppingPayMethodFactory = factory;
            return this;
        }
    }
}
