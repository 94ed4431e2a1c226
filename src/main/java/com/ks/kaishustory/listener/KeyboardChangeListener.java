/*
 * Detects the soft keyboard showing or hiding by watching the activity's content view height on
 * every global layout pass. The first nonzero height becomes the fixed baseline. Later height
 * changes larger than the navigation bar height count as keyboard changes and go to the registered
 * KeyBoardListener. Call destroy() to unregister the layout listener.
 */
package com.ks.kaishustory.listener;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener{
    private static final String TAG = "ListenerHandler";
    /**
     * May stay null; height changes are then still tracked but not reported.
     */
    private KeyBoardListener mKeyBoardListen;

    private View mContentView;
    /**
     * First nonzero content height seen, taken as the keyboard-hidden height; it is set once and
     * never updated.
     */
    private int mOriginHeight;
    /**
     * Height at the previous layout pass; zero means no baseline has been recorded yet.
     */
    private int mPreHeight;

    public void setKeyBoardListener(KeyBoardListener l) {
        this.mKeyBoardListen = l;
    }

    /**
     * With a null activity or no content view, nothing is registered, so onGlobalLayout never
     * fires for this instance.
     */
    public KeyboardChangeListener(Activity context) {
        if (context == null) {
            Log.i(TAG, "contextObj is null");
            return;
        }

        mContentView = findContentView(context);
        if (mContentView != null) {
            addContentTreeObserver();
        }
    }

    private View findContentView(Activity context) {
        return context.findViewById(android.R.id.content);
    }

    private void addContentTreeObserver() {
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
    @Override
    public void onGlobalLayout() {

        int currHeight = mContentView.getHeight();
        // A zero height means the view is not laid out yet; skipping it keeps zero free to mean
        // that no baseline exists.
        if (currHeight == 0) {
            return;
        }

        boolean hasChange = false;

        if (mPreHeight == 0) {
            mPreHeight = currHeight;
            mOriginHeight = currHeight;
        } else {
            if (mPreHeight != currHeight) {
                int bottomStatusHeight = 0;
                if (isNavigationBarAvailable()) {
                    bottomStatusHeight = getNavigationBarHeight();
                }
                // Example: previous 1800, current 1100, navigation bar 126 gives a difference of
                // 700, which is above 126, so this counts as a change. A difference of 126 or less
                // is ignored, but mPreHeight still moves.
                if (Math.abs(mPreHeight - currHeight) > bottomStatusHeight) {
                    hasChange = true;
                }
                mPreHeight = currHeight;

            } else {
                hasChange = false;
            }
        }

        if (hasChange) {

            int bottomStatusHeight = 0;
            if (isNavigationBarAvailable()) {
                bottomStatusHeight = getNavigationBarHeight();
            }

            boolean isShow;
            int keyboardHeight = 0;
            // Hidden when the height is back to the baseline or exceeds it by exactly the
            // navigation bar height. Otherwise, for a baseline of 1800 and a current height of
            // 1100, keyboardHeight is 700.
            if (mOriginHeight == currHeight || mOriginHeight == (currHeight - bottomStatusHeight)) {
                isShow = false;
            } else {
                isShow = true;
                keyboardHeight = mOriginHeight - currHeight;
            }

            if (mKeyBoardListen != null) {
                mKeyBoardListen.onKeyboardChange(isShow, keyboardHeight);
            }
        }

    }

    public void destroy() {
        if (mContentView != null) {
            // removeOnGlobalLayoutListener exists from API level 16, so the call is skipped below
            // that.
            if (Build.VERSION.SDK_INT >= 16) {
                mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * 判断是否可用虚导航键
     * @return 是否可用
     */
    private boolean isNavigationBarAvailable() {
        // The navigation bar is assumed present unless the device reports both a hardware Back key
        // and a Home key.
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        return (!(hasBackKey && hasHomeKey));
    }

    /**
     * 获取虚拟按键的高度
     * @return 高度
     */
    public int getNavigationBarHeight() {
        int result = 0;
        if (isNavigationBarAvailable()) {
            Resources res = mContentView.getResources();
            // Looks up the platform dimen "navigation_bar_height" by name; the result stays 0 if
            // it is not found.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * isShow is true with a pixel height, or false with a height of 0.
     */
    public interface KeyBoardListener{
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
