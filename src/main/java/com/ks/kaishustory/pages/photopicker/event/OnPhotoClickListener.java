package com.ks.kaishustory.pages.photopicker.event;

import android.view.View;

/**
 * Told when a photo of the grid is tapped.
 */
public interface OnPhotoClickListener {
    void onClick(View view, int index, boolean showCamera);
}
