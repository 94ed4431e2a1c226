/*
 * Camera open callbacks: success gets the camera id, preview Size and a surface listener, both
 * typed generically; failure carries nothing.
 */
package com.calvetix.app.libmedia.inter;

import com.calvetix.app.libmedia.utils.Size;

/**
 * 打开Camera适配器
 *
 */

public interface CameraOpenListener<CameraId, SurfaceListener> {
    void onCameraOpened(CameraId openedCameraId,
                        Size previewSize,
                        SurfaceListener surfaceListener);
    void onCameraOpenError();
}
