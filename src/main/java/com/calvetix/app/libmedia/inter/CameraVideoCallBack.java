/*
 * CameraCallBack reporting the finished recording's File and the elapsed recording time as a long.
 */
package com.calvetix.app.libmedia.inter;

import java.io.File;

public interface CameraVideoCallBack extends CameraCallBack {
    void recordFinish(File path);
    void recordTime(long recodingTime);
}
