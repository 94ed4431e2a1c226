/*
 * Builds a PopupWindow from a layout resource through PopupWindowBuilder, which writes settings
 * straight into one CustomPopWindow and then calls build. build inflates the layout, creates a
 * PopupWindow at the set size or wrap-content, and applies focus, outside-touch and a transparent
 * background. When either side is 0, it measures the content and records its natural size.
 * showAsDropDown and dissmiss do nothing until create has run.
 */
package com.example.zhouwei.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window built from a layout: its size is the measured size of the content unless set.
 */
public class CustomPopWindow {
    private final Context mContext;
    private int mWidth;
    private int mHeight;
    private boolean mFocusable = true;
    private boolean mOutsideTouchable = true;
    /**
     * -1 means no layout was set; inflating -1 throws Resources.NotFoundException, so setView must
     * be called before create.
     */
    private int mResLayoutId = -1;
    private View mContentView;
    private PopupWindow mPopupWindow;

    protected CustomPopWindow(Context context) {
        mContext = context;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public View getContentView() {
        return mContentView;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public void dissmiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private PopupWindow build() {
        if (mContentView == null) {
            // The layout is inflated with a null root, so its root LayoutParams are not applied.
            mContentView = LayoutInflater.from(mContext).inflate(mResLayoutId, null);
        }
        // Only when both sides are non-zero is a fixed size used; a single zero makes both sides
        // wrap content.
        if (mWidth != 0 && mHeight != 0) {
            mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        } else {
            mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPopupWindow.setFocusable(mFocusable);
        mPopupWindow.setOutsideTouchable(mOutsideTouchable);
        // A non-null background, here the fully transparent color 0, is what lets outside touches
        // dismiss the popup on older Android versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        if (mWidth == 0 || mHeight == 0) {
            // UNSPECIFIED lets the content take the size it wants. A layout that wants 300x120 px
            // records mWidth 300 and mHeight 120 for getWidth and getHeight.
            mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mWidth = mPopupWindow.getContentView().getMeasuredWidth();
            mHeight = mPopupWindow.getContentView().getMeasuredHeight();
        }
        mPopupWindow.update();
        return mPopupWindow;
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            this(new CustomPopWindow(context));
        }

        /**
         * Protected, so a subclass can pass in its own CustomPopWindow.
         */
        protected PopupWindowBuilder(CustomPopWindow window) {
            mCustomPopWindow = window;
        }

        public PopupWindowBuilder setView(int resLayoutId) {
            mCustomPopWindow.mResLayoutId = resLayoutId;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mCustomPopWindow.mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mCustomPopWindow.mOutsideTouchable = outsideTouchable;
            return this;
        }

        public CustomPopWindow create() {
            // Each call builds a new PopupWindow and replaces the previous one. It keeps the
            // inflated view and, after the first measure, the recorded size.
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }
    }
}
