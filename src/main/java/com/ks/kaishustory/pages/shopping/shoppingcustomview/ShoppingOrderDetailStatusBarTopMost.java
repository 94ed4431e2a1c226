/*
 * Shows the top banner of an order detail: a background image, a status label, and a second line
 * that holds either a payment countdown or a delivery date. setData uses a yellow background and
 * one set of labels for normal, group and set orders, and a green background and another set of
 * labels for cycle orders or when the view is not opened from the order list. Status 10 starts a
 * countdown from the order's limit time; the other status cases stop it. The countdown is an
 * RxJava one-second interval bound to the hosting activity's destroy event. endCountDown disposes
 * it on detach and through timerObservableDestroy, and startCountDown disposes any earlier timer
 * before starting a new one.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailShowItem;
import com.ks.kaishustory.event.ShoppingOrderNeedFreshEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ShoppingOrderDetailStatusBarTopMost extends ConstraintLayout{

    private ImageView status_bg_bar;

    private TextView tv_order_trade_limittime;

    private TextView tvStatus;

    /**
     * Subscription of the running countdown; endCountDown disposes it and sets it to null.
     */
    private Disposable timerObservable;

    /**
     * Total seconds of the countdown and the last tick received; the takeWhile check compares
     * these two fields.
     */
    private long totalCountDown = 0;
    private long currentValue = 0;

    public ShoppingOrderDetailStatusBarTopMost(Context context) {
        super(context);
    }

    public ShoppingOrderDetailStatusBarTopMost(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_shopping_order_detail_topmost, this, true);
        status_bg_bar = findViewById(R.id.status_bg_bar);
        tv_order_trade_limittime = findViewById(R.id.tv_order_trade_limittime);
        tvStatus = findViewById(R.id.tv_order_trade_status);
    }

    public ShoppingOrderDetailStatusBarTopMost(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(ShoppingOrderDetailShowItem item, boolean fromOrderList) {
        if (item == null || item.shoppingOrderDetailBean == null) {
            return;
        }

        ShoppingOrderDetailBean detailBean = item.shoppingOrderDetailBean;

        // Clears leftover countdown or delivery-date text from an earlier bind. A running timer
        // keeps writing here until the switch below stops or restarts it.
        tv_order_trade_limittime.setText("");

        if (detailBean.isNormalOrder() || detailBean.isTuanOrder()||detailBean.isZutaoOrder()) {

            status_bg_bar.setImageResource(R.drawable.shopping_bg_yellow);

            switch (detailBean.getStatus()) {
                case 10:
                    tvStatus.setText("等待付款");
                    startCountDown(detailBean.getLimitTime());
                    break;
                case 99:
                    endCountDown();
                    tvStatus.setText("交易关闭");
                    break;
                case 45:
                    endCountDown();
                    tvStatus.setText("等待成团");
                    break;
                case 50:
                    endCountDown();
                    tvStatus.setText("等待发货");
                    break;
                case 70:
                    endCountDown();
                    tvStatus.setText("等待收货");
                    break;
                case 100:
                    endCountDown();
                    tvStatus.setText("交易完成");
                    break;
                default:
                    endCountDown();
                    break;
            }
            return;
        }

        // If neither branch matches, for example a non-cycle order of another type opened from the
        // list, the background, the label and any running countdown are left as they were.
        if (detailBean.isCycleOrder() || !fromOrderList) {

            status_bg_bar.setImageResource(R.drawable.shopping_bg_green);

            switch (detailBean.getStatus()) {
                case 10:
                    tvStatus.setText("等待付款");
                    startCountDown(detailBean.getLimitTime());
                    break;
                case 70:
                    endCountDown();
                    tvStatus.setText("待收货");
                    break;
                case 99:
                    endCountDown();
                    tvStatus.setText("交易关闭");
                    break;
                case 100:
                    endCountDown();
                    tvStatus.setText("已完成");
                    break;
                case 98:
                    endCountDown();
                    tvStatus.setText("服务中");
                    break;
                case 50:
                    endCountDown();
                    tvStatus.setText("待发货");
                    // Only this branch's status 50 puts the delivery date in the time line instead
                    // of a countdown.
                    tv_order_trade_limittime.setText(detailBean.getDeliveryDate());
                    break;
                default:
                    endCountDown();
                    break;
            }
        }
    }

    /**
     * Integer division drops the millisecond part, so 1999 ms counts as 1 s. Zero or a negative
     * value shows a zero time at once, with no timer and no refresh event.
     */
    public void startCountDown(final long millseconds) {
        if (timerObservable != null) {
            timerObservable.dispose();
        }
        currentValue = 0;
        totalCountDown = millseconds / 1000;
        if (totalCountDown <= 0) {
            tv_order_trade_limittime.setText("剩余：00分00秒");
            return;
        }
        // The interval emits 0, 1, 2 and so on, the first value at once and then one each second,
        // on the io scheduler. Each value is the number of seconds elapsed and is handled on the
        // main thread.
        timerObservable = Observable.interval(0l, 1l, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // The check uses the previous tick's value, not aLong. With a total of 3,
                        // ticks 0 to 3 show 3 down to 0 seconds. Tick 4 still passes (3 >= 3) and
                        // yields -1, which shows zero and posts the refresh event once. Tick 5
                        // fails and the stream completes.
                        return totalCountDown >= currentValue;
                    }
                }).compose(((KSAbstractActivity) getContext()).<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        currentValue = aLong;
                        if (tv_order_trade_limittime == null) {
                            return;
                        }
                        long afterMinus = totalCountDown - currentValue;
                        LogUtil.e("倒计时时间：："+afterMinus);

                        if (afterMinus < 0) {
                            tv_order_trade_limittime.setText("剩余：00分00秒");
                            BusProvider.getInstance().post(new ShoppingOrderNeedFreshEvent());
                        } else {
                            // Minutes are taken modulo 60, so hours are not shown: 3725 s gives 62
                            // minutes, which shows as 02, and 5 seconds, which shows as 05.
                            long minuteSize = (afterMinus / 60) % 60l;
                            long secondSize = afterMinus % 60l;
                            // Values below 10 get a leading zero, so each field always has two
                            // digits.
                            String minuteString = minuteSize >= 10 ? String.format("%d", minuteSize) : String.format("0%d", minuteSize);
                            String secondString = secondSize >= 10 ? String.format("%d", secondSize) : String.format("0%d", secondSize);
                            tv_order_trade_limittime.setText(String.format("剩余：%s分%s秒", minuteString, secondString));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Safe to call when no timer is running; both counters are reset so a later check starts from
     * zero.
     */
    public void endCountDown() {
        if (timerObservable != null) {
            timerObservable.dispose();
            timerObservable = null;
        }
        currentValue = 0;
        totalCountDown = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once the view leaves the window, even if the activity is still alive.
        endCountDown();
    }

    public void timerObservableDestroy() {
        LogUtil.e("释放了 ！！ 倒计时");
        endCountDown();
    }

}
