/*
 * Collects picker options in a Bundle through a chained builder. start then opens
 * PhotoAndVideoPickerActivity for a result with those options as extras.
 */
package com.ks.kaishustory.pages.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the photo and video picker; the picked files come back as a SelectedPhotoEvent or a
 * SelectedVideoEvent.
 */
public class PhotoPicker {
    /**
     * The request code passed to startActivityForResult, which the calling activity sees again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 233;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        /**
         * The keys written here are the ones the picker activity reads. Options left unset are
         * simply absent from the extras.
         */
        private final Bundle mPickerOptionsBundle = new Bundle();

        /** the most photos that can be picked */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mPickerOptionsBundle.putInt("MAX_COUNT", photoCount);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            mPickerOptionsBundle.putBoolean("SHOW_CAMERA", showCamera);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            mPickerOptionsBundle.putBoolean("PREVIEW_ENABLED", previewEnabled);
            return this;
        }

        public PhotoPickerBuilder setDeleteEnable(boolean deleteEnable) {
            mPickerOptionsBundle.putBoolean("DELETE", deleteEnable);
            return this;
        }

        /** 0 picks photos, 1 picks a video */
        public PhotoPickerBuilder setMethod(int method) {
            mPickerOptionsBundle.putInt("mode", method);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoAndVideoPickerActivity.class);
            intent.putExtras(mPickerOptionsBundle);
            // putExtras copies the bundle's entries, so later changes to the builder do not affect
            // a picker already started.
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
