package com.ks.kaishustory.homepage.utils.recordfunction;


/**
 * Starts and stops voice recordings.
 */
public class VoiceFunction {
}
