/*
 * Turns touches on a clickable view into two callbacks: a confirmed single tap, and one notice per
 * drag that moves downward. All touch events go to a GestureDetector through the touch listener.
 * onDown and onFling clear the flag that holds the downward notice back, so the notice can fire
 * again.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MyGestureView extends View {
    private GestureDetector mGesture;
    /**
     * The finger must end up more than this many pixels below its down point before a drag counts.
     */
    private int verticalMinDistance = 10;
    /**
     * Compared with distanceY, the distance moved since the previous scroll event.
     */
    private int minVelocity = 10;
    private OnGestureDetectorClickListener mOnGestureDetectorClickListener;
    /**
     * This makes onScroll fire once per drag. A new touch down or a fling resets it.
     */
    private boolean isOpen = false;

    public void setMyGestureClickListener(OnGestureDetectorClickListener onGestureDetectorClickListener) {
        mOnGestureDetectorClickListener = onGestureDetectorClickListener;
    }

    public MyGestureView(Context context) {
        this(context, null);
    }

    public MyGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only after the detector rules out a double tap.
                if (mOnGestureDetectorClickListener != null) {//单击
                    mOnGestureDetectorClickListener.onSingleClick();
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                isOpen = false;
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                isOpen = false;
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // For example, down at y=100 and now at y=125 with distanceY -15: 25 > 10 and
                // |-15| > 10, so the notice fires. A slow step with distanceY -5 does not fire it.
                if (e2.getY() - e1.getY() > verticalMinDistance && Math.abs(distanceY) > minVelocity) {//下滑
                    if (!isOpen) {
                        isOpen = true;
                        if (mOnGestureDetectorClickListener != null) {
                            mOnGestureDetectorClickListener.onScroll();
                        }
                    }
                }
                return false;
            }
        });

        setClickable(true);
        // When the detector returns false, as for ACTION_DOWN here, View.onTouchEvent also runs,
        // and setClickable makes it accept the down so later events of the gesture keep arriving.
        setOnTouchListener((view, event) -> mGesture.onTouchEvent(event));
    }

    public interface OnGestureDetectorClickListener {
        void onSingleClick();

        void onScroll();
    }


}
