/*
 * Callback given a fling's two MotionEvents and velocities, returning a boolean.
 */
package com.ks.kaishustory.pages.photopicker.widget.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
