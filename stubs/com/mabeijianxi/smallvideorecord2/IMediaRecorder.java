// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2): not served by Maven Central (JCenter only).
// Its encoder is FFmpeg in a native library, which is not here: the FFmpeg calls encode nothing.
package com.mabeijianxi.smallvideorecord2;

import com.mabeijianxi.smallvideorecord2.model.MediaObject;

public interface IMediaRecorder {
    MediaObject.MediaPart startRecord();

    void stopRecord();

    void onAudioError(int what, String message);

    void receiveAudioData(byte[] sampleBuffer, int len);
}
