/*
 * Photo result callbacks: success gets the bytes, the image File and a result listener; failure
 * gets nothing.
 */
package com.calvetix.app.libmedia.inter;

import java.io.File;

/**
 * 拍照回调
 *
 */

public interface CameraPictureListener {
    void onPictureTaken(byte[] bytes, File imageFile, OnCameraResultListener cameraResultListener);
    void onPictureTakeError();
}
