package com.ks.kaishustory.homepage.utils.recordfunction.Interface;

/**
 * Callbacks of a voice recording, on the main thread.
 */
public interface VoiceRecorderOperateInterface {

    void recordVoiceBegin();

    /**
     * volume is the current volume rank (0 to PcmConstant.RecordVolumeMaxRank), timeOffset the
     * recorded time in milliseconds.
     */
    void recordVoiceStateChanged(int volume, long timeOffset);

    void recordVoiceFail();

    void recordVoiceFinish();

    void giveUpRecordVoice();

    void prepareGiveUpRecordVoice();

    void recoverRecordVoice();
}
