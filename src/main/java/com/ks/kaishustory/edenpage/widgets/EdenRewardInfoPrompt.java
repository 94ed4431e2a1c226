package com.ks.kaishustory.edenpage.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.bean.EdenInfo2;

/**
 * Prompt of the stars just earned (from stories and from comments), shown over the game line that
 * the model points at. A tap hands the total to the listener; it hides itself after a while.
 */
public class EdenRewardInfoPrompt extends TextView {

    private static final long SHOW_TIME_MS = 3000;

    /**
     * What the page does when the prompt is tapped.
     */
    public interface ShowTipListener {
        /**
         * The user tapped the prompt of starNum new stars.
         */
        void showTip(int starNum);

        /**
         * The prompt closed with no stars to show.
         */
        void showEnableCloseTip();
    }

    private ShowTipListener mShowTipListener;
    private int mStarNum;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public EdenRewardInfoPrompt(Context context) {
        this(context, null);
    }

    public EdenRewardInfoPrompt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void setShowTipListener(ShowTipListener listener) {
        mShowTipListener = listener;
    }

    /**
     * Shows storyStarNum + commentStarNum stars next to the target of the model.
     */
    public void show(EdenInfo2.StarShopViewModel model, int storyStarNum, int commentStarNum) {
        mStarNum = storyStarNum + commentStarNum;
        removeCallbacks(mHideRunnable);
        if (mStarNum <= 0) {
            setVisibility(View.GONE);
            return;
        }
        if (model != null) {
            int[] own = new int[2];
            View parent = (View) getParent();
            if (parent != null) {
                parent.getLocationOnScreen(own);
            }
            setTranslationX(model.targetLeft - own[0]);
            setTranslationY(model.targetTop - own[1] + model.viewHeight / 2f);
        }
        setText("+" + mStarNum);
        setVisibility(View.VISIBLE);
        postDelayed(mHideRunnable, SHOW_TIME_MS);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        removeCallbacks(mHideRunnable);
        setVisibility(View.GONE);
        if (mShowTipListener != null) {
            if (mStarNum > 0) {
                mShowTipListener.showTip(mStarNum);
            } else {
                mShowTipListener.showEnableCloseTip();
            }
        }
        return handled;
    }

    public void releaseResource() {
        removeCallbacks(mHideRunnable);
        mShowTipListener = null;
    }
}
