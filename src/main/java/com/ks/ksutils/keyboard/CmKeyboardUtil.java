/*
 * Watches global layout of an activity's decor view and sets the chosen button INVISIBLE while the
 * keyboard seems open, VISIBLE otherwise. getInstance keeps one object per activity and replaces
 * it when another activity asks. register adds one listener, setBtnView may come before or after
 * it, and unRegister removes the listener and drops the shared instance.
 */
package com.ks.ksutils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Hides a button of the page while the soft keyboard is up, and shows it again when the keyboard
 * goes.
 */
public class CmKeyboardUtil {
    private static CmKeyboardUtil sInstance;
    private final Activity mActivity;
    private View mBtnView;
    private ViewTreeObserver.OnGlobalLayoutListener mListener;

    private CmKeyboardUtil(Activity activity) {
        mActivity = activity;
    }

    public static synchronized CmKeyboardUtil getInstance(Activity activity) {
        // Asking with another activity makes a new instance; the old instance's listener stays
        // until its own unRegister runs.
        if (sInstance == null || sInstance.mActivity != activity) {
            sInstance = new CmKeyboardUtil(activity);
        }
        return sInstance;
    }

    public CmKeyboardUtil setBtnView(View btnView) {
        mBtnView = btnView;
        return this;
    }

    public void register() {
        final View root = mActivity.getWindow().getDecorView();
        // A second register call adds no second listener.
        if (mListener != null) {
            return;
        }
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mBtnView == null) {
                    return;
                }
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int height = root.getRootView().getHeight();
                // The keyboard counts as up when more than a quarter of the root's height lies
                // below the visible frame: root 2000 and frame bottom 1400 give 600 > 500.
                boolean keyboardUp = height > 0 && height - r.bottom > height / 4;
                mBtnView.setVisibility(keyboardUp ? View.INVISIBLE : View.VISIBLE);
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
    }

    public void unRegister() {
        if (mListener != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
            mListener = null;
        }
        // Clears the shared field only if it still points here, so an instance made for a newer
        // activity survives.
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
