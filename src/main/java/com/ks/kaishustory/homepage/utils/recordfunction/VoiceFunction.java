package com.ks.kaishustory.homepage.utils.recordfunction;

import com.ks.kaishustory.homepage.utils.recordfunction.Interface.VoiceRecorderOperateInterface;

/**
 * Starts and stops the voice recordings of the read-along page.
 */
public class VoiceFunction {

    public static void StartRecordVoice(String pcmPath, VoiceRecorderOperateInterface callback) {
        RecorderEngine.getInstance().startRecordVoice(pcmPath, callback);
    }

    /**
     * save true keeps the recording; false gives it up.
     */
    public static void StopRecordVoice(boolean save) {
        RecorderEngine.getInstance().stopRecordVoice(save);
    }

    /**
     * Stops the voice that this class plays; it plays none itself, so there is nothing to stop.
     */
    public static void StopVoice() {
    }

    public static void clearRecordNoUseFile(int banduId, int voiceType) {
        RecordFileFunction.clearRecordNoUseFile(banduId, voiceType);
    }
}
