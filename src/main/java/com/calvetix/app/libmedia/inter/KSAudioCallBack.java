package com.calvetix.app.libmedia.inter;

/**
 * Told when a voice recording starts and stops.
 */
public interface KSAudioCallBack {
    void ksStartRecordAudio();

    void ksStopRecordAudio();
}
