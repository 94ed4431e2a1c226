/*
 * Shows a flash-sale banner: price labels filled by ShoppingPriceLogicShowUtil and an
 * hours/minutes/seconds countdown ticking once per second until the promotion expires.
 * setStaticInfo feeds startCountDown, which runs an RxJava interval on the main thread and, once
 * time runs out, shows 00:00:00 with 已结束, refreshes the host ShoppingProductDetailActivity and
 * posts a coupon-refresh event for its shown SKU. The timer stops on destroy, on detaching from
 * the window, or at the activity's DESTROY event.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.event.ShoppingRefreshCoupon;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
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

public class ShoppingMiaoshaTimeView extends RelativeLayout {
    private TextView tv_price_hua;
    private TextView tv_price;
    private TextView tv_promotion_flag1;
    private TextView tv_promotion_flag2;


    private TextView tv_hour;
    private TextView tv_minite;
    private TextView tv_second;

    /**
     * Current countdown subscription; replaced on each startCountDown.
     */
    private Disposable timerObservable;
    /**
     * Countdown length in whole seconds and the last tick index; the takeWhile test compares them.
     */
    private long totalCountDown = 0L;
    private long currentValue = 0;

    public ShoppingMiaoshaTimeView(Context context) {
        super(context);
    }

    private TextView tv_time_state;

    /**
     * Only this constructor inflates the layout and binds the views; with the others tv_price
     * stays null and setStaticInfo returns early.
     */
    public ShoppingMiaoshaTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_miaosha_time_view, this, true);
        this.setBackgroundColor(Color.parseColor("#ff4a26"));
        tv_price_hua = (TextView) findViewById(R.id.tv_price_hua);
        tv_price_hua.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces all flags, so this leaves the old price struck through and
        // anti-aliased.
        tv_price_hua.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_promotion_flag1 = (TextView) findViewById(R.id.tv_promotion_flag1);
        tv_promotion_flag2 = (TextView) findViewById(R.id.tv_promotion_flag2);
        tv_time_state  = (TextView) findViewById(R.id.tv_time_state);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_minite = (TextView) findViewById(R.id.tv_minite);
        tv_second = (TextView) findViewById(R.id.tv_second);

    }


    public ShoppingMiaoshaTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     *
     * 设置固定view
     */
    public void setStaticInfo(ShoppingPDetailSku bean) {
        if(bean ==null){
            return;
        }
        // SKUs not usable for the flash sale leave the view untouched, including any running
        // countdown.
        if(!bean.isMiaoshaSkuUseable()){
            return;
        }
        if(tv_price ==null){
            return;
        }
        //折扣动力分层逻辑
        ShoppingPriceLogicShowUtil.setPriceMiaoshoLimitTime(tv_price, tv_price_hua, tv_promotion_flag1, tv_promotion_flag2, bean);
        startCountDown(bean.getPromotionExpireDate());
    }




    /**
     * 开启倒计时
     *
     * @param countDownMills 结束时间距离当前(ms)
     */
    public void startCountDown(long countDownMills) {
        // The old timer is disposed before the zero check, so a non-positive duration stops the
        // countdown but leaves the labels at their last values and triggers no refresh.
        if (timerObservable != null) {
            timerObservable.dispose();
        }
        if(countDownMills<=0){
            return;
        }

        currentValue = 0L;

        // Whole seconds, truncated; e.g. 999 ms gives 0, so tick 0 shows 00:00:00 with 距结束还剩 and
        // tick 1 runs the end branch.
        totalCountDown = countDownMills / 1000;
        // First tick fires at once on the io scheduler and moves to the main thread before
        // takeWhile, so the test reads currentValue from the previous tick; tick totalCountDown +
        // 1 still passes and the stream completes on the tick after it.
        timerObservable = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        //控制循环次数
                        return totalCountDown >= currentValue;
                    }
                })
                .compose(((KSAbstractActivity) getContext()).<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                               // The context must be a KSAbstractActivity for the lifecycle
                               // binding and a ShoppingProductDetailActivity for the end branch,
                               // otherwise the casts throw.
                               @Override
                               public void accept(Long value) throws Exception {
                                   // 更新倒计时textView
                                   currentValue = value;
                                   // Checking tv_minite covers the other labels too, since the
                                   // same constructor binds all of them.
                                   if (tv_minite != null) {
                                       long interval = totalCountDown - currentValue;
                                       // Negative only once, on the tick after the zero display,
                                       // so the refresh and the coupon event run a single time.
                                       if (interval < 0) {
                                           tv_hour.setText("00");
                                           tv_minite.setText("00");
                                           tv_second.setText("00");
                                           tv_time_state.setText("已结束");
                                           ShoppingProductDetailActivity activity = (ShoppingProductDetailActivity) getContext();
                                           if (activity != null) {
                                               //倒计时结束，刷新商品
                                               activity.onRefresh();
                                               // Skips the coupon event when no SKU is shown or its
                                               // id is 0 or below.
                                               if(activity.getShowSku() !=null && activity.getShowSku().getSkuId()>0) {
                                                   BusProvider.getInstance().post(new ShoppingRefreshCoupon(activity.getShowSku().getSkuId()));
                                               }
                                           }
                                       } else {
                                           // E.g. 3725 s: 62 total minutes, hour 1, minute 2,
                                           // second 5, shown as 01:02:05; hours are not capped at
                                           // 24.
                                           long minutesT = interval / 60;// 总分钟
                                           long hourT = minutesT / 60;// 时
                                           long minutes = minutesT % 60;// 分
                                           long second = interval % 60;// 秒
                                           tv_time_state.setText("距结束还剩");
                                           // Single digits get a leading 0.
                                           tv_hour.setText(hourT >= 10 ? String.format("%d", hourT) : String.format("0%d", hourT));
                                           tv_minite.setText(minutes >= 10 ? String.format("%d", minutes) : String.format("0%d", minutes));
                                           tv_second.setText(second >= 10 ? String.format("%d", second) : String.format("0%d", second));
                                       }
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Errors end the stream; they are logged with the stack trace
                                   // printed, and the labels keep their last values.
                                   LogUtil.e("限时折扣");
                                   if(throwable!=null){
                                       throwable.printStackTrace();
                                   }
                               }
                           }

                );
    }

    /**
     * Disposes and clears the timer, so calling it twice is harmless.
     */
    public void destroy() {
        if (timerObservable != null) {
            timerObservable.dispose();
            timerObservable = null;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown when the view leaves the window.
        super.onDetachedFromWindow();
        destroy();
    }
}
