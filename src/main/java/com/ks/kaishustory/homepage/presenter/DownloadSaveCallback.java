/*
 * Finishes the download path: once the bitmap is ready, it closes the loading dialog and writes
 * the image to the gallery under a generated name. It then sets the presenter's share flag, so the
 * next close of the dialog resets the stored close counter.
 */
package com.ks.kaishustory.homepage.presenter;

import android.graphics.Bitmap;

import com.ks.kaishustory.utils.BitmapCreateCallback;
import com.ks.kaishustory.utils.BitmapUtil;
import com.ks.kaishustory.utils.FileUtils;

class DownloadSaveCallback implements BitmapCreateCallback {

    final DownloadAction outer;

    DownloadSaveCallback(DownloadAction action) {
        this.outer = action;
    }

    @Override
    public void onCreated(Bitmap bitmap) {
        outer.presenter.fragment.dismissLoadingDialog();
        String imageName = FileUtils.generateBabyAchiImageFileName(outer.activity);
        BitmapUtil.saveImageToGallery(outer.activity,bitmap,imageName);
        //算作一次成功
        outer.presenter.babyAchiDlgShareSuccess = true;
    }
}
