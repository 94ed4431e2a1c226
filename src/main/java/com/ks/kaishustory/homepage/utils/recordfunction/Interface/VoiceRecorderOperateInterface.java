package com.ks.kaishustory.homepage.utils.recordfunction.Interface;


/**
 * Callbacks of a voice recording.
 */
public interface VoiceRecorderOperateInterface {
}
