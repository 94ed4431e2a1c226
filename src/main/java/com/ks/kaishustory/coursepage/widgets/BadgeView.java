/*
 * Draws a round red dot over the top end corner of a given view. The constructor styles the dot
 * and, when a target is given, moves the target into a new FrameLayout at the target's old place
 * in its parent, then adds the dot above it, so both share one frame. Sizes and margins are passed
 * in dp and turned into pixels by dp(). The dot starts hidden and is switched with show and hide.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red dot shown on the top right corner of a target view: the target is wrapped in a
 * FrameLayout that also holds the dot.
 */
public class BadgeView extends TextView {
    private static final int DEFAULT_SIZE_DP = 8;
    private final View mTarget;
    private int mBadgeMarginH;
    private int mBadgeMarginV;
    /**
     * Null when no target was given, and setContainerMargin then does nothing.
     */
    private FrameLayout mContainer;

    public BadgeView(Context context, View target) {
        super(context);
        mTarget = target;
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackground(dot);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int size = dp(DEFAULT_SIZE_DP);
        // FrameLayout params, because the dot lives in the FrameLayout container; setOvalShape and
        // applyMargins cast back to this type.
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        setVisibility(GONE);
        if (target != null) {
            wrapTarget(target);
        }
    }

    private int dp(float value) {
        // applyDimension scales by screen density and the cast drops the fraction: at density 1.5,
        // 8 dp gives 12 px and 7 dp gives 10.5, cut to 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void wrapTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        mContainer = new FrameLayout(getContext());
        if (parent != null) {
            // The index and layout params are read before removeView, so the container takes the
            // target's exact slot and size rules in the parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(mContainer, index, lp);
        }
        // The target fills the container, which the target's old params now size.
        mContainer.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the dot is drawn over it.
        mContainer.addView(this);
    }

    /** the same margin, in dp, from the top and the right side */
    public void setBadgeMargin(int badgeMargin) {
        setBadgeMargin(badgeMargin, badgeMargin);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        // Stored in pixels, because applyMargins puts them straight into layout params.
        mBadgeMarginH = dp(horizontal);
        mBadgeMarginV = dp(vertical);
        applyMargins();
    }

    /** the dot's diameter, in dp */
    public void setOvalShape(int dipSize) {
        int size = dp(dipSize);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.width = size;
        lp.height = size;
        setLayoutParams(lp);
    }

    /** margins, in dp, of the wrapping container */
    public void setContainerMargin(int left, int top, int right, int bottom) {
        // Without a parent, the container never got layout params, so the call is a no-op.
        if (mContainer != null && mContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContainer.getLayoutParams();
            lp.setMargins(dp(left), dp(top), dp(right), dp(bottom));
            mContainer.setLayoutParams(lp);
        }
    }

    private void applyMargins() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // The right margin is the horizontal value and the top margin the vertical one; left and
        // bottom stay 0.
        lp.setMargins(0, mBadgeMarginV, mBadgeMarginH, 0);
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
