/*
 * Passes touches to a listener. When a single finger is lifted, it asks for focus at that point.
 * While two or more fingers move, each growth or shrink of the distance between the first two asks
 * to zoom in or out. Once a listener is set, every touch is consumed by this view.
 */
package com.calvetix.app.libmedia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent view over the camera preview that turns a tap into a focus request and a
 * two-finger spread or pinch into a zoom request.
 */
public class CameraView extends View {

    public interface OnViewTouchListener {
        void handleFocus(float x, float y);

        void handleZoom(boolean zoomIn);
    }

    private OnViewTouchListener mOnViewTouchListener;
    private boolean mEnabledZoom = true;
    private boolean mEnableFocus = true;
    private float mOldDist = 1f;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTouchListener(OnViewTouchListener listener) {
        mOnViewTouchListener = listener;
    }

    public void setEnabledZoom(boolean enabledZoom) {
        mEnabledZoom = enabledZoom;
    }

    public void setEnableFocus(boolean enableFocus) {
        mEnableFocus = enableFocus;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnViewTouchListener == null) {
            return super.onTouchEvent(event);
        }
        // Any one-finger release counts, so a drag that ends on the view also requests focus where
        // it ends.
        if (event.getPointerCount() == 1) {
            if (event.getAction() == MotionEvent.ACTION_UP && mEnableFocus) {
                mOnViewTouchListener.handleFocus(event.getX(), event.getY());
            }
        } else if (mEnabledZoom) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The spacing is reset when another finger goes down, so the first move
                    // compares against this starting distance rather than the default 1.
                    mOldDist = getFingerSpacing(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float newDist = getFingerSpacing(event);
                    // Sends one call per move event, in the direction of the change; an unchanged
                    // distance sends nothing.
                    if (newDist > mOldDist) {
                        mOnViewTouchListener.handleZoom(true);
                    } else if (newDist < mOldDist) {
                        mOnViewTouchListener.handleZoom(false);
                    }
                    mOldDist = newDist;
                    break;
                default:
                    break;
            }
        }
        // Once a listener is set, every event is consumed, even with zoom and focus turned off, so
        // views below get no touches.
        return true;
    }

    private static float getFingerSpacing(MotionEvent event) {
        // Only pointers 0 and 1 are measured; any further finger is ignored.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
