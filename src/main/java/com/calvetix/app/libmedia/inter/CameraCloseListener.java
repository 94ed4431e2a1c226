/*
 * Callback that receives the id of a closed camera; the id type is generic.
 */
package com.calvetix.app.libmedia.inter;

/**
 * 关闭Camera适配器
 *
 */

public interface CameraCloseListener<CameraId> {
    void onCameraClosed(CameraId closedCameraId);
}
