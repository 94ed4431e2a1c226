/*
 * Package-private callbacks reporting drag deltas, fling start point and velocity, and pinch scale
 * with focus.
 */
package com.ks.kaishustory.pages.photopicker.widget.photoview;

interface OnGestureListener {
    void onDrag(float dx, float dy);
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);
    void onScale(float scaleFactor, float focusX, float focusY);
}
