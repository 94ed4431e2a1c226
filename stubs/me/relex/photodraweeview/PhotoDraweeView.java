// Stand-in for PhotoDraweeView (me.relex.photodraweeview): not served by Maven Central (JCenter only).
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/** A Fresco image view for one photo: pinch or double tap zooms, a drag pans the zoomed photo. */
public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    private float mTransX;
    private float mTransY;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null) {
                    // Here x and y are fractions of the view's size and any tap counts; the
                    // library reports them against the displayed photo's bounds and only for taps
                    // inside it.
                    mPhotoTapListener.onPhotoTap(PhotoDraweeView.this, e.getX() / Math.max(1, getWidth()), e.getY() / Math.max(1, getHeight()));
                    return true;
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap jumps straight between 1x and 2x; the library steps through its
                // minimum, medium and maximum scales with an animation.
                zoom(mScale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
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

    private void zoom(float scale, float focusX, float focusY) {
        scale = Math.max(1f, Math.min(scale, MAX_SCALE));
        float ratio = scale / mScale;
        mTransX = focusX - (focusX - mTransX) * ratio;
        mTransY = focusY - (focusY - mTransY) * ratio;
        mScale = scale;
        apply();
    }

    private void apply() {
        float minX = getWidth() * (1 - mScale);
        float minY = getHeight() * (1 - mScale);
        mTransX = Math.max(minX, Math.min(0f, mTransX));
        mTransY = Math.max(minY, Math.min(0f, mTransY));
        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate(mTransX, mTransY);
        // The parent is kept from intercepting whenever the photo is zoomed, even at its edges;
        // the library lets the parent take over there.
        getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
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
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /** Shows the photo at that URI, with the zoom reset. */
    public void setPhotoUri(Uri uri) {
        mScale = 1f;
        mTransX = 0f;
        mTransY = 0f;
        mMatrix.reset();
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(getController()).build());
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }
}
