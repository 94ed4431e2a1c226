/*
 * Callback for a photo tap, given the view and x, y values.
 */
package com.ks.kaishustory.pages.photopicker.widget.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
