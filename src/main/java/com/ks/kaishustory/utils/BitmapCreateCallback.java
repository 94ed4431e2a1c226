package com.ks.kaishustory.utils;

import android.graphics.Bitmap;

/**
 * Gets a picture once it is drawn.
 */
public interface BitmapCreateCallback {
    void onCreated(Bitmap bitmap);
}
