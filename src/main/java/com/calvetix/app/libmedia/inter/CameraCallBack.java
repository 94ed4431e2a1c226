/*
 * Empty marker interface that CameraPhotoCallBack and CameraVideoCallBack extend as their shared
 * type.
 */
package com.calvetix.app.libmedia.inter;

public interface CameraCallBack {
}
