/*
 * Callbacks for a view that shows the camera: UI update by integer media action, preview view with
 * its Size, switcher by number of cameras, record start with width and height, record stop, photo
 * bytes and preview release; result listeners may be null.
 */
package com.calvetix.app.libmedia.inter;

import android.support.annotation.Nullable;
import android.view.View;

import com.calvetix.app.libmedia.utils.Size;

public interface CameraView {



    void updateUiForMediaAction(int mediaAction);

    void updateCameraPreview(Size size, View cameraPreview);

    void updateCameraSwitcher(int numberOfCameras);

    void onVideoRecordStart(int width, int height);

    void onVideoRecordStop(@Nullable OnCameraResultListener cameraResultListener);

    void onPictureTaken(byte[] bytes, @Nullable OnCameraResultListener cameraResultListener);

    void releaseCameraPreview();
}
