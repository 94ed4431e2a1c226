/*
 * A horizontal bubble that cycles through a list of tuan bubbles, each with a head icon and a line
 * of text, and stays hidden until data arrives. initSetData replaces the list and addData appends
 * to it. The first addData shows item 0 and starts a one-second timer. The timer, mInt and index
 * are shared state: every fourth tick hides the bubble and binds the next item, and the following
 * tick fades it back in. The timer ends on activity destroy, on detach or on an explicit destroy
 * call.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.ShoppingScrollLoopTuanData;
import com.ks.kaishustory.utils.ImagesUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShoppingTuanDuoshouBubble extends LinearLayout {


    /**
     * Counts timer ticks; only its value modulo 4 is used.
     */
    private int mInt = 0;                   //控制轮播速度内的些许变量
    /**
     * -1 means nothing is bound yet or the list was just run past its end, and addData treats -1
     * as the cue to show item 0 at once.
     */
    private int index = -1;                 // 数据下标，
    /**
     * Non-null means a timer is running, so later addData calls do not start a second one.
     */
    private Disposable mTimerObservable;    // 每秒触发一次的定时器，每4次切换一条

    private TextView mTvBubbleInfo;          // 文描
    private SimpleDraweeView mSimpleDraweeView;   // 头像

    private List<ShoppingScrollLoopTuanData.ShoppingTuanBubble> mTuanBubbles;   // 显示的数据

    public ShoppingTuanDuoshouBubble(Context context) {
        super(context);

    }

    public ShoppingTuanDuoshouBubble(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.shape_shopping_duoshou_bg);
        setPadding(2,2,2,2);
        // Only this constructor inflates the content and binds the child views; with the others
        // mTvBubbleInfo stays null and both data methods return early.
        LayoutInflater.from(context).inflate(R.layout.shoppin_tuan_doushou_item,this,true);
        mTvBubbleInfo = findViewById(R.id.tv_bubbleInfo);
        mSimpleDraweeView = findViewById(R.id.productImage);
        // Starts hidden so an empty bubble is not shown before addData.
        setVisibility(GONE);
    }

    public ShoppingTuanDuoshouBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initSetData(List<ShoppingScrollLoopTuanData.ShoppingTuanBubble> list){
        if (list == null || list.size() == 0) return;
        if (mTvBubbleInfo == null) return;
        if (mTuanBubbles == null){
            mTuanBubbles = new ArrayList<>();
        }
        // Clears the old items but keeps index and the running timer, so the cycle goes on from
        // the current position within the new list.
        mTuanBubbles.clear();
        addData(list);
    }

    public void addData(List<ShoppingScrollLoopTuanData.ShoppingTuanBubble> list){
        if (list == null ||  list.size() == 0 ) return;
        if (mTvBubbleInfo == null) return;
        if (mTuanBubbles == null){
            mTuanBubbles = new ArrayList<>();
        }
        mTuanBubbles.addAll(list);
        setVisibility(VISIBLE);
        // Only a load while index is -1 binds content immediately; other loads just extend the
        // list the timer walks through.
        if (index == -1){
            index = 0;
            mTvBubbleInfo.setText(mTuanBubbles.get(index).getBubbleText());
            ImagesUtils.bindFresco(mSimpleDraweeView,mTuanBubbles.get(index).getHeadIcon());
        }
        if (mTimerObservable == null){
            // Ticks start at once and then every second on the io scheduler, are delivered on the
            // main thread so views can be changed, and the compose step ends the subscription when
            // the hosting KSAbstractActivity is destroyed; the cast fails for any other context.
            mTimerObservable = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(((KSAbstractActivity) getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {

                            mInt ++;
                            // Worked cycle for two items: ticks 1 to 3 leave item 0 visible, tick
                            // 4 hides and binds item 1, tick 5 fades it in, tick 8 finds index 2
                            // out of range, tick 9 shows the bubble with item 1 still bound, and
                            // tick 12 binds item 0.
                            if (mInt%4 ==0 && getVisibility() == VISIBLE){
                                setVisibility(GONE);
                                index++;
                                if (index >=0 && index < mTuanBubbles.size()){
                                    ShoppingScrollLoopTuanData.ShoppingTuanBubble tuanBubble = mTuanBubbles.get(index);
                                    if (tuanBubble != null){
                                        if (mTvBubbleInfo != null ){
                                            mTvBubbleInfo.setText(tuanBubble.getBubbleText());
                                            ImagesUtils.bindFresco(mSimpleDraweeView,tuanBubble.getHeadIcon());
                                        }
                                    }
                                }else {
                                    // Resetting to -1 makes the next hide tick advance to 0.
                                    index = -1;
                                }
                            }else if (getVisibility() == GONE){
                                // Runs on the tick after a hide, so each item is visible for about
                                // three seconds and hidden for one, fading from alpha 0 to 1 over
                                // 800 ms.
                                setVisibility(VISIBLE);
                                ObjectAnimator objectAnimator =  ObjectAnimator.ofFloat(ShoppingTuanDuoshouBubble.this, "alpha",
                                        0f, 1f);
                                objectAnimator.setDuration(800);
                                objectAnimator.start();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors are only printed; in RxJava an error ends the interval
                            // sequence.
                            if (throwable != null)
                                throwable.printStackTrace();
                        }

                    });
        }
    }


    //    离开窗口时取消订阅
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    public void destroy(){
        if (mTimerObservable != null){
            mTimerObservable.dispose();
            // Nulling the field lets a later addData start a fresh timer; mInt and index keep
            // their values.
            mTimerObservable = null;
        }
    }
}
