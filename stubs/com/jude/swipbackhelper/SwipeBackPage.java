// Stand-in for SwipeBackHelper (com.jude.swipbackhelper): not served by Maven Central (JCenter only).
package com.jude.swipbackhelper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-back for one activity: a drag from the left edge moves the page to the right, and
 * letting go past a third of the width (a share set by the sensitivity) closes the activity.
 */
public class SwipeBackPage {
    Activity mActivity;
    private boolean mEnable = true;
    private boolean mDisallowIntercept;
    private float mSensitivity = 0.5f;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private SwipeLayout layout;

    SwipeBackPage(Activity activity) {
        this.mActivity = activity;
    }

    void onCreate() {
        mActivity.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
    }

    /** Puts the decor's content into the swipe layout, once the content view is set. */
    void onPostCreate() {
        if (layout != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        layout = new SwipeLayout(mActivity);
        if (decor.getChildCount() > 0) {
            View content = decor.getChildAt(0);
            decor.removeView(content);
            layout.addView(content);
        }
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        mSensitivity = sensitivity;
        return this;
    }

    /** Moving the page below along with this one is not done here; the setting is kept only. */
    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        // The offset is ignored in this stub; in the library it sets how far the page below is
        // shifted while the relate setting is on.
        return this;
    }

    public SwipeBackPage setDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mDisallowIntercept = disallowIntercept;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    public SwipeBackPage removeListener(SwipeListener listener) {
        listeners.remove(listener);
        return this;
    }

    private class SwipeLayout extends FrameLayout {
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean fromEdge;
        private boolean dragging;

        SwipeLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private float edge() {
            return getResources().getDisplayMetrics().density * 20 * (0.5f + mSensitivity);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!mEnable || getChildCount() == 0) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    fromEdge = downX < edge();
                    if (fromEdge) {
                        for (SwipeListener l : listeners) {
                            l.onEdgeTouch();
                        }
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    if (!mDisallowIntercept && startsDrag(ev)) {
                        dragging = true;
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        private boolean startsDrag(MotionEvent ev) {
            float dx = ev.getX() - downX;
            return fromEdge && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }

        /** Also reached when no child takes the touch (and when intercepting is not allowed). */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!dragging) {
                if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsDrag(ev)) {
                    dragging = true;
                } else {
                    return fromEdge && mEnable;
                }
            }
            View content = getChildAt(0);
            float dx = Math.max(0f, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(dx);
                    for (SwipeListener l : listeners) {
                        l.onScroll(getWidth() == 0 ? 0f : dx / getWidth(), (int) dx);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // On release this stub snaps the page back or finishes the activity at once,
                    // whereas the library first animates the page back to its place or off to the
                    // right.
                    if (dx > getWidth() / 3f) {
                        for (SwipeListener l : listeners) {
                            l.onScrollToClose();
                        }
                        if (mActivity != null) {
                            mActivity.finish();
                        }
                    } else {
                        content.setTranslationX(0f);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
