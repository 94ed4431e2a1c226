// Stand-in for frescozoomablelib (com.bosong.frescozoomablelib): not served by Maven Central (JCenter/JitPack only).
package com.bosong.frescozoomablelib.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;

/**
 * A Fresco image view that zooms: pinch to zoom, drag to pan the zoomed image; taps go to the
 * tap listener (a DoubleTapGestureListener zooms on double tap).
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {
    private static final float MAX_SCALE = 3f;

    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    private float mTransX;
    private float mTransY;
    private boolean mAllowTouchInterceptionWhileZoomed = true;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mTapGestureDetector;
    private GestureDetector.SimpleOnGestureListener mTapListener;

    public ZoomableDraweeView(Context context) {
        super(context);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mTapGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mTapListener != null && mTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return mTapListener != null && mTapListener.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mTapListener != null) {
                    mTapListener.onLongPress(e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale <= 1f) {
                    return false;
                }
                mTransX -= distanceX;
                mTransY -= distanceY;
                apply();
                return true;
            }
        });
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        mAllowTouchInterceptionWhileZoomed = allow;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        mTapGestureDetector.setIsLongpressEnabled(enabled);
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        mTapListener = tapListener;
    }

    public boolean isZoomed() {
        return mScale > 1f;
    }

    /** Zooms to scale (1 to 3) keeping the point (focusX, focusY) of the view in place. */
    public void zoomTo(float scale, float focusX, float focusY) {
        scale = Math.max(1f, Math.min(scale, MAX_SCALE));
        float ratio = scale / mScale;
        mTransX = focusX - (focusX - mTransX) * ratio;
        mTransY = focusY - (focusY - mTransY) * ratio;
        mScale = scale;
        apply();
    }

    private void apply() {
        mTransX = Math.max(getWidth() * (1 - mScale), Math.min(0f, mTransX));
        mTransY = Math.max(getHeight() * (1 - mScale), Math.min(0f, mTransY));
        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate(mTransX, mTransY);
        if (!mAllowTouchInterceptionWhileZoomed && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(isZoomed());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and true is returned without calling super.onTouchEvent,
        // so a click listener set on this view never fires in this stub. The library view returns
        // true only when its tap detector or zoom controller handles the event, and otherwise
        // passes the event on to super.onTouchEvent.
        mScaleDetector.onTouchEvent(event);
        mTapGestureDetector.onTouchEvent(event);
        return true;
    }
}
