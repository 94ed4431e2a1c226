package com.ks.kaishustory.homepage.utils.recordfunction.mp3;


/**
 * MP3 recording state.
 */
public class MP3Recorder {
    public static boolean bJumpOut;
}
