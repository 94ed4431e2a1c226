/*
 * Callbacks toggling camera switching, recording, control locking and the media action switch's
 * visibility.
 */
package com.calvetix.app.libmedia.inter;

public interface CameraControlListener {

    void allowCameraSwitching(boolean value);

    void allowRecord(boolean value);

    void lockControls();

    void setMediaActionSwitchVisible(boolean value);

    void unLockControls();
}
