/*
 * Callback reporting a scale factor and the focus point of the change.
 */
package com.ks.kaishustory.pages.photopicker.widget.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
