package com.ks.kaishustory.homepage.utils.recordfunction;


/**
 * Records the microphone to a PCM file.
 */
public class RecorderEngine {
}
