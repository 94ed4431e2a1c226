// Stand-in for frescozoomablelib (com.bosong.frescozoomablelib): not served by Maven Central (JCenter/JitPack only).
package com.bosong.frescozoomablelib.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Tap listener of a ZoomableDraweeView: a double tap zooms in, or back out when zoomed. */
public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ZoomableDraweeView mDraweeView;

    public DoubleTapGestureListener(ZoomableDraweeView zoomableDraweeView) {
        mDraweeView = zoomableDraweeView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mDraweeView.zoomTo(mDraweeView.isZoomed() ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
        return true;
    }
}
