/*
 * Shows a limited-time discount banner on the product detail page: price labels filled by
 * ShoppingPriceLogicShowUtil, a background image per mode, and a one-second RxJava countdown
 * toward the promotion's end. setStaticInfo is the entry point; it records the mode, starts the
 * countdown, then in preview mode (2) lazily inflates the hour/minute/second block through
 * setYugaoView, which may at once stop the timer it just started. In mode 1 the ticks change no
 * text and only matter when time runs out, when the host activity is refreshed and a
 * coupon-refresh event is posted. The timer is stopped by destroy, by detaching from the window,
 * or by the activity's DESTROY event.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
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

public class ShoppingLimitTimeView extends RelativeLayout {

    private TextView tv_price_hua;
    private TextView tv_price;
    private TextView tv_promotion_flag1;
    private TextView tv_promotion_flag2;

    /**
     * Stub for the countdown block; set to null once inflated, since a ViewStub can be inflated
     * only once.
     */
    ViewStub viewSubTimeView;

    /**
     * Root of the inflated countdown block; null until inflateTimeView runs, which is why every
     * use checks it.
     */
    private View ll_yugao_time_view;
    private TextView  tv_hour;
    private TextView  tv_minite;
    private TextView  tv_second;
    private TextView  tv_time_state;

    /**
     * Current countdown subscription; startCountDown disposes the previous one before replacing
     * it.
     */
    private Disposable timerObservable;
    /**
     * Countdown length in whole seconds and the index of the last tick delivered; the takeWhile
     * test compares the two.
     */
    private long totalCountDown = 0L;
    private long currentValue = 0;

    private ImageView iv_bg;


    /*
    * 1 ShoppingProductDetailActivity 的限时折扣
    * 2 ShoppingProductDetailActivity 的限时折扣 预告
    * */
    private int ViewType = 1;

    public ShoppingLimitTimeView(Context context) {
        super(context);
    }


    /**
     * Only this constructor inflates the layout and binds the child views; the other two leave
     * tv_price null, so every public setter returns early on them.
     */
    public ShoppingLimitTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_limit_time_view, this, true);
        this.setBackgroundColor(Color.parseColor("#ff4a26"));
        tv_price_hua = (TextView) findViewById(R.id.tv_price_hua);
        iv_bg = findViewById(R.id.iv_bg);
        tv_price_hua.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces the whole flag set, so this call leaves the old price struck through
        // and anti-aliased.
        tv_price_hua.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_promotion_flag1 = (TextView) findViewById(R.id.tv_promotion_flag1);
        tv_promotion_flag2 = (TextView) findViewById(R.id.tv_promotion_flag2);

        viewSubTimeView = (ViewStub)findViewById(R.id.viewSubTimeView);
    }


    public ShoppingLimitTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     *
     * 设置固定view
     * viewType 就是 ViewType
     */
    public void setStaticInfo(ShoppingPDetailSku bean,int viewAType) {
        if(bean ==null){
            return;
        }
        if(tv_price ==null){
            return;
        }
        ViewType = viewAType;
        //折扣动力分层逻辑
        ShoppingPriceLogicShowUtil.setPriceLogicLimitTime(tv_price, tv_price_hua, tv_promotion_flag1, tv_promotion_flag2, bean);

        //时间及状态信息
        startCountDown(bean.getPromotionExpireDate());

        // The timer is already running here; in mode 2 setYugaoView disposes it again when the
        // bean is not a preview promotion, so this order decides whether a countdown survives.
        if(ViewType==1) {
            iv_bg.setImageResource(R.drawable.shopping_limittime_jrqg);
            if(ll_yugao_time_view !=null){
                ll_yugao_time_view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_yugao_time_view, View.GONE);
            }
        }  else if(ViewType==2) {
            iv_bg.setImageResource(R.drawable.shopping_limittime_yugao);
            // isfengshua is true when the bean is not a preview promotion, which hides the
            // countdown block.
            boolean isfengshua = !bean.isYuGaoPromotion();
            boolean isYugaoSubscribed = bean.isYugaoSubscribed();
            boolean isYugaoCanBuy = bean.isYugaoCanBuy();
            setYugaoView(isfengshua, isYugaoSubscribed, isYugaoCanBuy);
        }
    }

    /**
     * Inflates the countdown stub at most once and binds its four labels; afterwards the stub
     * reference is null and ll_yugao_time_view is set, so later calls do nothing.
     */
    private void  inflateTimeView(){
        if(tv_price ==null){
            return;
        }
        if(ll_yugao_time_view ==null && viewSubTimeView!=null){
            viewSubTimeView.inflate();
            ll_yugao_time_view = findViewById(R.id.ll_yugao_time_view);
            tv_time_state = (TextView) findViewById(R.id.tv_time_state);
            tv_hour = (TextView) findViewById(R.id.tv_hour);
            tv_minite = (TextView) findViewById(R.id.tv_minite);
            tv_second = (TextView) findViewById(R.id.tv_second);
            viewSubTimeView = null;
        }
    }


    /*
    * 根据预告状态设置倒计时区域
    */
    public void setYugaoView(boolean isfengshua, boolean isYugaoSubscribed, boolean isYugaoCanBuy){
        if(tv_price ==null){
            return;
        }
        // Non-preview case: hide the block if it exists and stop the timer, so ticks no longer
        // reach hidden labels.
        if(isfengshua){
            if(ll_yugao_time_view!=null){
                ll_yugao_time_view.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(ll_yugao_time_view, GONE);
            }
            destroy();
        } else{
            inflateTimeView();
            // Still null when the stub was absent from the layout; nothing to show then.
            if(ll_yugao_time_view ==null){
                return;
            }
            ll_yugao_time_view.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(ll_yugao_time_view, VISIBLE);
            // State text priority: can buy beats subscribed, which beats the default reservation
            // text; e.g. canBuy and subscribed both true shows 距离首发结束.
            if (isYugaoCanBuy) {
                tv_time_state.setText("距离首发结束");
            } else if(isYugaoSubscribed){
                tv_time_state.setText("距离首发开始");
            } else{
                tv_time_state.setText("距离预约结束");
            }
        }
    }




    /**
     * 更新限时折扣倒计时
     */
    public void startCountDown(long countDownMills) {
        if (timerObservable != null) {
            timerObservable.dispose();
        }
        // Ticks count from zero against whole seconds; e.g. 2500 ms gives totalCountDown 2 and the
        // remaining 500 ms is dropped.
        currentValue = 0L;
        totalCountDown = countDownMills / 1000;

        // First tick is immediate (delay 0) on the io scheduler, then moved to the main thread, so
        // the takeWhile test and the consumer both run there and touch the views in order.
        timerObservable = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(new Predicate<Long>() {
                    // The test sees currentValue from the previous tick, so one extra tick passes:
                    // with totalCountDown 2, ticks 0 to 2 count down, tick 3 passes (2 >= 2) and
                    // runs the end branch, tick 4 fails and completes. A total of -1 (from -1000
                    // ms) stops before any tick, so no refresh happens; -500 ms truncates to 0 and
                    // ends on its second tick.
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        //控制循环次数
                        return totalCountDown >= currentValue;
                    }
                })
                .compose(((KSAbstractActivity) getContext()).<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                               // The lifecycle binding needs the context to be a
                               // KSAbstractActivity and disposes the timer at its DESTROY; the end
                               // branch further needs a ShoppingProductDetailActivity, otherwise
                               // the casts throw.
                               @Override
                               public void accept(Long value) throws Exception {
                                   // 更新倒计时textView
                                   currentValue = value;
                                   // Seconds left; it becomes -1 exactly once, on the tick after
                                   // the one that shows zero.
                                   long interval = totalCountDown - currentValue;
                                   if (interval < 0) {

                                       ShoppingProductDetailActivity activity = (ShoppingProductDetailActivity) getContext();
                                       if (activity != null) {
                                           //倒计时结束，刷新商品
                                           activity.onRefresh();
                                           // Mode 1 asks for fresh coupons for the shown SKU;
                                           // skipped when no SKU is shown or its id is 0 or below.
                                           if(ViewType == 1) {
                                               if(activity.getShowSku() !=null && activity.getShowSku().getSkuId()>0) {
                                                   BusProvider.getInstance().post(new ShoppingRefreshCoupon(activity.getShowSku().getSkuId()));
                                               }
                                           }else if(ViewType ==2){
                                               // The labels exist only once the stub is inflated,
                                               // i.e. in preview mode with a preview promotion.
                                               if (tv_hour  != null) {
                                                   tv_hour.setText("00");
                                                   tv_minite.setText("00");
                                                   tv_second.setText("00");
                                                   tv_time_state.setText("已结束");
                                               }
                                           }
                                       }
                                   } else {
                                       if(ViewType ==2){
                                           if (tv_hour  != null) {
                                               // Splits seconds into h:m:s with hours uncapped;
                                               // e.g. 3725 s gives 62 total minutes, shown as 01,
                                               // 02, 05, while 90000 s shows hour 25.
                                               long minutesT = interval / 60;// 总分钟
                                               long hourT = minutesT / 60;// 时
                                               long minutes = minutesT % 60;// 分
                                               long second = interval % 60;// 秒
                                               // Pads single digits with a leading 0; two or more
                                               // digits print as they are.
                                               tv_hour.setText(hourT >= 10 ? String.format("%d", hourT) : String.format("0%d", hourT));
                                               tv_minite.setText(minutes >= 10 ? String.format("%d", minutes) : String.format("0%d", minutes));
                                               tv_second.setText(second >= 10 ? String.format("%d", second) : String.format("0%d", second));
                                           }
                                       }
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Errors are only logged; the stream ends and the labels keep
                                   // their last values.
                                   LogUtil.e("限时折扣");
                               }
                           }

                );
    }

    /**
     * Alias of destroy.
     */
    public void reset() {
        destroy();
    }

    /**
     * Disposing and nulling makes repeated calls harmless; startCountDown can start a new timer
     * afterwards.
     */
    public void destroy() {
        if (timerObservable != null) {
            timerObservable.dispose();
            timerObservable = null;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }
}
