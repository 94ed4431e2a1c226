/*
 * Builds a full-screen translucent dialog whose single content view, GuideLayout, does the work.
 * The Builder collects bundles into mBundles before the dialog exists. When onCreateDialog creates
 * the layout, it records each target's on-screen rectangle into mTargetRects at the same index and
 * places the hint views. onDraw then fills the dim layer and erases those rectangles, and
 * onTouchEvent tests the same rectangles when a finger lifts.
 */
package com.ks.kaishustory.homepage.widgets.guideview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows guide hints over the whole screen: a dimmed layer with each target view cut out and its
 * hint view beside it. Tapping a clickable target calls its listener; tapping elsewhere closes
 * the guide when the bundle allows it.
 */
public class GuideViewFragment extends DialogFragment {

    /**
     * Filled only by the Builder. Its order is both the drawing order and the hit-test order, and
     * GuideLayout relies on it matching mTargetRects index for index.
     */
    private final List<GuideViewBundle> mBundles = new ArrayList<>();
    private boolean mCancelable = true;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(new GuideLayout(getActivity()));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Applies the builder's cancelable flag, which decides whether the back key can close the
        // guide.
        setCancelable(mCancelable);
        return dialog;
    }

    private class GuideLayout extends RelativeLayout {
        private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<RectF> mTargetRects = new ArrayList<>();

        GuideLayout(Context context) {
            super(context);
            // ViewGroups skip onDraw by default; without this call the dim layer would never be
            // painted.
            setWillNotDraw(false);
            // In a software layer, CLEAR erases the dimmed pixels to transparency, so the screen
            // beneath shows through the cut-outs.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            for (GuideViewBundle bundle : mBundles) {
                RectF rect = new RectF();
                // These are screen coordinates, which match the layout's own because the dialog
                // fills the screen. A bundle without a target keeps an empty rect so the indices
                // stay aligned.
                if (bundle.targetView != null) {
                    int[] location = new int[2];
                    bundle.targetView.getLocationOnScreen(location);
                    rect.set(location[0], location[1], location[0] + bundle.targetView.getWidth(),
                            location[1] + bundle.targetView.getHeight());
                }
                mTargetRects.add(rect);
                addHintView(bundle, rect);
            }
        }

        private void addHintView(GuideViewBundle bundle, RectF target) {
            View hint = bundle.hintView;
            if (hint == null) {
                return;
            }
            // A view can have only one parent, so the hint is detached from any earlier one, such
            // as a previous showing of the guide.
            if (hint.getParent() instanceof ViewGroup) {
                ((ViewGroup) hint.getParent()).removeView(hint);
            }
            LayoutParams params = bundle.hintViewParams != null ? new LayoutParams(bundle.hintViewParams)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Unspecified measuring gives the natural size, which is needed to place the hint to
            // the left of or above the target.
            hint.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int left;
            int top;
            // Any direction other than 1, 2 or 4 places the hint below the target.
            switch (bundle.hintViewDirection) {
                case GuideViewBundle.DIRECTION_LEFT:
                    left = (int) target.left - hint.getMeasuredWidth();
                    top = (int) target.top;
                    break;
                case GuideViewBundle.DIRECTION_RIGHT:
                    left = (int) target.right;
                    top = (int) target.top;
                    break;
                case GuideViewBundle.DIRECTION_TOP:
                    left = (int) target.left;
                    top = (int) target.top - hint.getMeasuredHeight();
                    break;
                default:
                    left = (int) target.left;
                    top = (int) target.bottom;
                    break;
            }
            // Position is carried in the margins, and the right and bottom margins shift the hint
            // back. For example, with a target at (100,200)-(300,260), the bottom direction and a
            // top margin of 20, the hint sits at left 100, top 280.
            params.leftMargin = left + bundle.marginLeft - bundle.marginRight;
            params.topMargin = top + bundle.marginTop - bundle.marginBottom;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            addView(hint, params);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The dim layer is about 70% opaque black; 0xB3 is the alpha byte.
            canvas.drawColor(0xB3000000);
            for (int i = 0; i < mBundles.size(); i++) {
                GuideViewBundle bundle = mBundles.get(i);
                RectF rect = mTargetRects.get(i);
                if (bundle.outlineType == 1) {
                    canvas.drawRoundRect(rect, bundle.rectRadius, bundle.rectRadius, mClearPaint);
                } else {
                    canvas.drawRect(rect, mClearPaint);
                }
            }
            super.onDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event is consumed so that the gesture's later events keep arriving here; only
            // the release acts.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            for (int i = 0; i < mBundles.size(); i++) {
                GuideViewBundle bundle = mBundles.get(i);
                // Raw coordinates match the screen-based rects. The first clickable bundle hit, in
                // bundle order, gets its listener, and the guide stays open.
                if (bundle.targetViewClickable && mTargetRects.get(i).contains(event.getRawX(), event.getRawY())) {
                    if (bundle.targetViewHideListener != null) {
                        bundle.targetViewHideListener.onTargetViewHide();
                    }
                    return true;
                }
            }
            // A tap anywhere else closes the guide if at least one bundle allows dismissal;
            // otherwise the guide stays open.
            for (GuideViewBundle bundle : mBundles) {
                if (bundle.dismissOnClicked) {
                    dismissAllowingStateLoss();
                    break;
                }
            }
            return true;
        }
    }

    public static class Builder {
        private final GuideViewFragment mFragment = new GuideViewFragment();

        public Builder addGuidViewBundle(GuideViewBundle bundle) {
            if (bundle != null) {
                mFragment.mBundles.add(bundle);
            }
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mFragment.mCancelable = cancelable;
            return this;
        }

        public GuideViewFragment build() {
            return mFragment;
        }
    }
}
