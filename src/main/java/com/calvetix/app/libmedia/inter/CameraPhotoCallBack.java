/*
 * CameraCallBack that receives captured picture bytes and the android.hardware.Camera instance.
 */
package com.calvetix.app.libmedia.inter;

import android.hardware.Camera;

public interface CameraPhotoCallBack extends CameraCallBack {
    void onPictureTaken(byte[] bytes, Camera camera);
}
