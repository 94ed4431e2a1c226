/*
 * Shows group-buy entries two at a time in a white vertical strip and scrolls them upward in a
 * loop, while each entry's remaining time ticks down once per second. Two stacked row groups, each
 * holding two item views, swap roles: the visible one slides up out of view as the hidden one
 * slides in from below, then after a pause the roles reverse. mIndex marks the entry in the
 * top-left slot and advances by two per scroll, wrapping around the list. Rendering, the ticker
 * and the animation start from the first layout pass and from initSetData, and all three stop when
 * the view leaves the window.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.ShoppingScrollLoopTuanData;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ShoppingDialogFactory;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShoppingTuanScrollLoopView extends LinearLayout{
    /**
     * Pause in milliseconds between the end of one scroll and the start of the next, used with
     * postDelayed.
     */
    private static final int KEY_STARTDELAY = 2000;
    /**
     * Length in milliseconds of each scroll, applied to both translations together.
     */
    private static final int KEY_DURATION = 1000;

    /**
     * Index in allData of the entry drawn in the top-left slot; it advances by two per scroll and
     * wraps to stay below the list size.
     */
    private int mIndex = 0;
    /**
     * Cleared on detach so that a finishing animation does not schedule another scroll.
     */
    private boolean mLoop =  true;

    /**
     * Which group counts as top or bottom changes after every scroll; startAnim and its end
     * listener reassign these two fields.
     */
    private ViewGroup mViewScrollTop;
    private ViewGroup mViewScrollBottom;
    private List<ShoppingScrollLoopTuanData.ShoppingScrollTuan> allData = new ArrayList<>();
    /**
     * Carries the delayed start of the next scroll; its queue is emptied on detach.
     */
    private Handler mHandler = new Handler();
    private View mViewTuanGuize;
    private AnimatorSet mSet;

    public ShoppingTuanScrollLoopView(Context context) {
        super(context);
    }

    public ShoppingTuanScrollLoopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        // The layout must hold view_scroll1 and view_scroll2, each with at least two item
        // children, since getChilds casts children 0 and 1.
        LayoutInflater.from(context).inflate(R.layout.shoppin_tuan_scroll_loop, this, true);
        mViewTuanGuize = findViewById(R.id.view_tuan_guize);
        mViewTuanGuize.setOnClickListener(v -> ShoppingDialogFactory.showShoppingGroupBookingRulesDialog(getContext()));
        mViewScrollTop = findViewById(R.id.view_scroll1);
        mViewScrollBottom = findViewById(R.id.view_scroll2);

        // Row height is unknown until the first layout, so translation and animation setup wait
        // for this callback.
        mViewScrollTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so later relayouts do not reset the translations and restart a
                // scroll midway.
                mViewScrollTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                H_ITEMHEIGHT = mViewScrollTop.getMeasuredHeight();
                mViewScrollTop.setTranslationY(0);
                // Parks the second group exactly one row below the first, the start position the
                // slide-in expects.
                mViewScrollBottom.setTranslationY(H_ITEMHEIGHT);
                // With no data yet the render returns false, so nothing scrolls until initSetData
                // supplies more than two entries.
                if(renderUIIsWithNext()){
                    startAnim(mViewScrollTop,mViewScrollBottom);
                }
            }
        });

        setVisibility(View.VISIBLE);
    }
    /**
     * Measured row height in pixels; it stays 0 until the layout callback runs, and startAnim does
     * nothing while it is 0.
     */
    private int H_ITEMHEIGHT = 0;
    /**
     * Null or empty input leaves the current data untouched. Otherwise the entries are copied,
     * mIndex is reduced modulo the new size, the slots are redrawn and scrolling is tried; if the
     * height is not yet known or a scroll is running, startAnim returns and the layout callback or
     * the running loop carries on.
     */
    public   void initSetData(List<ShoppingScrollLoopTuanData.ShoppingScrollTuan> shoppingScrollTuanList) {
        if(shoppingScrollTuanList == null || shoppingScrollTuanList.size() <= 0){
            return;
        }
        if(shoppingScrollTuanList !=null && shoppingScrollTuanList.size() > 0){
            setVisibility(View.VISIBLE);
        }

        allData.clear();
        allData.addAll(shoppingScrollTuanList);
        // Keeps the index in range when the new list is shorter, e.g. mIndex 6 with 4 entries
        // becomes 2.
        mIndex = mIndex % allData.size();

        if(renderUIIsWithNext()){
            startAnim(mViewScrollTop,mViewScrollBottom);
        }
    }

    public ShoppingTuanScrollLoopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only re-enables looping; it does not start a new scroll by itself.
        mLoop = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.e("bbaa"," 动画onDetachedFromWindow~~~~~`");
        // Cancelling the set below still fires onAnimationEnd, but with mLoop false that callback
        // posts no further scroll.
        mLoop = false;
        if(mSet != null){
            mSet.cancel();
            mSet = null;
        }

        if(mTimerObservable != null){
            mTimerObservable.dispose();
            mTimerObservable = null;
        }

        // Drops any pending delayed startAnim.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns a group's two item views as left and right slots; both children must be
     * ShoppingTuanScrollLoopViewItem or the casts throw.
     */
    ShoppingTuanScrollLoopViewItem[] getChilds(ViewGroup v){
        ShoppingTuanScrollLoopViewItem childs[] = new ShoppingTuanScrollLoopViewItem[2];
        childs[0] = (ShoppingTuanScrollLoopViewItem)v.getChildAt(0);//看成一个预定义的课间就好
        childs[1] = (ShoppingTuanScrollLoopViewItem)v.getChildAt(1);//看成一个预定义的课间就好
        return childs;
    }

    private Disposable mTimerObservable;
    /**
     * Starts at most one one-second ticker; while a disposable is held, later calls do nothing.
     * Ticks run on the io scheduler, arrive on the main thread and end when the hosting activity
     * is destroyed, so the context must be a KSAbstractActivity.
     */
    public void startCountDownInterval(){
        if(mTimerObservable != null){

        }else {
            //开启计时器。人过1s时间播放一秒
            mTimerObservable = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(((KSAbstractActivity)getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long second) throws Exception {
                            if(mViewScrollTop == null){
                                return;
                            }
                            // Decrements every entry, not just the four shown, so hidden entries
                            // show the right time when they scroll in.
                            for (int i = 0; i < allData.size(); i++) {
                                ShoppingScrollLoopTuanData.ShoppingScrollTuan c = allData.get(i);
                                c.minusOne();
                            }

                            // All four slots repaint their time on each tick, whether on screen or
                            // not.
                            ShoppingTuanScrollLoopViewItem[]topChilds = getChilds(mViewScrollTop);
                            topChilds[0].renderTime();
                            topChilds[1].renderTime();

                            ShoppingTuanScrollLoopViewItem[]bottomChilds = getChilds(mViewScrollBottom);
                            bottomChilds[0].renderTime();
                            bottomChilds[1].renderTime();

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtil.e("倒计时异常");
                        }
                    });
        }

    }
    //开始装置ui数据
    private boolean  renderUIIsWithNext(){
        // allData is created with the view, so an empty list passes this check and reaches the
        // false return at the end. The method fills the four slots from mIndex and returns true
        // only when there are more than two entries, the only case in which scrolling goes on.
        if(allData == null){
            return false;
        }
        // Each render makes sure the ticker runs, including the first layout call before any data
        // arrives.
        startCountDownInterval();
        ShoppingTuanScrollLoopViewItem topLeftWithValue = getChilds(mViewScrollTop)[0];
        ShoppingTuanScrollLoopViewItem topRightWithValue = getChilds(mViewScrollTop)[1];
        ShoppingTuanScrollLoopViewItem bottomLeftWithValue = getChilds(mViewScrollBottom)[0];
        ShoppingTuanScrollLoopViewItem bottomRightWithValue = getChilds(mViewScrollBottom)[1];

        // Every slot is hidden and cleared first, so slots not filled below stay empty.
        topLeftWithValue.setVisibility(GONE);
        topRightWithValue.setVisibility(GONE);
        bottomLeftWithValue.setVisibility(GONE);
        bottomRightWithValue.setVisibility(GONE);

        topLeftWithValue.startLeftTimeCountDown(null);
        topRightWithValue.startLeftTimeCountDown(null);
        bottomRightWithValue.startLeftTimeCountDown(null);
        bottomLeftWithValue.startLeftTimeCountDown(null);



        // One or two entries fit in the top row, so the bottom row stays empty and the method
        // returns false.
        if (allData.size() == 1) {
            topLeftWithValue.setVisibility(VISIBLE);
            ShoppingScrollLoopTuanData.ShoppingScrollTuan one = allData.get(0);
            topLeftWithValue.startLeftTimeCountDown(one);
        }else if (allData.size() == 2) {

            topLeftWithValue.setVisibility(VISIBLE);
            ShoppingScrollLoopTuanData.ShoppingScrollTuan one = allData.get(0);
            topLeftWithValue.startLeftTimeCountDown(one);

            topRightWithValue.setVisibility(VISIBLE);
            ShoppingScrollLoopTuanData.ShoppingScrollTuan two = allData.get(1);
            topRightWithValue.startLeftTimeCountDown(two);
        } else if (allData.size() > 2) {

            // The bottom row shows the pair after the top row: mIndex+3 on the right and mIndex+2
            // on the left. A single subtraction of the size wraps, which is enough because mIndex
            // is below the size and the size is at least three. With 5 entries and mIndex 4 this
            // is 7, giving index 2.
            int thirdIndex = mIndex + 3;
            if (thirdIndex < allData.size()) {
                ShoppingScrollLoopTuanData.ShoppingScrollTuan third = allData.get(thirdIndex);
                bottomRightWithValue.setVisibility(VISIBLE);
                bottomRightWithValue.startLeftTimeCountDown(third);
            } else {
                thirdIndex = thirdIndex - allData.size();
                ShoppingScrollLoopTuanData.ShoppingScrollTuan three = allData.get(thirdIndex);
                bottomRightWithValue.setVisibility(VISIBLE);
                bottomRightWithValue.startLeftTimeCountDown(three);
            }

            // With 5 entries and mIndex 4 this is 6, which wraps to 1, so the bottom row shows
            // entries 1 and 2.
            int fourthIndex = mIndex + 2;
            if (fourthIndex < allData.size()) {
                ShoppingScrollLoopTuanData.ShoppingScrollTuan four = allData.get(fourthIndex);
                bottomLeftWithValue.setVisibility(VISIBLE);
                bottomLeftWithValue.startLeftTimeCountDown(four);
            } else {
                fourthIndex = fourthIndex - allData.size();
                ShoppingScrollLoopTuanData.ShoppingScrollTuan four = allData.get(fourthIndex);
                bottomLeftWithValue.setVisibility(VISIBLE);
                bottomLeftWithValue.startLeftTimeCountDown(four);
            }

            // Top-right takes the entry after mIndex, wrapping to 0 when mIndex is the last one.
            int secondIndex = mIndex + 1;
            if (secondIndex < allData.size()) {
                ShoppingScrollLoopTuanData.ShoppingScrollTuan second = allData.get(secondIndex);
                topRightWithValue.setVisibility(VISIBLE);
                topRightWithValue.startLeftTimeCountDown(second);

            } else {
                secondIndex = secondIndex - allData.size();
                ShoppingScrollLoopTuanData.ShoppingScrollTuan second = allData.get(secondIndex);
                topRightWithValue.setVisibility(VISIBLE);
                topRightWithValue.startLeftTimeCountDown(second);

            }


            // Top-left shows mIndex itself; the else branch runs only if mIndex has reached the
            // size.
            if (mIndex < allData.size()) {
                ShoppingScrollLoopTuanData.ShoppingScrollTuan first = allData.get(mIndex);
                topLeftWithValue.setVisibility(VISIBLE);
                topLeftWithValue.startLeftTimeCountDown(first);



            } else {
                mIndex = mIndex - allData.size();
                ShoppingScrollLoopTuanData.ShoppingScrollTuan first = allData.get(mIndex);
                topLeftWithValue.setVisibility(VISIBLE);
                topLeftWithValue.startLeftTimeCountDown(first);
            }
            return true;
        }
        LogUtil.e("bbaa",mIndex + "   bbaa");
        return false;
    }

    /**
     * Moves on by one row of two, e.g. with 5 entries 4 becomes 6 and wraps to 1. The redraw then
     * gives the group now on screen the same pair it already shows, and the hidden group the
     * following pair.
     */
    private boolean switchNext() {
        mIndex += 2;
        if (allData != null && mIndex >= allData.size()) {
            mIndex = mIndex - allData.size();
        }
        return renderUIIsWithNext();
    }

    /**
     * Slides topV up out of view and bottomV up into view. It returns without change if the height
     * is unknown, topV is null or a set is already running, so repeated calls cannot overlap.
     */
    private void startAnim(ViewGroup topV, ViewGroup bottomV) {
        if (H_ITEMHEIGHT <= 0) {
            return;
        }
        if (topV == null) {
            return;
        }
        if (mSet != null && mSet.isRunning()) {
            return;
        }
        mViewScrollTop = topV;
        mViewScrollBottom = bottomV;


        // Resets both groups to their start positions, because after the last scroll the group
        // that slid out sits one row above.
        mViewScrollTop.setTranslationY(0);
        mViewScrollBottom.setTranslationY(H_ITEMHEIGHT);
        ObjectAnimator goneAnim= ObjectAnimator.ofFloat(topV, "translationY", 0,-H_ITEMHEIGHT);
        ObjectAnimator visibleAnim = ObjectAnimator.ofFloat(bottomV, "translationY", H_ITEMHEIGHT,0);

        mSet = new AnimatorSet();
        mSet.setDuration(KEY_DURATION);
        mSet.play(visibleAnim).with(goneAnim);
        mSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A finished slide leaves bottomV at 0, so the groups swap roles; a cancelled one
                // leaves it partway and the roles stay.
                if (bottomV.getTranslationY() == 0) {
                    mViewScrollTop = bottomV;
                    mViewScrollBottom =topV;
                } else {
                    mViewScrollTop =topV;
                    mViewScrollBottom = bottomV;
                }
                // Redraws for the new mIndex during the pause, while the hidden group is off
                // screen.
                boolean hasNext = switchNext();
                LogUtil.e("bbaa"," 动画滚动~~~~~`");
                if (mLoop && hasNext) {
                    if(mHandler != null){
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The arguments are reversed so the group just shown slides out
                                // next.
                                startAnim(bottomV,topV);
                            }
                        }, KEY_STARTDELAY);
                    }
                }
            }
        });
        mSet.start();
    }

}
