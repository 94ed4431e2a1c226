/*
 * Callback for a tap on an ImageView reported as outside the photo.
 */
package com.ks.kaishustory.pages.photopicker.widget.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
